/*
 * Shared base for pager fragments holding two identical wheel pickers, one for extractions and one
 * for districts. doOnCreateView only records the display size in pixels and returns null.
 * doFindViews finds the two picker containers in the root view and fills a matching set of header,
 * dummy and wheel fields for each from the same child ids. It then calls the subclass's
 * addListenersOfPicker with the root. onDestroy frees the assets of both wheels before the
 * fragment is destroyed.
 */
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

public abstract class PickersFragment extends PagerItemFragment {

	private static final String TAG = "AbstractFieldsToFillFragment";
	
	protected static final int HEADER_ANIMATION_DURATION = 500;
	
	/**
	 * Hides the inherited _screen with a MainScreen-typed field set in onAttach; a host that is
	 * not a MainScreen makes the cast throw ClassCastException.
	 */
	protected MainScreen _screen;
	
	/**
	 * Display size in pixels, filled by doOnCreateView from the default display.
	 */
	protected int _displayWidth, _displayHeight;
	
	protected View _extractionTabContent;
	protected View _extractionHeaderLayout;
	protected TextView _extractionHeaderText, _extractionHeaderTextFixedLabel, _extractionHeaderSelectedDate, _extractionHeaderSelectedInnerWheelDate;
	/**
	 * Views created to contain the static info of the header of the flipper when the inner flipper of the header is being displayed.  
	 */
	protected TextView _extractionDummySelectedDateInnerLayout, _extractionDummyExtractionDate;
	protected RelativeLayout _extractionDummyCompositeNumberLayout;
	protected TextView _extractionDummyCompositeNumberText, _extractionDummyCompositeNumber;
	
	protected View _extractionHeaderSelectedDateLayout;
	protected View _extractionHeaderSelectedDateInnerWheelLayout;
	protected View _extractionHeaderArrow;
	protected View _extractionHeaderConfirm;
	protected View _extractionWheelLayout;
	/**
	 * Wheel of the extraction picker; its assets are freed in onDestroy.
	 */
	protected WheelVerticalView _extractionWheel;
	
	protected View _districtTabContent;
	protected View _districtHeaderLayout;
	protected TextView _districtHeaderText, _districtHeaderTextFixedLabel, _districtHeaderSelectedDate, _districtHeaderSelectedInnerWheelDate;
	protected TextView _districtDummySelectedDateInnerLayout, _districtDummyExtractionDate;
	protected RelativeLayout _districtDummyCompositeNumberLayout;
	protected TextView _districtDummyCompositeNumberText, _districtDummyCompositeNumber;
	protected View _districtHeaderSelectedDateLayout;
	protected View _districtHeaderSelectedDateInnerWheelLayout;
	protected View _districtHeaderArrow;
	protected View _districtHeaderConfirm;
	protected View _districtWheelLayout;
	protected WheelVerticalView _districtWheel;	
	
