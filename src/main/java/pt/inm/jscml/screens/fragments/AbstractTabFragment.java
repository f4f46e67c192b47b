package pt.inm.jscml.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.MainScreen;

/**
 * Header, date wheel and dummy views shared by the tab fragments. All are looked up in
 * doFindViews, and any may be null if the inflated layout lacks its id.
 */
public abstract class AbstractTabFragment extends PagerItemFragment {

    private static final String TAG = AbstractTabFragment.class.getSimpleName();

    protected static final int HEADER_ANIMATION_DURATION = 500;
    protected View _headerLayout; // Header Layout Visible
    protected TextView _headerText; // Header Text Visible
    protected TextView _headerTextFixedLabel; // Header Date Label - Not Related to the value selected by the user
    protected View _headerSelectedDateLayout; // Header Date Selected by User Layout Visible
    protected TextView _headerSelectedDate; // Header Date Selected by User Text Visible

    protected View _headerSelectedDateInnerWheelLayout; // Header Date Selected by User Layout after clicking arrow
    protected TextView _headerSelectedInnerWheelDate; // Header Date Selected by User Text after clicking arrow
    protected TextView _dummySelectedDateInnerLayout;

    protected View _headerArrow; // Arrow that appears right of Header Date
    protected View _headerConfirm; // Confirm "button"

    protected View _tabContent; // Base view that wraps all the tab content

    protected View _extractionWheelLayout; // Base view that wraps the wheel
    protected WheelVerticalView _extractionWheel; // The wheel itself!

    protected TextView _dummyExtractionDate;
    protected TextView _dummyCompositeNumberText;
    protected TextView _dummyCompositeNumber;
    protected RelativeLayout _dummyCompositeNumberLayout;

    protected int _displayHeight;
    protected int _displayWidth;

    protected MainScreen _screen;

    @Override
    public String doGetTag() {
        return TAG;
    }

    /**
     * The host activity must be a MainScreen, or the cast throws at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _screen = (MainScreen) activity;
    }

    /**
     * Reads the screen size and returns no view, so the layout has to come from the overriding
     * method. Relies on onAttach having set _screen, which the fragment lifecycle does before view
     * creation.
     */
    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        _screen.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        _displayHeight = displayMetrics.heightPixels;
        _displayWidth = displayMetrics.widthPixels;
        return null;
    }

    /**
     * Views are looked up before the header listeners are added, so addListenersOfHeader can use
     * the fields.
     */
    @Override
    protected void doFindViews(ViewGroup v) {
        // Header Views and Layouts
        findHeaderViews(v);
        // Hook Header Listeners
        addListenersOfHeader(v);
    }

    /**
     * Each cast throws if the layout uses a different widget type for that id.
     */
    private void findHeaderViews(ViewGroup v) {
        _headerLayout = v.findViewById(R.id.header_date_inner_layout); // Header Layout Visible
        _headerText = (TextView) v.findViewById(R.id.header_date_fixed_selected_text); // Header Text Visible
        _headerTextFixedLabel = (TextView) v.findViewById(R.id.header_date_fixed_label); // Header Date Label - Not Related to the value selected by the user
        _headerSelectedDateLayout = v.findViewById(R.id.header_date_selected_layout); // Header Date Selected by User Layout Visible

        _headerSelectedDateInnerWheelLayout = v.findViewById(R.id.header_date_selected_inner_wheel_layout);
        _dummySelectedDateInnerLayout = (TextView) v.findViewById(R.id.dummy_extraction_inner_wheel_date);

        _headerSelectedDate = (TextView) v.findViewById(R.id.header_date_selected_text); // Header Date Selected by User Text Visible
        _headerSelectedInnerWheelDate = (TextView) v.findViewById(R.id.header_date_selected_inner_wheel_text);

        _dummyExtractionDate = (TextView) v.findViewById(R.id.dummy_extraction_date);

        _dummyCompositeNumberText = (TextView) v.findViewById(R.id.dummy_extraction_composite_number_text);
        _dummyCompositeNumber = (TextView) v.findViewById(R.id.dummy_extraction_composite_number);

        _dummyCompositeNumberLayout = (RelativeLayout) v.findViewById(R.id.dummy_extraction_composite_number_layout);

        _headerArrow = v.findViewById(R.id.header_picker_arrow); // Arrow that appears right of Header Date
        _headerConfirm = v.findViewById(R.id.header_picker_confirm_text); // Confirm "button"

        _tabContent = v.findViewById(R.id.keys_and_results_content_layout); // Base view that wraps all the tab content

        _extractionWheelLayout = v.findViewById(R.id.keys_and_results_wheel_layout); // Base view that wraps the wheel

        _extractionWheel = (WheelVerticalView) v.findViewById(R.id.keys_and_results_header_extraction_wheel);
    }

    protected abstract void addListenersOfHeader(View v);

    @Override
    public void onDestroy() {
        // The wheel is null when the view was never created or the layout has no wheel. Its assets
        // are freed before the fragment is torn down.
        if (_extractionWheel != null) {
            _extractionWheel.freeAssets();
        }
        super.onDestroy();
    }

}
