/*
 * Tracks a bound ViewPager by registering itself as the pager's page-change listener and
 * forwarding every callback to an optional listener set through setOnPageChangeListener.
 * onPageScrolled records the page and its fractional offset, and onPageSelected records the snap
 * page. onDraw turns these into a position along the long axis, which is x when horizontal and y
 * otherwise. Style values come from attributes with resource defaults. setViewPager must be given
 * a pager that already has an adapter before setCurrentItem is called; until then nothing is drawn
 * and the long side measures only padding plus one pixel.
 */
package com.master.framework.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.master.framework.R;

/**
 * A row (or column) of circles, one per page of a ViewPager, with the current page's circle
 * filled. The filled circle follows the swipe, or jumps on page change when snap is set.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private float mRadius;
    private float mIndicatorPadding;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * Changes only in onPageSelected, so in snap mode the filled circle moves when a page is
     * selected, not during the drag.
     */
    private int mSnapPage;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPage to the next page, as given by
     * onPageScrolled.
     */
    private float mPageOffset;
    /**
     * Lets onPageSelected tell a change made while idle from one made during a swipe.
     */
    private int mScrollState;
    /**
     * Compared with LinearLayout.HORIZONTAL; any other value lays the circles out vertically.
     */
    private int mOrientation;
    private boolean mCentered;
    private boolean mSnap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        // The default style is a theme attribute, so a theme can style every indicator at once.
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
                res.getBoolean(R.bool.default_circle_indicator_centered));
        mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                res.getInteger(R.integer.default_circle_indicator_orientation));
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                res.getColor(R.color.default_circle_indicator_page_color)));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                res.getColor(R.color.default_circle_indicator_stroke_color)));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
                res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                res.getColor(R.color.default_circle_indicator_fill_color)));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
                res.getDimension(R.dimen.default_circle_indicator_radius));
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap,
                res.getBoolean(R.bool.default_circle_indicator_snap));
        // The gap between two circles; by default one radius.
        mIndicatorPadding = a.getDimension(R.styleable.CirclePageIndicator_indicatorPadding, mRadius);
        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        // Must come after every attribute read above.
        a.recycle();
    }

    /** The page whose circle is filled. */
    public int getmCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is bound, or while the adapter has no
        // pages.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();
        // Distance between the centres of two neighbouring circles.
        final float spacing = mRadius * 2 + mIndicatorPadding;
        final float shortOffset = shortPaddingBefore + mRadius;
        float longOffset = longPaddingBefore + mRadius;
        if (mCentered) {
            // Example: width 200, no padding, radius 4, gap 4 and 3 pages give spacing 12 and a
            // row 3*12-4 = 32 long, so longOffset = 4 + 100 - 16 = 88 and the centres fall at 88,
            // 100 and 112, symmetric about 100.
            longOffset += ((longSize - longPaddingBefore - longPaddingAfter) / 2.0f)
                    - ((count * spacing - mIndicatorPadding) / 2.0f);
        }
        // The page fill shrinks by half the stroke so that it sits inside the stroke ring drawn at
        // mRadius; with a zero stroke the radii match and the ring is skipped.
        float pageFillRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + (i * spacing);
            float x = horizontal ? drawLong : shortOffset;
            float y = horizontal ? shortOffset : drawLong;
            // A fully transparent page colour skips the fill entirely.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageFillRadius, mPaintPageFill);
            }
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(x, y, mRadius, mPaintStroke);
            }
        }
        // Example: without snap, page 1 scrolled 0.5 toward page 2 gives cx = 1.5 * spacing,
        // halfway between the second and third circles; with snap only mSnapPage counts.
        float cx = (mSnap ? mSnapPage : mCurrentPage) * spacing;
        if (!mSnap) {
            cx += mPageOffset * spacing;
        }
        float x = horizontal ? longOffset + cx : shortOffset;
        float y = horizontal ? shortOffset : longOffset + cx;
        canvas.drawCircle(x, y, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; the old pager's listener is cleared before a
        // new one is taken.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        // This replaces the pager's single listener, so any other code needing page callbacks must
        // register through this view's setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding comes first because setCurrentItem throws when no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Only mCurrentPage is set here; in snap mode the drawn position follows mSnapPage, which
        // onPageSelected updates.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count is read from the adapter on each draw, so a redraw picks up the new
        // count.
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the page on the leading side and the offset runs toward the
        // next one, so position 2 with offset 0.3 draws at 2.3 spacings without snap.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a swipe leaves the position to onPageScrolled, so the circle does not jump
        // ahead of the finger; when idle, for example after a jump with no animation, the change
        // is applied here.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
        int shortSpec = horizontal ? heightMeasureSpec : widthMeasureSpec;
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        int longPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int shortPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        // Example: horizontal, 5 pages, radius 4, gap 4 and no padding ask for 5*12 + 1 = 61
        // pixels; this counts one trailing gap more than onDraw's row, and resolveSize keeps an
        // exact size and caps the result at an at-most limit.
        int longSize = resolveSize((int) (longPadding + count * (mRadius * 2 + mIndicatorPadding) + 1), longSpec);
        // The short side is one diameter plus padding plus one, so radius 4 asks for 9.
        int shortSize = resolveSize((int) (shortPadding + 2 * mRadius + 1), shortSpec);
        // The long and short sizes are mapped back to width and height for the orientation.
        setMeasuredDimension(horizontal ? longSize : shortSize, horizontal ? shortSize : longSize);
    }
}