	@Override
	public String doGetTag() {
		return TAG;
	}

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	_screen = (MainScreen)activity;
    }

    /**
     * Stores the default display's height and width in pixels, then returns null, so this method
     * supplies no layout of its own.
     */
    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		/* Discover the screen size of the device */
		DisplayMetrics metrics = new DisplayMetrics();
		_screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		_displayHeight = metrics.heightPixels;
		_displayWidth = metrics.widthPixels;
    	return null;
    }

    @Override
	protected void doFindViews(ViewGroup view) {
    	// Both containers are looked up in the root view and cast to ViewGroup; if either id is
    	// missing, the helper calls findViewById on null and throws NullPointerException.
    	View extractionTabContent = view.findViewById(R.id.physical_number_search_extraction_picker);
		View districtTabContent = view.findViewById(R.id.physical_number_search_district_picker);
		
		// Extraction fields are filled before district ones, and listeners are attached only after
		// both sets exist.
		findExtractionViews((ViewGroup)extractionTabContent);
		findDistrictViews((ViewGroup)districtTabContent);
		
		addListenersOfPicker(view);
	}

    /**
     * Searches only inside the extraction container, which lets the district picker reuse the same
     * child ids without the lookups colliding.
     */
    private void findExtractionViews(ViewGroup view) {
    	_extractionHeaderLayout = view.findViewById(R.id.header_date_inner_layout);
    	_extractionHeaderText = (TextView)view.findViewById(R.id.header_date_fixed_selected_text);
    	_extractionHeaderTextFixedLabel = (TextView)view.findViewById(R.id.header_date_fixed_label);
    	_extractionHeaderSelectedDateLayout = view.findViewById(R.id.header_date_selected_layout);
    	_extractionHeaderSelectedDateInnerWheelLayout = view.findViewById(R.id.header_date_selected_inner_wheel_layout);
    	_extractionDummySelectedDateInnerLayout = (TextView)view.findViewById(R.id.dummy_extraction_inner_wheel_date);
    	_extractionHeaderSelectedDate = (TextView)view.findViewById(R.id.header_date_selected_text);
    	_extractionHeaderSelectedInnerWheelDate = (TextView)view.findViewById(R.id.header_date_selected_inner_wheel_text);
    	_extractionDummyExtractionDate = (TextView)view.findViewById(R.id.dummy_extraction_date);
    	_extractionDummyCompositeNumberText = (TextView)view.findViewById(R.id.dummy_extraction_composite_number_text);
    	_extractionDummyCompositeNumber = (TextView)view.findViewById(R.id.dummy_extraction_composite_number);
    	_extractionDummyCompositeNumberLayout = (RelativeLayout)view.findViewById(R.id.dummy_extraction_composite_number_layout);
    	_extractionHeaderArrow = view.findViewById(R.id.header_picker_arrow);
    	_extractionHeaderConfirm = view.findViewById(R.id.header_picker_confirm_text);
    	_extractionWheelLayout = view.findViewById(R.id.keys_and_results_wheel_layout);
    	_extractionWheel = (WheelVerticalView)view.findViewById(R.id.keys_and_results_header_extraction_wheel);
	}
	/**
	 * Mirror of findExtractionViews over the district container: every field is looked up with the
	 * identical child id.
	 */
	private void findDistrictViews(ViewGroup view) {
    	_districtHeaderLayout = view.findViewById(R.id.header_date_inner_layout);
    	_districtHeaderText = (TextView)view.findViewById(R.id.header_date_fixed_selected_text);
    	_districtHeaderTextFixedLabel = (TextView)view.findViewById(R.id.header_date_fixed_label);
    	_districtHeaderSelectedDateLayout = view.findViewById(R.id.header_date_selected_layout);
    	_districtHeaderSelectedDateInnerWheelLayout = view.findViewById(R.id.header_date_selected_inner_wheel_layout);
    	_districtDummySelectedDateInnerLayout = (TextView)view.findViewById(R.id.dummy_extraction_inner_wheel_date);
    	_districtHeaderSelectedDate = (TextView)view.findViewById(R.id.header_date_selected_text);
    	_districtHeaderSelectedInnerWheelDate = (TextView)view.findViewById(R.id.header_date_selected_inner_wheel_text);
    	_districtDummyExtractionDate = (TextView)view.findViewById(R.id.dummy_extraction_date);
    	_districtDummyCompositeNumberText = (TextView)view.findViewById(R.id.dummy_extraction_composite_number_text);
    	_districtDummyCompositeNumber = (TextView)view.findViewById(R.id.dummy_extraction_composite_number);
    	_districtDummyCompositeNumberLayout = (RelativeLayout)view.findViewById(R.id.dummy_extraction_composite_number_layout);
    	_districtHeaderArrow = view.findViewById(R.id.header_picker_arrow);
    	_districtHeaderConfirm = view.findViewById(R.id.header_picker_confirm_text);
    	_districtWheelLayout = view.findViewById(R.id.keys_and_results_wheel_layout);
    	_districtWheel = (WheelVerticalView)view.findViewById(R.id.keys_and_results_header_extraction_wheel);
	}

    /**
     * Receives the root view, after every extraction and district field has been assigned.
     */
    protected abstract void addListenersOfPicker(View view);    

    /**
     * The wheels are null if doFindViews never ran, so each is checked before freeAssets;
     * super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
    	if(_extractionWheel != null){
    		_extractionWheel.freeAssets();
    	}
    	if(_districtWheel != null){
    		_districtWheel.freeAssets();
    	}
    	super.onDestroy();
    }

}
