/*
 * Shows the fortune and bad-luck numbers from a parcelable response in four lists: main numbers
 * and lucky numbers, each split into fortune and bad luck. newInstance stores the response in the
 * arguments bundle, and onCreate reads it back into _entity. doFindViews binds the four list
 * views. doAddListeners copies the numbers into lists, sets one FortuneNumbersAdapter on each view
 * and attaches a single shared item listener. Tapping any row only shows an alert with the
 * please_edit_in_portal string.
 */
package pt.inm.jscml.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.FortuneNumbersAdapter;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFortuneNumbersResponseData;
import pt.inm.jscml.utils.SantaCasaUtils;

public class TotolotoFortuneNumbersFragment extends BaseFragment {
	private static final String TAG = "TotolotoFortuneNumbersFragment";

	/**
	 * Key for the response in the arguments bundle. It is written in newInstance and read in
	 * onCreate.
	 */
	private static final String PARCELABLE_KEY = "TotolotoFortuneNumbersFragment" + "data";

	/**
	 * These are passed as the last argument of the matching FortuneNumbersAdapter. The bad-numbers
	 * list reuses TT_MAX_NUMBER_FORTUNE rather than a constant of its own.
	 */
	private static final int TT_MAX_NUMBER_FORTUNE = 4;
	private static final int TT_MAX_LUCKY_FORTUNE = 1;
	private static final int TT_MAX_LUCKY_BAD = 5;
	private GetTotolotoFortuneNumbersResponseData _entity;

	private ListView numbersFortuneListView;
	private ListView numbersBadListView;
	private ListView luckyFortuneListView;
	private ListView luckyBadListView;

	public static TotolotoFortuneNumbersFragment newInstance(final GetTotolotoFortuneNumbersResponseData entity) {
		TotolotoFortuneNumbersFragment fragment = new TotolotoFortuneNumbersFragment();

		Bundle args = new Bundle();
		// A null entity can be stored here too. doAddListeners treats that as an empty set of
		// numbers.
		args.putParcelable(TotolotoFortuneNumbersFragment.PARCELABLE_KEY, entity);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only non-null when the fragment was built through newInstance, so
		// constructing it any other way fails here.
		_entity = getArguments().getParcelable(TotolotoFortuneNumbersFragment.PARCELABLE_KEY);
	}

	@Override
	public String doGetTag() {
		return TotolotoFortuneNumbersFragment.TAG;
	}

	@Override
	protected View doOnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.good_and_bad_luck_totoloto, null);
	}

	@Override
	protected void doFindViews(final ViewGroup container) {
		// Applies the shared padding helper to the container before the list views are looked up.
		SantaCasaUtils.updatePaddingFor29(container);
		numbersFortuneListView = (ListView) container.findViewById(R.id.lv_totoloto_numbers_fortune);
		numbersBadListView = (ListView) container.findViewById(R.id.lv_totoloto_numbers_bad);
		luckyFortuneListView = (ListView) container.findViewById(R.id.lv_totoloto_lucky_fortune);
		luckyBadListView = (ListView) container.findViewById(R.id.lv_totoloto_lucky_bad);
	}

	@Override
	protected void doAddListeners() {
		// Starting from empty lists means each adapter gets a non-null list even when _entity or
		// its parts are null.
		List<String> fortuneNumbers = new LinkedList<String>();
		List<String> badNumbers = new LinkedList<String>();
		List<String> fortuneLuckyNumber = new LinkedList<String>();
		List<String> badLuckyNumber = new LinkedList<String>();
		
		if (_entity != null) {
			// Null parents are skipped, but if a parent is present its getFortune() and
			// getBadluck() lists must be non-null, because addAll throws on null.
			if (_entity.getNumbers() != null) {
				fortuneNumbers.addAll(_entity.getNumbers().getFortune());
				badNumbers.addAll(_entity.getNumbers().getBadluck());
			}
			if (_entity.getLuckyNumber() != null) {
				fortuneLuckyNumber.addAll(_entity.getLuckyNumber().getFortune());
				badLuckyNumber.addAll(_entity.getLuckyNumber().getBadluck());
			}
		}

		// All four adapters get the activity and the false flag, and differ only in the list and
		// the limit.
		numbersFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), fortuneNumbers, false, TotolotoFortuneNumbersFragment.TT_MAX_NUMBER_FORTUNE));
		numbersBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), badNumbers, false, TotolotoFortuneNumbersFragment.TT_MAX_NUMBER_FORTUNE));

		luckyFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), fortuneLuckyNumber, false, TotolotoFortuneNumbersFragment.TT_MAX_LUCKY_FORTUNE));
		luckyBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), badLuckyNumber, false, TotolotoFortuneNumbersFragment.TT_MAX_LUCKY_BAD));

		// All four lists share one listener, so a tap behaves the same whichever list or row it
		// comes from.
		numbersFortuneListView.setOnItemClickListener(onItemListener);
		numbersBadListView.setOnItemClickListener(onItemListener);
		luckyFortuneListView.setOnItemClickListener(onItemListener);
		luckyBadListView.setOnItemClickListener(onItemListener);
	}

	/**
	 * Created when the fragment is constructed, so it exists before doAddListeners attaches it. It
	 * ignores the position and id of the tapped row.
	 */
	private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			showAlertDialog(null, getString(R.string.please_edit_in_portal), 0);
		}
	};

}
