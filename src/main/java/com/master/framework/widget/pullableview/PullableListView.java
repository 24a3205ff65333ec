/*
 * Reports to PullToRefreshLayout whether the list shows its first or last row fully, with an empty
 * list counting as both.
 */
package com.master.framework.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that can be pulled at its first row and at its last.
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // With no rows there is nothing to scroll, so both pulls are allowed.
        if (getCount() == 0) {
            return true;
        }
        // The first row must be shown and its top must not be above the list's top.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // Children hold only the visible rows, so the last row's child index is last minus
            // first; with rows 10 to 14 shown it is 4.
            View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return last != null && last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
