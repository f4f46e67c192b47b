// Stand-in for NumberPicker (net.simonvt.numberpicker), written from the app's calls.
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks a value from a range: the value is shown between the one before and the one after it,
 * as numbers or as the displayed values given for the range. Dragging up moves to the following
 * values, dragging down to the earlier ones. As in Android's own picker, values wrap around at
 * the ends when the range holds more than four values, and stop at the ends otherwise.
 */
public class NumberPicker extends LinearLayout {

    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;

    private final TextView[] mRows = new TextView[SELECTOR_WHEEL_ITEM_COUNT];
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private String[] mDisplayedValues;
    private boolean mWrapSelectorWheel;
    private float mLastY;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine();
            if (i == SELECTOR_WHEEL_ITEM_COUNT / 2) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                row.setAlpha(0.5f);
            }
            mRows[i] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateRows();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        if (mWrapSelectorWheel) {
            value = wrap(value);
        } else {
            value = Math.max(mMinValue, Math.min(value, mMaxValue));
        }
        mValue = value;
        updateRows();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mValue < mMinValue) {
            mValue = mMinValue;
        }
        mWrapSelectorWheel = mMaxValue - mMinValue > SELECTOR_WHEEL_ITEM_COUNT;
        updateRows();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mValue > mMaxValue) {
            mValue = mMaxValue;
        }
        mWrapSelectorWheel = mMaxValue - mMinValue > SELECTOR_WHEEL_ITEM_COUNT;
        updateRows();
    }

    /**
     * The texts shown for the values from the minimum to the maximum, in order.
     */
    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        updateRows();
    }

    public void setNumberPickerTextColor(int color) {
        for (TextView row : mRows) {
            row.setTextColor(color);
        }
    }

    private int wrap(int value) {
        int count = mMaxValue - mMinValue + 1;
        return mMinValue + (((value - mMinValue) % count) + count) % count;
    }

    private void updateRows() {
        int middle = SELECTOR_WHEEL_ITEM_COUNT / 2;
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            int value = mValue + i - middle;
            if (mWrapSelectorWheel) {
                value = wrap(value);
            }
            mRows[i].setText(value < mMinValue || value > mMaxValue ? "" : format(value));
        }
    }

    private String format(int value) {
        return mDisplayedValues == null ? String.valueOf(value) : mDisplayedValues[value - mMinValue];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = mRows[SELECTOR_WHEEL_ITEM_COUNT / 2].getHeight();
                if (rowHeight > 0) {
                    while (event.getY() - mLastY >= rowHeight) {
                        setValue(mValue - 1);
                        mLastY += rowHeight;
                    }
                    while (mLastY - event.getY() >= rowHeight) {
                        setValue(mValue + 1);
                        mLastY -= rowHeight;
                    }
                }
                break;
        }
        return true;
    }
}
