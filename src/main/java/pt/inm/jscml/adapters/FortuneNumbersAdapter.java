/*
 * Fills a fixed number of number or star cells from a list of strings, showing the layout's own
 * placeholder text in cells beyond the end of the list.
 */
package pt.inm.jscml.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pt.inm.jscml.R;

public class FortuneNumbersAdapter extends ArrayAdapter<String> {
	
	private boolean _isStar;
	/**
	 * Number of cells reported to the grid, independent of how many values are held.
	 */
	private int _size;
	private List<String> _values;

	public FortuneNumbersAdapter(Context context, List<String> objects, boolean isStars, int size) {
		super(context, 0, objects);
		_isStar = isStars;
		_size = size;
		_values = objects;
	}
	
	@Override
	public int getCount() {
		// This can exceed the number of values. Cells past the end show the layout's default text.
		return _size;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FortuneHolder holder;
		View fortuneNumberView;
		
		if (convertView == null) {
			holder = new FortuneHolder();
			fortuneNumberView = LayoutInflater.from(getContext()).inflate(R.layout.fortune_number, null);
			holder.number = (TextView) fortuneNumberView.findViewById(R.id.tv_number);
			// Captured from the freshly inflated layout before any setText, so a recycled cell can
			// later be reset to the placeholder.
			holder.defaultText = holder.number.getText();
			fortuneNumberView.setTag(holder);
		} else {
			holder = (FortuneHolder) convertView.getTag();
			fortuneNumberView = convertView;
		}
		
		if (_isStar) {
			holder.number.setBackgroundResource(R.drawable.star_white);
		}
		
		// For example, size 5 with 3 values fills positions 0 to 2 and resets positions 3 and 4 to
		// the placeholder.
		if (position < _values.size()) {
			String item = getItem(position);
			holder.number.setText(item + "");
		} else {
			holder.number.setText(holder.defaultText);
		}
		
		return fortuneNumberView;
	}
	
	private class FortuneHolder {
		public TextView number;
		public CharSequence defaultText;
	}
}
