/*
 * Collects a four-digit PIN twice and returns it only when both entries match. Digits arrive
 * through insertDigit and deleteDigit, which keep _currentPinDigit as the index of the last filled
 * dot and append to or trim _pinStringBuilder. firstTryPin selects which of the two dot rows is
 * marked, with null meaning the first. After the fourth digit, endPinSession either stores the
 * first entry or compares the second. changePinSession then slides one top layout out and the
 * other in, and clearPin resets the counter and dots once the outgoing layout is hidden.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.PinPadAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;

public class PinPadScreen extends AbstractPinPadScreen {

	private static final String TAG = PinPadScreen.class.getSimpleName();

	private String _title;
	private String _secondTitle;

	/**
	 * Never assigned here, so it is zero when the constructor uses it as the builder capacity.
	 */
	private int _currentPinValue;


	// Layouts swapped between the first and the confirmation pin entry
	private View _pinTopLayout;
	private View _pinSecondTopLayout;

	private TextView _pinPadTitle;
	private TextView _pinPadTitleForSecond;

	// The pin pad grid
	private GridView _pinPadGrid;

	// First digit view
	private View _firstDigit; 

	// Second digit view
	private View _secondDigit;

	// Third digit view
	private View _thirdDigit;

	// Fourth digit view
	private View _fourthDigit;

	// First digit view for second Session
	private View _firstDigitForSecond; 

	// Second digit for second Session
	private View _secondDigitForSecond;

	// Third digit for second Session
	private View _thirdDigitForSecond;

	// Fourth digit for second Session
	private View _fourthDigitForSecond;

	/**
	 * Digits typed in the current entry; it is replaced with a new builder on every layout swap
	 * and every clear.
	 */
	private StringBuilder _pinStringBuilder;

	// First session string pin
	private String firstTryPin;

	// Linear Interpolator
	private LinearInterpolator interpolator = new LinearInterpolator();

	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	protected void doAfterLogin(UserSessionData sessionData, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
		// Finishes only when firstFlag is false; the other two flags are not read here.
		if(!firstFlag){
			this.finish();
		}
	}

	public PinPadScreen() {
		_pinStringBuilder = new StringBuilder(_currentPinValue);
	}

	protected void doAddListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and title extras are set up before super.onCreate; doFindViews applies the
		// titles after it.
		setContentView(R.layout.pin_pad_default_screen);
		
		final Bundle extras = this.getIntent().getExtras();

		if (extras != null) {
			_title = extras.getString("::pinPadTitleExtra::");
			_secondTitle = extras.getString("::pinPadSecondTitleExtra::");
		}
		super.onCreate(savedInstanceState);

		doFindViews();
		doAddListeners();
		
	}

	protected void doFindViews() {

		_pinPadGrid = (GridView) this.findViewById(R.id.pin_pad_default_grid);
		_pinTopLayout = this.findViewById(R.id.pin_pad_first_top_layout);
		_pinSecondTopLayout = this.findViewById(R.id.pin_pad_second_top_layout);
		PinPadAdapter adapterPinPadAdapterAdapter = new PinPadAdapter(this);
		_pinPadGrid.setAdapter(adapterPinPadAdapterAdapter);

		// Both top layouts hold views with the same ids, so each lookup is scoped to its own
		// layout rather than to the whole activity.
		_pinPadTitle = (TextView) _pinTopLayout.findViewById(R.id.pin_pad_default_title);
		// Without the extra, the title text from the layout stays.
		if (_title != null) {
			_pinPadTitle.setText(_title);
		}
		_pinPadTitleForSecond = (TextView) _pinSecondTopLayout.findViewById(R.id.pin_pad_default_title);
		if (_secondTitle != null) {
			_pinPadTitleForSecond.setText(_secondTitle);
		}

		_firstDigit = _pinTopLayout.findViewById(R.id.pin_pad_default_digit_1);
		_secondDigit = _pinTopLayout.findViewById(R.id.pin_pad_default_digit_2);
		_thirdDigit = _pinTopLayout.findViewById(R.id.pin_pad_default_digit_3);
		_fourthDigit = _pinTopLayout.findViewById(R.id.pin_pad_default_digit_4);

		_firstDigitForSecond = _pinSecondTopLayout.findViewById(R.id.pin_pad_default_digit_1);
		_secondDigitForSecond = _pinSecondTopLayout.findViewById(R.id.pin_pad_default_digit_2);
		_thirdDigitForSecond = _pinSecondTopLayout.findViewById(R.id.pin_pad_default_digit_3);
		_fourthDigitForSecond = _pinSecondTopLayout.findViewById(R.id.pin_pad_default_digit_4);
	}

	@Override
	public void insertDigit(final int digit) {

		// Accepts a digit only while fewer than four are held, so the call is ignored once the
		// counter is 3. The counter is raised before the switch: after clearPin sets it to -1, the
		// first digit fills dot 0 and the fourth fills dot 3.
		if (_currentPinDigit < 3) {
			_currentPinDigit++;
			setPinDigit(digit);
			switch (_currentPinDigit) {
				case 0:
					if (firstTryPin == null) {
						_firstDigit.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					} else {
						_firstDigitForSecond.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					}

					break;
				case 1:
					if (firstTryPin == null) {
						_secondDigit.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					} else {
						_secondDigitForSecond.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					}
					break;
				case 2:
					if (firstTryPin == null) {
						_thirdDigit.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					} else {
						_thirdDigitForSecond.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					}
					break;
				case 3:
					if (firstTryPin == null) {
						_fourthDigit.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					} else {
						_fourthDigitForSecond.setBackgroundResource(R.drawable.circular_dot_checked_slime_white);
					}
					// endPinSession runs 100 ms later through this thread's looper, so the fourth
					// filled dot is drawn before the layouts change.
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message a_msg) {
							endPinSession();
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, 100);
					break;
				default:
					break;
			}

		}
	}

	private void endPinSession() {
		// Example: a first entry of 1234 is stored and the second row is shown. A second 1234
		// returns the PIN, while 1243 clears firstTryPin and swaps back to the first row for a
		// fresh pair.
		if (firstTryPin != null) {
			if (_pinStringBuilder.toString().equals(firstTryPin)) {

				returnFromActivity();

			}else{
				firstTryPin = null;
				changePinSession();
			}
		}else{
			firstTryPin = _pinStringBuilder.toString();
			changePinSession();
		}
	}

	private void changePinSession() {

		// Emptied at once so the finished entry is not carried into the next one; the counter and
		// dots are reset later by clearPin, after the outgoing layout finishes animating.
		_pinStringBuilder = new StringBuilder();

		// The layout now showing leaves to the right and the other one enters from the left.
		if (_pinTopLayout.getVisibility() == View.VISIBLE) {
			outToRightAnimation(_pinTopLayout);
			inFromLeftAnimation(_pinSecondTopLayout);
		} else {
			outToRightAnimation(_pinSecondTopLayout);
			inFromLeftAnimation(_pinTopLayout);
		}
	}

	private void outToRightAnimation(final View toLeave) {

		// The exit lasts 100 ms after a 150 ms start offset; the layout is hidden and the pin
		// cleared only when it ends.
		final Animation outtoLeft = AnimationFactory.outToRightAnimation(100, interpolator);
		outtoLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation a_animation) {
				// nothing

			}

			@Override
			public void onAnimationRepeat(Animation a_animation) {
				// nothing

			}

			@Override
			public void onAnimationEnd(Animation a_animation) {
				toLeave.setVisibility(View.GONE);
				clearPin();

			}
		});
		outtoLeft.setStartOffset(150);
		toLeave.startAnimation(outtoLeft);
	}

	private void inFromLeftAnimation(final View toEnter) {

		Animation infromRight = AnimationFactory.inFromLeftAnimation(100, interpolator);
		infromRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation a_animation) {
				toEnter.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation a_animation) {
				// nothing

			}

			@Override
			public void onAnimationEnd(Animation a_animation) {
				// nothing

			}
		});

		// The 250 ms offset starts the entrance once the 150 ms offset and the 100 ms exit have
		// passed; the view becomes visible when this animation starts.
		infromRight.setStartOffset(250);
		toEnter.startAnimation(infromRight);
	}

	private void setPinDigit(int digit) {
		_pinStringBuilder.append(digit);

	}

	private void backspacePinDigit() {
		// The builder may already be emptied while the layouts swap, so a digit is removed only
		// when one is held.
		if (_currentPinDigit >= 0 && _pinStringBuilder.length() > 0) {
			_pinStringBuilder.deleteCharAt(_pinStringBuilder.length() - 1);
		}
	}

	private void returnFromActivity() {
		Intent result = new Intent();

		// Sends the second entry, which equals firstTryPin at this point.
		result.putExtra("::pinPadResponse::", _pinStringBuilder.toString());

		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void deleteDigit() {
		// Nothing to delete when no digit is held, for example right after clearPin.
		if (_currentPinDigit < 0) {
			return;
		}

		backspacePinDigit();
		// The dot at the current index is unchecked before the counter drops. With two digits the
		// counter is 1, so the second dot clears and the counter becomes 0.
		switch (_currentPinDigit) {
			case 0:
				if (firstTryPin == null) {
					_firstDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				} else {
					_firstDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				}
				break;
			case 1:
				if (firstTryPin == null) {
					_secondDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				} else {
					_secondDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				}
				break;
			case 2:
				if (firstTryPin == null) {
					_thirdDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				} else {
					_thirdDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				}
				break;
			case 3:
				if (firstTryPin == null) {
					_fourthDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				} else {
					_fourthDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
				}
				break;
			default:
				break;
		}
		_currentPinDigit--;

	}

	@Override
	public void clearPin() {
		// Returns to the no-digit state, so the next insertDigit fills dot 0.
		_pinStringBuilder = new StringBuilder();
		_currentPinDigit = -1;

		// Only the dot row of the layout visible at this moment is reset.
		if (_pinTopLayout.getVisibility() == View.VISIBLE) {
			_firstDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_secondDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_thirdDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_fourthDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
		} else {

			_firstDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_secondDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_thirdDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
			_fourthDigitForSecond.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
		}

	}

	/**
	 * Index of the last filled dot; it is -1 after clearPin.
	 */
	public int getCurrentPinDigit() {
		return _currentPinDigit;
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}

}
