/*
 * Shows an on-screen QWERTY grid for typing a password and returns the password as the activity
 * result. onCreate finds the views, builds two adapters from the big and small key lists with the
 * small one shown, and wires the buttons. The case button cycles through three states held in
 * _isShifted and _isCapsLocked, with at most one true at a time, and the grid changes by swapping
 * adapters. A key pressed while shifted switches back to lowercase after that one character. The
 * delete button trims or clears the text, or closes the screen when the field is empty.
 */
package pt.inm.jscml.screens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;

public class QwertyKeyboardScreen extends Screen {
	
	private final static String TAG = QwertyKeyboardScreen.class.getSimpleName();
	

	private QwertyKeyboardAdapter _adapterBig;
	private QwertyKeyboardAdapter _adapterSmall;

	private TextView _password;
	
	// The keyboard grid
	private GridView _keyboardGrid;

	// delete or clear password
	private ImageView _deleteClearButton;

	// upper or lower case button
	private ImageView _upperLowerButton;

	// proceed button
	private ImageView _proceedButton;

	/**
	 * True for a one-key shift; cleared by the next key press or by moving on to caps lock.
	 */
	private boolean _isShifted = false;

	/**
	 * True while caps lock holds the big keys on the grid.
	 */
	private boolean _isCapsLocked = false;

	@Override
	protected String doGetTag() {
		return TAG;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qwerty_keyborad_screen);

		doFindViews();

		doPopulateViews();

		doAddListeners();

	}

	@Override
	protected boolean showLayoutInLandscape() {
		return true;
	}
	/**
	 * finds the views from the layout
	 */
	private void doFindViews() {
		
		_password = (TextView) findViewById(R.id.qwerty_keyboard_password);
		_keyboardGrid = (GridView) findViewById(R.id.qwerty_keyboard_grid);
		_deleteClearButton = (ImageView) findViewById(R.id.qwerty_keyboard_delete_clear);
		_upperLowerButton = (ImageView) findViewById(R.id.qwerty_keyboard_upper_lower_case);
		_proceedButton = (ImageView) findViewById(R.id.qwerty_keyboard_proceed);
		
	}

	/**
	 * sets the views to show the proper information
	 * @see Constants.SignInConstants#BIG_KEYS
	 * @see Constants.SignInConstants#SMALL_KEYS
	 */
	private void doPopulateViews() {
		
		_adapterBig = new QwertyKeyboardAdapter(this, Constants.SignInConstants.BIG_KEYS);
		_adapterSmall = new QwertyKeyboardAdapter(this, Constants.SignInConstants.SMALL_KEYS);
		_keyboardGrid.setAdapter(_adapterSmall);
		
	}

	/**
	 * Adds listeners to the views in the current screen
	 */
	private void doAddListeners() {
		_deleteClearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CharSequence passwordValue = _password.getText();
				// With nothing left to delete, the click closes the screen without setting a
				// result.
				if (passwordValue.length() <= 0) {
					finish();
					return;
				}
				_password.setText(passwordValue.subSequence(0, passwordValue.length()-1));
			}
		});
		
		// A long press empties the field; returning true consumes it so the plain click does not
		// also run.
		_deleteClearButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				_password.setText("");
				return true;
			}
		});
		
		_upperLowerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Click order: lowercase goes to shifted, shifted goes to caps locked, and caps
				// locked goes back to lowercase.
				if (_isShifted) {
					_isShifted = false;
					setKeyboardCapsLocked();
				} else if (_isCapsLocked) {
					unSetKeyboardCapsLocked();
				} else {
					setKeyboardShifted();
				}
			}
		});
		
		_proceedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty password is ignored and the screen stays open.
				if (_password.length() == 0) {
					// nothing for now
					return;
				} else {
					final Intent result = new Intent();
					// The typed text is returned under "::passwordResponse::" with RESULT_OK.
					result.putExtra("::passwordResponse::", _password.getText().toString());
					setResult(RESULT_OK, result);
					finish();
				}
			}
		});
	}
	
	/**
	 * sets the keyboard shift information (status, keys)
	 */
	private void setKeyboardShifted() {
		_isShifted = true;
		_keyboardGrid.setAdapter(_adapterBig);
	}

	/**
	 * unsets the keyboard shift information (status, background)
	 */
	private void unSetKeyboardShifted() {
		_isShifted = false;
		_keyboardGrid.setAdapter(_adapterSmall);
		_upperLowerButton.setBackgroundResource(R.drawable.green_to_white_selector);
	}
	
	/**
	 * sets the keyboard caps locked information (status, background)
	 */
	private void setKeyboardCapsLocked() {
		_isCapsLocked = true;
		_keyboardGrid.setAdapter(_adapterBig);
		_upperLowerButton.setBackgroundResource(R.color.steps_light_green);
	}
	
	/**
	 * unsets the keyboard caps locked information (status, background)
	 */
	private void unSetKeyboardCapsLocked() {
		_isCapsLocked = false;
		_keyboardGrid.setAdapter(_adapterSmall);
		_upperLowerButton.setBackgroundResource(R.drawable.green_to_white_selector);
	}
	
	/**
	 * Serves key labels from its own copy of the list. The ArrayAdapter base is built empty with
	 * resource 0, so getCount and getView are overridden to use items instead.
	 */
	private class QwertyKeyboardAdapter extends ArrayAdapter<String> {
		ArrayList<String> items;

		public QwertyKeyboardAdapter(final Context context, final ArrayList<String> items) {
			super(context, 0);
			this.items = new ArrayList<String>(items);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
	
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View row = convertView;
	
			if (row == null) {
				// A recycled row is reused as it is; only a missing row is inflated.
				row = getLayoutInflater().inflate(R.layout.qwerty_keyboard_cell, null);
			}
	
			final TextView keyText = (TextView) row.findViewById(R.id.qwerty_keyboard_key_text);
			keyText.setText(items.get(position));
			
			// The listener is set on every call, so a recycled row gets the listener for its new
			// position.
			keyText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_password.append(items.get(position));
					// A shift applies to one character only.
					if (_isShifted) {
						unSetKeyboardShifted();
					}
				}
			});
			
			return row;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On API level O_MR1 and above, and only on non-tablets, the screen requests sensor
		// portrait when paused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && !isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
}
