/*
 * Draws a vertical picker from a WheelViewAdapter and moves it with touch. onTouchEvent adds up
 * the finger's travel in scrollOffset and turns each half item of it into a step of currentItem,
 * telling the changing listeners through setCurrent. onDraw paints the highlight band, then the
 * rows around currentItem shifted by scrollOffset. Releasing sets scrollOffset back to 0, so the
 * current row snaps into the band.
 */
package com.master.framework.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.master.framework.R;
import com.master.framework.util.ViewUtil;
import com.master.framework.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items, the current one in the middle band. Dragging moves the
 * items with the finger; the current item changes once the drag passes half an item, and on
 * release the wheel settles on it.
 */
public class WheelView extends View {

    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    /**
     * Sets the default height in rows; onDraw draws visibleItems / 2 + 1 rows on each side of the
     * current one.
     */
    private int visibleItems = 5;
    private int currentItem;
    /** How far the items are drawn past the current one while dragging, in pixels. */
    private int scrollOffset;
    private float lastTouchY;
    private int itemHeight;
    /**
     * Row views kept between draws and handed back to the adapter to reuse, one slot per drawn
     * row.
     */
    private View[] itemViews = new View[0];
    private Drawable centerDrawable;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = ViewUtil.dip2px(context, ITEM_HEIGHT_DP);
        centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for visibleItems rows (5 × 40dp = 200dp by default) and yields to an
        // exact or smaller limit from the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel does not take the touch, which leaves it to other views.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive offset, which draws the rows higher.
                scrollOffset += (int) (lastTouchY - event.getY());
                lastTouchY = event.getY();
                int item = currentItem;
                int last = viewAdapter.getItemsCount() - 1;
                // Example with 100-pixel items: an offset of 130 passes 50, so the item moves on
                // by one and the offset becomes 30, which ends the loop; both loops stop at the
                // first and last items.
                while (scrollOffset > itemHeight / 2 && item < last) {
                    item++;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2 && item > 0) {
                    item--;
                    scrollOffset += itemHeight;
                }
                // At either end the wheel stops half an item past the last entry.
                scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
                // Listeners hear once per event, with the item before and after, even when one
                // move passes several items.
                setCurrent(item);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no settling animation: the current row snaps back into the band.
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void setCurrent(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Top of the middle band where the current row sits; the highlight is drawn first, so the
        // rows draw over it.
        int centerTop = (getHeight() - itemHeight) / 2;
        centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
        centerDrawable.draw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2 + 1;
        // The slot array is rebuilt only when visibleItems changes the row count; otherwise the
        // reused views are kept.
        if (itemViews.length != half * 2 + 1) {
            itemViews = new View[half * 2 + 1];
        }
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            View view = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, itemViews[i + half], null)
                    : viewAdapter.getEmptyItem(itemViews[i + half], null);
            itemViews[i + half] = view;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Row i sits i items away from the band and is lifted by scrollOffset; each view is
            // measured and laid out at one item's size before it is drawn.
            canvas.translate(0, centerTop + i * itemHeight - scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
