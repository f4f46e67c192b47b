// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), written from the app's calls.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array. Each item is shown as one centred line of text: the item
 * itself when it is a CharSequence, otherwise its toString().
 */
public class ArrayWheelAdapter<T> {

    /** Text size in sp. */
    public static final int DEFAULT_TEXT_SIZE = 24;
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    private final Context mContext;
    private final T[] mItems;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private int mTextColor = DEFAULT_TEXT_COLOR;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    /**
     * @param textSize the item text size in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    /**
     * The text shown for the item, or null when index is outside the array.
     */
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < mItems.length) {
            T item = mItems[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    public T getItemAtPosition(int position) {
        return mItems[position];
    }

    /**
     * The view for the item at index, reusing convertView when there is one.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            view.setLines(1);
            view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
        }
        view.setTextColor(mTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setText(getItemText(index));
        return view;
    }
}
