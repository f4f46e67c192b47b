// Stand-in for datetimepicker (com.fourmob.datetimepicker.date), written from the app's calls.
package com.fourmob.datetimepicker.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A dialog for picking a date: the picked date on top, then one month of days under buttons
 * that step a month or a year back and forth (within the year range), and a button that
 * confirms. Tapping a day picks it; the listener is told the date (month counted from 0) when
 * it is confirmed, or straight away when the dialog closes on a single tap.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private static final int MIN_YEAR = 1902;
    private static final int MAX_YEAR = 2037;
    private static final int WEEKS_SHOWN = 6;
    private static final int SELECTED_COLOR = 0xFF33B5E5;

    private final Calendar mCalendar = Calendar.getInstance();
    private OnDateSetListener mCallBack;
    private boolean mVibrate;
    private boolean mCloseOnSingleTapDay = true;
    private int mMinYear = MIN_YEAR;
    private int mMaxYear = MAX_YEAR;
    private int mTextColorRes;
    private int mSelectedTextColorRes;
    private int mSelectorRes;

    /** The month on show, which need not be the picked date's. */
    private int mShownYear;
    private int mShownMonth;

    private TextView mHeaderView;
    private TextView mMonthView;
    private View mPreviousYearView;
    private View mPreviousMonthView;
    private View mNextMonthView;
    private View mNextYearView;
    private final TextView[] mDayViews = new TextView[WEEKS_SHOWN * 7];

    public DatePickerDialog() {
    }

    /**
     * @param month   counted from 0
     * @param vibrate whether picking a day and confirming give haptic feedback
     */
    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day,
            boolean vibrate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.mCallBack = onDateSetListener;
        datePickerDialog.mCalendar.set(year, month, day);
        datePickerDialog.mVibrate = vibrate;
        return datePickerDialog;
    }

    /**
     * Only dates from the start of minYear to the end of maxYear can be shown and picked.
     */
    public void setYearRange(int minYear, int maxYear) {
        // Unlike the library, which throws IllegalArgumentException for a range that ends before
        // it starts or reaches outside 1902 to 2037, this stub stores any range unchecked.
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    /**
     * Whether tapping a day confirms it at once (the default) instead of waiting for the button.
     */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    /**
     * Styles the days. Each value is a resource id, or 0 to keep the default.
     *
     * @param textColorRes         colour of the days
     * @param selectedTextColorRes colour of the picked day
     * @param selectorRes          drawable behind each day, shown in its selected state for the
     *                             picked day
     */
    public void setTextColors(int textColorRes, int selectedTextColorRes, int selectorRes) {
        mTextColorRes = textColorRes;
        mSelectedTextColorRes = selectedTextColorRes;
        mSelectorRes = selectorRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library's dialog swipes through months and opens a list of years from its header;
        // this stub instead builds a fixed six-week grid paged by step buttons, with no year list.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = requireContext();
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mHeaderView = new TextView(context);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mHeaderView.setTextColor(SELECTED_COLOR);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, 0, 0, padding);
        root.addView(mHeaderView);

        LinearLayout navigation = new LinearLayout(context);
        navigation.setGravity(Gravity.CENTER_VERTICAL);
        mPreviousYearView = navigationButton(context, "\u00AB", -12);
        mPreviousMonthView = navigationButton(context, "\u2039", -1);
        mMonthView = new TextView(context);
        mMonthView.setGravity(Gravity.CENTER);
        mMonthView.setTextColor(Color.BLACK);
        mMonthView.setTypeface(Typeface.DEFAULT_BOLD);
        mNextMonthView = navigationButton(context, "\u203A", 1);
        mNextYearView = navigationButton(context, "\u00BB", 12);
        navigation.addView(mPreviousYearView);
        navigation.addView(mPreviousMonthView);
        navigation.addView(mMonthView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        navigation.addView(mNextMonthView);
        navigation.addView(mNextYearView);
        root.addView(navigation);

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout weekdayRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView weekday = cell(context);
            weekday.setText(weekdays[(mCalendar.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            weekday.setTextColor(Color.GRAY);
            weekdayRow.addView(weekday, new LinearLayout.LayoutParams(0, dp(32), 1f));
        }
        root.addView(weekdayRow);

        for (int week = 0; week < WEEKS_SHOWN; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView day = cell(context);
                day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayOfMonthSelected((Integer) v.getTag());
                    }
                });
                mDayViews[week * 7 + i] = day;
                row.addView(day, new LinearLayout.LayoutParams(0, dp(40), 1f));
            }
            root.addView(row);
        }

        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneButtonClick();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mShownYear = mCalendar.get(Calendar.YEAR);
        mShownMonth = mCalendar.get(Calendar.MONTH);
        updateDisplay();
        return root;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    /**
     * A button that moves the month on show by months.
     */
    private TextView navigationButton(Context context, String label, final int months) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setTextColor(SELECTED_COLOR);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(12), 0, dp(12), 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mShownYear * 12 + mShownMonth + months;
                index = Math.max(mMinYear * 12, Math.min(index, mMaxYear * 12 + 11));
                mShownYear = index / 12;
                mShownMonth = index % 12;
                updateDisplay();
            }
        });
        return button;
    }

    private void onDayOfMonthSelected(int day) {
        mCalendar.set(mShownYear, mShownMonth, day);
        tryVibrate();
        updateDisplay();
        if (mCloseOnSingleTapDay) {
            onDoneButtonClick();
        }
    }

    private void onDoneButtonClick() {
        tryVibrate();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        dismiss();
    }

    private void tryVibrate() {
        if (mVibrate && getView() != null) {
            // Unlike the library, which vibrates through the system Vibrator service and so needs
            // the VIBRATE permission, this stub only asks the dialog's view for haptic feedback.
            getView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    private void updateDisplay() {
        mHeaderView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(mCalendar.getTime()));

        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mShownYear, mShownMonth, 1);
        mMonthView.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        boolean atStart = mShownYear == mMinYear && mShownMonth == 0;
        boolean atEnd = mShownYear == mMaxYear && mShownMonth == 11;
        mPreviousYearView.setEnabled(!atStart);
        mPreviousMonthView.setEnabled(!atStart);
        mNextMonthView.setEnabled(!atEnd);
        mNextYearView.setEnabled(!atEnd);

        int firstCell = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean pickedMonthShown = mCalendar.get(Calendar.YEAR) == mShownYear && mCalendar.get(Calendar.MONTH) == mShownMonth;
        int textColor = mTextColorRes != 0 ? requireContext().getColor(mTextColorRes) : Color.BLACK;
        int selectedTextColor = mSelectedTextColorRes != 0 ? requireContext().getColor(mSelectedTextColorRes) : Color.WHITE;
        for (int i = 0; i < mDayViews.length; i++) {
            TextView view = mDayViews[i];
            int day = i - firstCell + 1;
            if (day < 1 || day > daysInMonth) {
                view.setText("");
                view.setTag(null);
                view.setClickable(false);
                view.setSelected(false);
                view.setBackground(null);
                continue;
            }
            boolean picked = pickedMonthShown && day == mCalendar.get(Calendar.DAY_OF_MONTH);
            view.setText(String.valueOf(day));
            view.setTag(day);
            view.setClickable(true);
            view.setSelected(picked);
            view.setTextColor(picked ? selectedTextColor : textColor);
            view.setTypeface(picked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (mSelectorRes != 0) {
                view.setBackgroundResource(mSelectorRes);
            } else {
                view.setBackground(defaultSelector());
            }
        }
    }

    /**
     * A filled circle behind the picked day, nothing behind the others.
     */
    private static StateListDrawable defaultSelector() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(SELECTED_COLOR);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] { android.R.attr.state_selected }, circle);
        selector.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }
}
