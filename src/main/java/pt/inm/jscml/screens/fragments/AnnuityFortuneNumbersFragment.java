/*
 * Shows the annuity game's lucky and unlucky numbers and extras in four lists. The data is a
 * response object that newInstance stores in the fragment arguments and onCreate reads back. When
 * BaseFragment builds the view, doFindViews looks up the four ListViews and doAddListeners copies
 * the data into plain lists, binding a FortuneNumbersAdapter to each. Tapping any item only shows
 * an alert; nothing can be edited here.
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
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFortuneNumbersResponseData;
import pt.inm.jscml.utils.SantaCasaUtils;

public class AnnuityFortuneNumbersFragment extends BaseFragment {

    private static final String TAG = AnnuityFortuneNumbersFragment.class.getSimpleName();
    /**
     * The key is derived from the class tag, so it differs from the key used by the Euromillions
     * fragment.
     */
    private static final String PARCELABLE_KEY = TAG + "data";

    /**
     * Passed as the last adapter argument: 6 for the two number lists and 1 for the two extras
     * lists.
     */
    private static final int ANN_MAX_NUMBERS = 6;
    private static final int ANN_MAX_EXTRA = 1;

    private ListView numbersFortuneListView;
    private ListView starsFortuneListView;
    private ListView numbersBadListView;
    private ListView starsBadListView;

    private GetAnnuityFortuneNumbersResponseData fortuneNumbersAnnuityEntity;

    /**
     * All four lists share this listener; every tap shows the same alert with request code 0,
     * whatever item was tapped.
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showAlertDialog(null, getString(R.string.please_edit_in_portal), 0);
        }
    };

    public static AnnuityFortuneNumbersFragment newInstance(GetAnnuityFortuneNumbersResponseData fortuneNumbersAnnuityEntity) {
        AnnuityFortuneNumbersFragment frag = new AnnuityFortuneNumbersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARCELABLE_KEY, fortuneNumbersAnnuityEntity);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; BaseFragment casts the result to ViewGroup, so the layout
        // root must be one.
        return inflater.inflate(R.layout.good_and_bad_luck_annuity, null);
    }

    @Override
    protected void doFindViews(ViewGroup v) {

        SantaCasaUtils.updatePaddingFor29(v);

        numbersFortuneListView = (ListView) v.findViewById(R.id.lv_ann_number_fortune);
        numbersBadListView = (ListView) v.findViewById(R.id.lv_ann_number_bad);

        starsFortuneListView = (ListView) v.findViewById(R.id.lv_ann_star_fortune);
        starsBadListView = (ListView) v.findViewById(R.id.lv_ann_star_bad);
    }

    @Override
    protected void doAddListeners() {

        List<String> numFortune = new LinkedList<String>();
        List<String> numBadLuck = new LinkedList<String>();

        List<String> starFortune = new LinkedList<String>();
        List<String> starBadLuck = new LinkedList<String>();

        // A missing response, or a missing numbers or extras group, leaves the matching lists
        // empty, so the adapters still receive non-null lists.
        if (fortuneNumbersAnnuityEntity != null) {

            if (fortuneNumbersAnnuityEntity.getNumbers() != null) {
                numFortune.addAll(fortuneNumbersAnnuityEntity.getNumbers().getFortune());
                numBadLuck.addAll(fortuneNumbersAnnuityEntity.getNumbers().getBadluck());
            }

            if (fortuneNumbersAnnuityEntity.getExtras() != null) {
                starFortune.addAll(fortuneNumbersAnnuityEntity.getExtras().getFortune());
                starBadLuck.addAll(fortuneNumbersAnnuityEntity.getExtras().getBadluck());
            }
        }

        numbersFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), numFortune, false, ANN_MAX_NUMBERS));
        numbersBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), numBadLuck, false, ANN_MAX_NUMBERS));
        // The extras lists pass false as the third adapter argument, unlike the star lists in the
        // Euromillions fragment.
        starsFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), starFortune,  false, ANN_MAX_EXTRA));
        starsBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), starBadLuck,  false, ANN_MAX_EXTRA));

        numbersFortuneListView.setOnItemClickListener(onItemListener);
        numbersBadListView.setOnItemClickListener(onItemListener);
        starsFortuneListView.setOnItemClickListener(onItemListener);
        starsBadListView.setOnItemClickListener(onItemListener);

    }

    @Override
    protected boolean sendAnalyticsScreenName() {
        // Opts out of the screen-name reporting that BaseFragment does in onResume and
        // onHiddenChanged.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, where doAddListeners reads this field. getArguments
        // is only set when the fragment was built through newInstance.
        fortuneNumbersAnnuityEntity = getArguments().getParcelable(PARCELABLE_KEY);
    }
}
