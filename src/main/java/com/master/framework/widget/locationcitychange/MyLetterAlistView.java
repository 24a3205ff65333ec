/*
 * Draws the 26 letters in equal bands down the view's height and maps each touch's vertical
 * position onto a band. The choose index, shared by dispatchTouchEvent and onDraw, highlights the
 * touched letter and stops repeat callbacks while the finger stays in one band. Lifting or
 * cancelling resets it to -1 and redraws with no highlight.
 */
package com.master.framework.widget.locationcitychange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.master.framework.util.ViewUtil;

/**
 * The A to Z index down the side of a list. Touching or sliding over a letter reports that letter
 * once each time the touched letter changes.
 */
public class MyLetterAlistView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is touched, so no band matches and nothing is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public MyLetterAlistView(Context context) {
        super(context);
    }

    public MyLetterAlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Computed as a float so the bands split the height exactly. For example, a height of 520
        // gives 20 per letter.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(ViewUtil.dip2px(getContext(), 12));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2F7FE0") : Color.parseColor("#515151"));
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at the bottom of each band, so with 20-pixel bands A is drawn at y
            // 20 and B at y 40.
            canvas.drawText(LETTERS[i], x, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a band index. With a height of 520, y 45 gives 45/520*26 = 2.25, truncated to
        // 2, which is C. Truncation toward zero turns a slightly negative y into 0, and anything
        // from 26 up is rejected by the range check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // Claims every event so the view keeps receiving the whole gesture, including moves that
        // leave its bounds.
        return true;
    }
}
