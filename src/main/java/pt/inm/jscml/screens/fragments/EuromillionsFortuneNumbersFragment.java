/*
 * Shows the Euromillions lucky and unlucky numbers and stars in four lists. newInstance puts the
 * response object in the fragment arguments, and onCreate reads it back. doAddListeners turns it
 * into adapter data; BaseFragment calls it after doFindViews has located the ListViews. Tapping
 * any item only shows an alert rather than allowing an edit.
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
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsFortuneNumbersResponseData;
import pt.inm.jscml.utils.SantaCasaUtils;

public class EuromillionsFortuneNumbersFragment extends BaseFragment {

    private static final String TAG = EuromillionsFortuneNumbersFragment.class.getSimpleName();
    /**
     * Built from this class's tag so it cannot clash with the annuity fragment's argument key.
     */
    private static final String PARCELABLE_KEY = TAG + "data";

    /**
     * Passed as the last adapter argument: 5 for the two number lists and 2 for the two star
     * lists.
     */
    private static final int EM_MAX_STARS = 2;
    private static final int EM_MAX_NUMBERS = 5;

    private ListView numbersFortuneListView;
    private ListView starsFortuneListView;
    private ListView numbersBadListView;
    private ListView starsBadListView;

    private GetEuromillionsFortuneNumbersResponseData fortuneNumbersEuromillionsEntity;

    /**
     * One listener serves all four lists; position and id are ignored, and request code 0 is
     * always used.
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showAlertDialog(null, getString(R.string.please_edit_in_portal), 0);
        }
    };

    public static EuromillionsFortuneNumbersFragment newInstance(GetEuromillionsFortuneNumbersResponseData fortuneNumbersEuromillionsEntity) {
        EuromillionsFortuneNumbersFragment frag = new EuromillionsFortuneNumbersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARCELABLE_KEY, fortuneNumbersEuromillionsEntity);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must be a ViewGroup because BaseFragment casts it.
        return inflater.inflate(R.layout.good_and_bad_luck_euromillions, null);
    }

    @Override
    protected void doFindViews(ViewGroup v) {

        SantaCasaUtils.updatePaddingFor29(v);

        numbersFortuneListView = (ListView) v.findViewById(R.id.lv_euro_number_fortune);
        numbersBadListView = (ListView) v.findViewById(R.id.lv_euro_number_bad);

        starsFortuneListView = (ListView) v.findViewById(R.id.lv_euro_star_fortune);
        starsBadListView = (ListView) v.findViewById(R.id.lv_euro_star_bad);
    }

    @Override
    protected void doAddListeners() {

        List<String> numFortune = new LinkedList<String>();
        List<String> numBadLuck = new LinkedList<String>();

        List<String> starFortune = new LinkedList<String>();
        List<String> starBadLuck = new LinkedList<String>();

        // Each group is optional: a null response, or a null numbers or stars group, leaves those
        // lists empty rather than skipping the adapter.
        if (fortuneNumbersEuromillionsEntity != null) {

            if (fortuneNumbersEuromillionsEntity.getNumbers() != null) {
                numFortune.addAll(fortuneNumbersEuromillionsEntity.getNumbers().getFortune());
                numBadLuck.addAll(fortuneNumbersEuromillionsEntity.getNumbers().getBadluck());
            }

            if (fortuneNumbersEuromillionsEntity.getStars() != null) {
                starFortune.addAll(fortuneNumbersEuromillionsEntity.getStars().getFortune());
                starBadLuck.addAll(fortuneNumbersEuromillionsEntity.getStars().getBadluck());
            }
        }

        numbersFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), numFortune, false, EM_MAX_NUMBERS));
        numbersBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), numBadLuck, false, EM_MAX_NUMBERS));
        // The star lists pass true as the third adapter argument, while the number lists pass
        // false.
        starsFortuneListView.setAdapter(new FortuneNumbersAdapter(getActivity(), starFortune, true, EM_MAX_STARS));
        starsBadListView.setAdapter(new FortuneNumbersAdapter(getActivity(), starBadLuck, true, EM_MAX_STARS));

        numbersFortuneListView.setOnItemClickListener(onItemListener);
        numbersBadListView.setOnItemClickListener(onItemListener);
        starsFortuneListView.setOnItemClickListener(onItemListener);
        starsBadListView.setOnItemClickListener(onItemListener);
    }

    @Override
    protected boolean sendAnalyticsScreenName() {
        // Disables BaseFragment's analytics screen-name report for this fragment.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the argument set by newInstance; a fragment created any other way has null
        // arguments and fails here. onCreate runs before onCreateView, so the field is ready when
        // doAddListeners uses it.
        fortuneNumbersEuromillionsEntity = getArguments().getParcelable(PARCELABLE_KEY);
    }
}
