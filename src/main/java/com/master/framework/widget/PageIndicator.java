/*
 * Declares a page-change listener that binds to a ViewPager, optionally at a start position. It
 * also selects pages, accepts another page-change listener and is told when data changes.
 */
package com.master.framework.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
