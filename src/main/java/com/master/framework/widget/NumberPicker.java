package com.master.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.R;

/**
 * A number between a minimum and a maximum (layout number_picker) with a button above to count up
 * and one below to count down; past either end it wraps round to the other.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private TextView inputText;
    private int start;
    private int end;
    private int current;
    private OnChangedListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this);
        inputText = (TextView) findViewById(R.id.timepicker_input);
        findViewById(R.id.increment).setOnClickListener(this);
        findViewById(R.id.decrement).setOnClickListener(this);
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the range; the current number is kept inside it. */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        current = Math.max(start, Math.min(end, current));
        updateView();
    }

    public void setCurrent(int current) {
        this.current = current;
        updateView();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public void onClick(View v) {
        int old = current;
        if (v.getId() == R.id.increment) {
            current = current >= end ? start : current + 1;
        } else {
            current = current <= start ? end : current - 1;
        }
        updateView();
        if (listener != null) {
            listener.onChanged(this, old, current);
        }
    }

    private void updateView() {
        inputText.setText(String.valueOf(current));
    }
}
