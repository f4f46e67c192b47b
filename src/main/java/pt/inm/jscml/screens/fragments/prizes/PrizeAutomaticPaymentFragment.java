/*
 * Lets the user view and change whether prizes are paid automatically, with one of two layouts
 * chosen by the device type that onAttach reads from MainScreen. On a phone a switch holds the
 * setting. On a tablet the prize-range rows work as a single-selection menu, and the selected
 * state of the accumulated-value description text is the on/off flag. Once the views are found,
 * the current status is fetched and written into whichever control the layout uses. The save
 * button and request retries read that same control back and send it in a set-status request, with
 * each request tagged by a RequestsEnum ordinal so onRequestRetry can tell them apart.
 */
package pt.inm.jscml.screens.fragments.prizes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.prizes.SetAutoPaymentStatusRequest;
import pt.inm.jscml.http.entities.response.prizes.GetAutoPaymentStatusData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.views.CustomSupportSwitch;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager.RequestListener;

public class PrizeAutomaticPaymentFragment extends PagerItemFragment implements
		OnClickListener, ConfirmDialogClickListener {

	private static final String TAG = "PrizeAutomaticPaymentFragment";

	private TextView _tvAccumulatedValueDescription;
	private TextView _tvPrizeRangeDescription;
	private TextView _tvSaveBtn;
	private CustomSupportSwitch _automaticPaymentsSwitch;

	private RelativeLayout _rlPrizesRowLessThan150;
	private RelativeLayout _rlPrizesRowGreaterThan25;
	private RelativeLayout _rlGreaterThan150LessThan2000;
	private RelativeLayout _rlGreaterOrEqualThan2000LessThan5000;
	private RelativeLayout _rlGreater5000;
	private RelativeLayout _rlAccumulatedValue;

	/**
	 * Id of the row currently highlighted on tablet. It starts on the below-150 row to match the
	 * row selected in doFindViews, and onClick uses it to clear the previous row before selecting
	 * the new one.
	 */
	private int _currentSelectedViewId = R.id.prizes_row_less_than_150;
	private Screen _screen;
	/**
	 * Set in onAttach. doFindViews, doAddListeners, the status callback and onRequestRetry all
	 * branch on it, and each branch only uses the controls that its own layout looked up.
	 */
	private boolean _isTablet;

	public static PrizeAutomaticPaymentFragment newInstance() {
		return new PrizeAutomaticPaymentFragment();
	}

	public PrizeAutomaticPaymentFragment() {
	}

	/**
	 * Sends the given flag as the new auto-payment status. The same RequestsEnum ordinal tags the
	 * request and is passed to addRequest, and onRequestRetry matches that value to resend it. On
	 * success a plain alert confirms the operation.
	 */
	public void saveAutomaticPaymentOptions(final boolean autoPaymentStatus) {
		SetAutoPaymentStatusRequest automaticPaymentRequestData = new SetAutoPaymentStatusRequest();
		automaticPaymentRequestData.setAutoPaymentEnabled(autoPaymentStatus);
		addRequest(WebRequestsContainer
				.getInstance()
				.getPrizesRequests()
				.setAutoPaymentStatus(
						_screen,
						new SCWebRequest(TAG,
								RequestsEnum.SET_AUTO_PAYMENT_STATUS_ID
										.ordinal()), automaticPaymentRequestData,
						new RequestListener<Void>() {

							@Override
							public void onRequestSuccess(Void result) {
								SCAlertDialogFragment
										.newInstance(
												null,
												getString(R.string.operation_succeed),
												0)
										.show(getFragmentManager(), "alert");
							}

						}), RequestsEnum.SET_AUTO_PAYMENT_STATUS_ID.ordinal());
	}

	/**
	 * Each row layout holds a view with id row_bet_history_title that the cast expects to be a
	 * CustomTextView; the rows differ only by the string set here.
	 */
	private void setRowTitle(RelativeLayout rl, int resId) {
		CustomTextView tv = (CustomTextView) rl
				.findViewById(R.id.row_bet_history_title);
		tv.setText(resId);
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_prizes_automatic_payment,
				container, false);
	}

	@Override
	protected void doFindViews(ViewGroup v) {

		// Tablet layout: six prize-range rows, a shared range description, the accumulated-value
		// text and the save button. The fragment itself listens to every row, so taps go through
		// onClick and setSelected.
		if (_isTablet) {
			_tvPrizeRangeDescription = (CustomTextView) v
					.findViewById(R.id.prize_range_description);
			_rlPrizesRowLessThan150 = (RelativeLayout) v
					.findViewById(R.id.prizes_row_less_than_150);
			_rlPrizesRowGreaterThan25 = (RelativeLayout) v
					.findViewById(R.id.prizes_row_greater_or_equal_than_25);
			_rlGreaterThan150LessThan2000 = (RelativeLayout) v
					.findViewById(R.id.prizes_row_greater_than_150_or_less_than_2000);
			_rlGreaterOrEqualThan2000LessThan5000 = (RelativeLayout) v
					.findViewById(R.id.prizes_row_greater_or_equal_than_2000_or_less_than_5000);
			_rlGreater5000 = (RelativeLayout) v
					.findViewById(R.id.prizes_row_greater_than_5000);
			_rlAccumulatedValue = (RelativeLayout) v
					.findViewById(R.id.prizes_row_acumulated);
			_tvAccumulatedValueDescription = (CustomTextView) v
					.findViewById(R.id.acumulated_prizes_description);

			setRowTitle(_rlPrizesRowLessThan150, R.string.prizes_title_less_than_150);
			setRowTitle(_rlPrizesRowGreaterThan25, R.string.prizes_title_greater_25);
			setRowTitle(_rlGreaterThan150LessThan2000, R.string.prizes_title_greater_150_less_2000);
			setRowTitle(_rlGreaterOrEqualThan2000LessThan5000, R.string.prizes_title_greater_equal_2000_less_5000);
			setRowTitle(_rlGreater5000, R.string.prizes_title_greater_5000);
			setRowTitle(_rlAccumulatedValue, R.string.prizes_title_acumulated_value);

			_rlPrizesRowLessThan150.setOnClickListener(this);
			_rlPrizesRowGreaterThan25.setOnClickListener(this);
			_rlGreaterThan150LessThan2000.setOnClickListener(this);
			_rlGreaterOrEqualThan2000LessThan5000.setOnClickListener(this);
			_rlGreater5000.setOnClickListener(this);
			_rlAccumulatedValue.setOnClickListener(this);
			
			// Marks the first row as selected directly rather than through setSelected, matching
			// the initial value of _currentSelectedViewId.
			_rlPrizesRowLessThan150.setSelected(true);
			
			_tvSaveBtn = (CustomTextView) v
					.findViewById(R.id.prizes_automatic_reception_save_btn);
		} else {
			// The phone layout only needs the save button and the switch, so the tablet fields
			// stay null on this path.
			_tvSaveBtn = (CustomTextView) v
					.findViewById(R.id.prizes_automatic_reception_save_btn);
			_automaticPaymentsSwitch = (CustomSupportSwitch) v
					.findViewById(R.id.prize_automatic_reception_switch);
		}
		
		// The status is fetched only after the views are found, because its callback writes
		// straight into the switch or the accumulated-value text.
		doGetAutoPaymentStatusRequest();
	}

	private void doGetAutoPaymentStatusRequest() {
		addRequest(
				WebRequestsContainer
						.getInstance()
						.getPrizesRequests()
						.getAutoPaymentStatus(
								_screen,
								new SCWebRequest(TAG,
										RequestsEnum.GET_PRIZE_AUTO_PAYMENT_STATUS.ordinal()),
								new RequestListener<GetAutoPaymentStatusData>() {

									@Override
									public void onRequestSuccess(
											GetAutoPaymentStatusData result) {
										// On tablet the selected state of the description text is
										// the stored flag. It keeps that state until the user
										// toggles it or the status is fetched again.
										boolean accumulate = result.isAutoPaymentEnabled();
										if (_isTablet) {
											_tvAccumulatedValueDescription
													.setSelected(accumulate);
										} else {
											_automaticPaymentsSwitch
													.setChecked(accumulate);
										}
									}
								}),
				RequestsEnum.GET_PRIZE_AUTO_PAYMENT_STATUS.ordinal());
	}

	@Override
	protected void doAddListeners() {
		if (_isTablet) {
			// Tapping the accumulated-value text flips its selected state, which is the tablet's
			// toggle. Nothing is sent until the save button is pressed.
			_tvAccumulatedValueDescription
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean selected = _tvAccumulatedValueDescription
									.isSelected();
							_tvAccumulatedValueDescription.setSelected(!selected);
						}
					});

			_tvSaveBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean selected = _tvAccumulatedValueDescription
							.isSelected();
					saveAutomaticPaymentOptions(selected);
				}
			});
		} else {
			_tvSaveBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean selected = _automaticPaymentsSwitch
							.isChecked();
					saveAutomaticPaymentOptions(selected);
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment only works inside a MainScreen; any other activity throws
		// ClassCastException here.
		MainScreen screen = (MainScreen) activity;
		_screen = screen;
		_isTablet = screen.isTablet();
	}

    /**
     * Applies or clears the highlight for one row by id. Range rows change the shared description
     * text only when selected, because the next selected row overwrites it anyway. The accumulated
     * row instead swaps the range description for the accumulated-value text and shows the save
     * button, so on tablet the save button is visible only while that row is selected. Ids not
     * listed fall into default and change nothing.
     */
    private void setSelected(int id, boolean selected) {
        switch (id) {
            case R.id.prizes_row_acumulated:
                _rlAccumulatedValue.setSelected(selected);
                _tvPrizeRangeDescription.setVisibility(selected ? View.GONE : View.VISIBLE);
                _tvAccumulatedValueDescription.setVisibility(selected ? View.VISIBLE : View.GONE);
                _tvSaveBtn.setVisibility(selected ? View.VISIBLE : View.GONE);
                break;
            case R.id.prizes_row_greater_or_equal_than_25:
                _rlPrizesRowGreaterThan25.setSelected(selected);
                if (selected) {
                    _tvPrizeRangeDescription.setText(R.string.prizes_description_greater_25);
                }
                break;
            case R.id.prizes_row_greater_than_150_or_less_than_2000:
                _rlGreaterThan150LessThan2000.setSelected(selected);
                if (selected) {
                    _tvPrizeRangeDescription.setText(R.string.prizes_description_greater_150_less_2000);
                }
                break;
            case R.id.prizes_row_greater_or_equal_than_2000_or_less_than_5000:
                _rlGreaterOrEqualThan2000LessThan5000.setSelected(selected);
                if (selected) {
                    _tvPrizeRangeDescription.setText(R.string.prizes_description_greater_equal_2000_less_5000);
                }
                break;
            case R.id.prizes_row_greater_than_5000:
                _rlGreater5000.setSelected(selected);
                if (selected) {
                    _tvPrizeRangeDescription.setText(R.string.prizes_description_greater_5000);
                }
                break;
            case R.id.prizes_row_less_than_150:
                _rlPrizesRowLessThan150.setSelected(selected);
                if (selected) {
                    _tvPrizeRangeDescription.setText(R.string.prizes_description_less_150);
                }
                break;
            default:
                break;
        }
    }

	/**
	 * Clears the old row before highlighting the tapped one, so one row stays highlighted.
	 * Example: with the below-150 row selected, tapping the accumulated row unselects the first
	 * row, then hides the range text and shows the accumulated text and the save button.
	 */
	@Override
	public void onClick(View v) {
		setSelected(_currentSelectedViewId, false);
		int selectedId = v.getId();
        _currentSelectedViewId = selectedId;
		setSelected(selectedId, true);
	}

	@Override
	public void onNegativeDialogClick(int positionId, Bundle data) {

	}

	/**
	 * Dispatches on the same ordinals the requests were registered with. A retried save rereads
	 * the control's current state instead of a stored value, so any change made since the failed
	 * attempt is what gets sent.
	 */
	@Override
	public void onRequestRetry(int positionId) {
		if (positionId == RequestsEnum.GET_PRIZE_AUTO_PAYMENT_STATUS.ordinal()) {
			doGetAutoPaymentStatusRequest();
		} else if (positionId == RequestsEnum.SET_AUTO_PAYMENT_STATUS_ID.ordinal()){
			boolean autoPaymentStatus;
			if (_isTablet) {
				 autoPaymentStatus = _tvAccumulatedValueDescription.isSelected();
			} else {
				autoPaymentStatus = _automaticPaymentsSwitch.isChecked();
			}
			saveAutomaticPaymentOptions(autoPaymentStatus);
		}
	}

}
