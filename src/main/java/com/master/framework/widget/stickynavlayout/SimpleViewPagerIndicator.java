package com.master.framework.widget.stickynavlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.master.framework.util.ViewUtil;

/**
 * A row of equal tabs over a ViewPager with a line under the current one. The owner moves the line
 * with scroll and colours the tabs with resetTextView and setCurrentPageIndicatorTextView; a tap
 * on a tab is reported with its position.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_TEXT_NORMAL = Color.parseColor("#515151");
    private static final int COLOR_INDICATOR = Color.parseColor("#2F7FE0");

    private String[] mTitles;
    private int mTabCount;
    /** The line's place in tabs: the current position plus the scroll offset. */
    private float mIndicatorPosition;
    private Paint mPaint = new Paint();
    private OnPagerIndicatorClickListener onPagerIndicatorClickListener;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_INDICATOR);
        mPaint.setStrokeWidth(ViewUtil.dip2px(context, 2));
    }

    public interface OnPagerIndicatorClickListener {
        void onPagerIndicatorClickListener(int position);
    }

    public void setOnPagerIndicatorClickListener(OnPagerIndicatorClickListener listener) {
        onPagerIndicatorClickListener = listener;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        mTabCount = titles.length;
        removeAllViews();
        for (int i = 0; i < mTabCount; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT_NORMAL);
            tv.setText(mTitles[i]);
            tv.setTextSize(14);
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPagerIndicatorClickListener != null) {
                        onPagerIndicatorClickListener.onPagerIndicatorClickListener(position);
                    }
                }
            });
            addView(tv, lp);
        }
    }

    /** Gives every tab the normal colour. */
    public void resetTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(COLOR_TEXT_NORMAL);
        }
    }

    /** Gives the tab at position the indicator colour. */
    public void setCurrentPageIndicatorTextView(int position) {
        if (position >= 0 && position < getChildCount()) {
            ((TextView) getChildAt(position)).setTextColor(COLOR_INDICATOR);
        }
    }

    /** Puts the line under the tab at position, moved on by offset (0 to 1) of a tab. */
    public void scroll(int position, float offset) {
        mIndicatorPosition = position + offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTabCount == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / mTabCount;
        float x = tabWidth * mIndicatorPosition;
        float y = getHeight() - mPaint.getStrokeWidth() / 2;
        canvas.drawLine(x, y, x + tabWidth, y, mPaint);
    }
}
