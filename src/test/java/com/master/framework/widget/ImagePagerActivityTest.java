/*
 * Opens the image pager on three served picture URLs at index 1. It checks the starting page, the
 * one-based indicator, that the page loads the picture at that URL, and that paging updates the
 * indicator.
 */
package com.master.framework.widget;

import static com.talrivex.car.testing.DevicePictures.png;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.master.framework.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void showsTheGivenPicturesFromTheIndex() throws Exception {
        BackendServer backend = app.backend;
        // wide.png is kept twice and tall.png once, so only position 1 holds a picture taller than
        // it is wide.
        String[] urls = {backend.keepFile("wide.png", png(40, 20)), backend.keepFile("tall.png", png(20, 40)),
                backend.keepFile("wide.png", png(40, 20))};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_urls", urls).putExtra("image_index", 1);
        ImagePagerActivity activity = Screens.start(ImagePagerActivity.class, intent);
        ViewPager pager = activity.findViewById(R.id.pager);
        TextView indicator = activity.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        // The indicator is one-based: index 1 of 3 shows 2/3.
        assertEquals("2/3", indicator.getText().toString());

        // instantiateItem gives the fragment for position 1, whose image is filled in
        // asynchronously; idleUntil waits until a drawable appears.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ImageView image = page.getView().findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() != null);
        // The 20 by 40 tall.png is the only portrait picture, so this shows that position 1
        // displays the second URL.
        assertTrue(image.getDrawable().getIntrinsicHeight() > image.getDrawable().getIntrinsicWidth());

        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }
}
