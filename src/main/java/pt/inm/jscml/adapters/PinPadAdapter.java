package pt.inm.jscml.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.AbstractPinPadScreen;

/**
 * Keys of the four-digit pin pad, laid out for a three-column grid:
 * 1 2 3 / 4 5 6 / 7 8 9 / clear 0 delete.
 * Each key calls the screen directly, so the grid needs no item click listener.
 */
public class PinPadAdapter extends BaseAdapter {

	private static final int KEYS_COUNT = 12;
	private static final int CLEAR_POSITION = 9;
	private static final int ZERO_POSITION = 10;
	private static final int DELETE_POSITION = 11;

	private AbstractPinPadScreen _screen;

	public PinPadAdapter(AbstractPinPadScreen screen) {
		_screen = screen;
	}

	@Override
	public int getCount() {
		return KEYS_COUNT;
	}

	/**
	 * The digit of the key, or -1 for the clear and delete keys.
	 */
	@Override
	public Object getItem(int position) {
		return getDigit(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int getDigit(int position) {
		if (position < CLEAR_POSITION) {
			return position + 1;
		}
		if (position == ZERO_POSITION) {
			return 0;
		}
		return -1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KeyHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(_screen).inflate(R.layout.pin_pad_item, parent, false);
			holder = new KeyHolder();
			holder.key = (TextView) convertView.findViewById(R.id.pin_pad_item_text);
			convertView.setTag(holder);
		} else {
			holder = (KeyHolder) convertView.getTag();
		}

		// A recycled cell may have been another kind of key, so text and icon are always reset.
		if (position == CLEAR_POSITION) {
			holder.key.setText(R.string.pin_pad_clear);
			holder.key.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (position == DELETE_POSITION) {
			holder.key.setText("");
			holder.key.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pin_pad_delete, 0, 0);
		} else {
			holder.key.setText(String.valueOf(getDigit(position)));
			holder.key.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == CLEAR_POSITION) {
					_screen.clearPin();
				} else if (position == DELETE_POSITION) {
					_screen.deleteDigit();
				} else {
					_screen.insertDigit(getDigit(position));
				}
			}
		});

		return convertView;
	}

	private class KeyHolder {
		public TextView key;
	}
}
