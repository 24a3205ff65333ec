package com.master.framework.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.master.framework.R;

import java.util.Calendar;

/**
 * A date popup (layout select_date_view) with a picker each for year, month and day. getAge gives
 * the picked date as "yyyy-MM-dd", or "MM-dd" when made without the year. The day stays within the
 * picked month. The owner sets what the submit button does; cancel closes the popup.
 */
public class SelectDateView extends PopupWindow {

    /** Shows the year picker, and getAge starts with the year. */
    public static final int WITH_YEAR = 0;
    /** The earliest year offered. */
    private static final int START_YEAR = 1970;

    private int mode;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private Button btn_submit;

    /** Starts at today's date. */
    public SelectDateView(Activity context, int mode) {
        this(context, mode, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1 to 12
     */
    public SelectDateView(Activity context, int mode, int year, int month, int day) {
        super(context);
        this.mode = mode;
        View view = LayoutInflater.from(context).inflate(R.layout.select_date_view, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.year);
        monthPicker = (NumberPicker) view.findViewById(R.id.month);
        dayPicker = (NumberPicker) view.findViewById(R.id.day);
        btn_submit = (Button) view.findViewById(R.id.submit);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yearPicker.setRange(START_YEAR, Math.max(year, Calendar.getInstance().get(Calendar.YEAR)));
        yearPicker.setCurrent(year);
        monthPicker.setRange(1, 12);
        monthPicker.setCurrent(month);
        dayPicker.setCurrent(day);
        updateDayRange();
        NumberPicker.OnChangedListener dayRangeListener = new NumberPicker.OnChangedListener() {
            @Override
            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnChangeListener(dayRangeListener);
        monthPicker.setOnChangeListener(dayRangeListener);
        if (mode != WITH_YEAR) {
            yearPicker.setVisibility(View.GONE);
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.CustomListAlertDialog);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** The days of the picked month; a day past its end becomes its last day. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getCurrent(), monthPicker.getCurrent() - 1, 1);
        dayPicker.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Button getBtn_submit() {
        return btn_submit;
    }

    /** The picked date, "yyyy-MM-dd" (or "MM-dd" without the year). */
    public StringBuilder getAge() {
        StringBuilder sb = new StringBuilder();
        if (mode == WITH_YEAR) {
            sb.append(yearPicker.getCurrent()).append('-');
        }
        return sb.append(String.format("%02d-%02d", monthPicker.getCurrent(), dayPicker.getCurrent()));
    }
}
