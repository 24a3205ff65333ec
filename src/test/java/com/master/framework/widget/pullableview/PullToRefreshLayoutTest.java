/*
 * Builds a pull-to-refresh layout around a pullable list and counts the refresh and load-more
 * callbacks. setUp lays the views out before each test, so the header height and the list position
 * can be measured. One test starts a refresh from code and then finishes it; the other pulls up
 * with load-more off and then on.
 */
package com.master.framework.widget.pullableview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.master.framework.R;
import com.talrivex.car.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    private PullToRefreshLayout layout;
    private PullableListView list;
    /**
     * Callback counts; JUnit makes a new instance for each test, so they start at zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullToRefreshLayout(activity);
        list = new PullableListView(activity);
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoRefreshCallsOnRefreshAndRefreshFinishPutsTheListBack() {
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);
        // While refreshing, the list sits below the header, pushed down by exactly the header's
        // height.
        assertEquals(layout.findViewById(R.id.head_view).getHeight(), list.getTop());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // 刷新成功 means the refresh succeeded; the list is not put back at once.
        assertEquals("刷新成功", ((TextView) layout.findViewById(R.id.state_tv)).getText().toString());
        // Two seconds of looper time runs the delayed step that slides the list back to top 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getTop());
    }

    @Test
    public void pullUpLoadsMoreOnlyWhileLoadMoreIsAllowed() {
        // With load-more off, a pull up must not call onLoadMore; turning it on lets the same pull
        // call it once, and a pull up never counts as a refresh.
        layout.setCanLoadMore(false);
        Screens.pullUp(layout);
        assertEquals(0, loads);

        layout.setCanLoadMore(true);
        Screens.pullUp(layout);
        assertEquals(1, loads);
        assertEquals(0, refreshes);
    }
}
