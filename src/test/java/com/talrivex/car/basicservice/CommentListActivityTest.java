/*
 * Opens the comment list screen for store 1001 and checks its three pages of comments: all, good
 * and bad. The page helper finds the list shown at a given pager index. Each step waits with
 * idleUntil until that page exists and its adapter holds the expected number of comments before it
 * reads any rows. The test also taps a comment's second picture and checks that the image viewer
 * intent it starts carries index 1 and both picture files.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.basicservice.StoreTestSupport.texts;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.master.framework.widget.ImagePagerActivity;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.CommentListActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns the pager child whose left edge equals index times the pager width. For example,
     * index 2 in a 720-wide pager matches a child at left 1440. Returns null while no page is laid
     * out there, so callers check for null before reading its adapter.
     */
    private static ListView page(CommentListActivity activity, int index) {
        View pager = activity.findViewById(R.id.view_page);
        ListView shown = null;
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            ListView list = (ListView) ((android.view.ViewGroup) pager).getChildAt(i);
            if (list.getLeft() == index * pager.getWidth()) {
                shown = list;
            }
        }
        return shown;
    }

    @Test
    public void allGoodAndBadCommentsAndTheirPictures() {
        // As the store home's comment "more" row opens it.
        CommentListActivity activity = Screens.start(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("businessId", "1001"));
        // The first page lists all comments, four of them here.
        idleUntil(() -> page(activity, 0) != null && page(activity, 0).getAdapter().getCount() == 4);
        ListView all = page(activity, 0);
        View newest = all.getAdapter().getView(0, null, all);
        assertEquals("[小周, 2026-11-18 10:20, 洗得很干净，服务态度好，下次还来。, 标准洗车(5座)]",
                texts(newest).toString());
        GridView pictures = (GridView) newest.findViewById(R.id.gridView);
        assertEquals(2, pictures.getAdapter().getCount());
        // Position 1 is the second picture, so the viewer should open on index 1 of the two URLs.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        // Only the text after each URL's last slash is compared, so the assert does not depend on
        // the rest of the address.
        assertArrayEquals(new String[] {"comment-1.png", "comment-2.png"}, new String[] {
                last(pager.getStringArrayExtra("image_urls")[0]), last(pager.getStringArrayExtra("image_urls")[1])});

        // Tapping the good tab brings up page 1, which holds two comments; the bad tab brings up
        // page 2, which holds one.
        activity.findViewById(R.id.good_text_view).performClick();
        idleUntil(() -> page(activity, 1) != null && page(activity, 1).getAdapter().getCount() == 2);
        activity.findViewById(R.id.bad_text_view).performClick();
        idleUntil(() -> page(activity, 2) != null && page(activity, 2).getAdapter().getCount() == 1);
        ListView bad = page(activity, 2);
        // Text 2 of a row is the comment content, following the name, time, content, service order
        // seen in the newest row.
        assertEquals("排队太久，车门边缘没擦干净。", texts(bad.getAdapter().getView(0, null, bad)).get(2));
    }

    /**
     * If there is no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole
     * string comes back.
     */
    private static String last(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
