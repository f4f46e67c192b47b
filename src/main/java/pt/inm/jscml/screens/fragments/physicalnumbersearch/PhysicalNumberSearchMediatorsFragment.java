/*
 * Shows a vertical list of search mediators from response data handed over through
 * newInstance(responseData). The data is kept in a static field rather than in arguments, so it is
 * shared by every instance and the last call wins. doFindViews builds the adapter from whatever
 * that field holds when the view is created, while newInstance() with no data reuses the last
 * value stored, or null if none was ever stored.
 */
package pt.inm.jscml.screens.fragments.physicalnumbersearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.PhysicalSearchMediatorsAdapter;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.entities.response.physicalnumbersearch.GetPhysicalNumberSearchMediatorsResponseData;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;

public class PhysicalNumberSearchMediatorsFragment extends MainScreenFragment {

    private static final String TAG = "PhysicalNumberSearchMediatorsFragment";
    private static final int GRID_SPAN_COUNT_TABLET = 3;

    private RecyclerView _recyclerView;
    private PhysicalSearchMediatorsAdapter _physicalSearchMediatorsAdapter;
    /**
     * Static, so it outlives instance recreation and is overwritten by each
     * newInstance(responseData) call.
     */
    private static GetPhysicalNumberSearchMediatorsResponseData mediatorsResponseData;

    public PhysicalNumberSearchMediatorsFragment() {

    }

    public static PhysicalNumberSearchMediatorsFragment newInstance() {
        return new PhysicalNumberSearchMediatorsFragment();
    }

    public static PhysicalNumberSearchMediatorsFragment newInstance(GetPhysicalNumberSearchMediatorsResponseData responseData) {
        // Stored before the instance exists; nothing is put in a Bundle, so doObtainArguments has
        // nothing to read.
        mediatorsResponseData = responseData;
        return new PhysicalNumberSearchMediatorsFragment();
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for layout parameters without attaching, as the fragment
        // system attaches it.
        View root = inflater.inflate(R.layout.fragment_physical_number_search_results_list, container, false);
        return root;
    }

    @Override
    protected void doObtainArguments(Bundle arguments) {

    }

    @Override
    protected void doFindViews(ViewGroup root) {
        _recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        _recyclerView.setLayoutManager(layoutManager);
        // The gap between rows is a dimension resolved to whole pixels.
        _recyclerView.addItemDecoration(new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_items_margin)));
        // Reads the static data at view creation, so a later newInstance(responseData) also
        // changes what a newly created view of an older instance shows.
        _physicalSearchMediatorsAdapter = new PhysicalSearchMediatorsAdapter(mediatorsResponseData);
        _recyclerView.setAdapter(_physicalSearchMediatorsAdapter);
    }

    @Override
    protected void doAddListeners() {
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

    @Override
    protected void doOnActionBarButtonClicked(int id) {

    }

    @Override
    public int getTitleRscId() {
        return R.string.physical_number_search;
    }

    @Override
    public boolean canShowHelp() {
        return false;
    }

    @Override
    public int getStackLevel() {
        // Returns 1, where the two-tab search screen returns 0.
        return 1;
    }

    @Override
    public boolean showFavorites() {
        return false;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }

}
