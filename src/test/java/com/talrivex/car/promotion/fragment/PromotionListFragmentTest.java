/*
 * Checks the promotions tab's list. In 保定市 it loads five rows with the newest first; its first row
 * opens a slide page and its second row opens the business detail with promotionId P1. Changing
 * the city in the prefs and posting UpdateHomeDataBean reloads the list, which then empties and
 * shows the placeholder image.
 */
package com.talrivex.car.promotion.fragment;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.home.activity.SlidePagerActivity;
import com.talrivex.car.promotion.activity.PromotionDetailForBusinessActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PromotionListFragmentTest {


    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theCitysPromotionsOpenTheirPagesAndACityWithoutAnyShowsThePlaceholder() {
        app.prefs.setCurrentCity("保定市");
        MainActivity main = Screens.launchApp();
        main.findViewById(R.id.promotion_id).performClick();
        ListView list = (ListView) main.findViewById(R.id.promotion_list_fragment);
        // Waits until the city's five promotions are in the adapter.
        idleUntil(() -> list.getAdapter().getCount() == 5);
        // getView with no view to reuse builds the first row afresh, so its texts are read as the
        // list would show them.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("保养季特惠", ((TextView) newest.findViewById(R.id.promotion_list_name)).getText().toString());
        // The row's date shows month and day only, with a trailing space.
        assertEquals("04月01日 ", ((TextView) newest.findViewById(R.id.promotion_list_time)).getText().toString());

        // The first row opens SlidePagerActivity titled 活动详情, while the second opens the business
        // detail and passes its promotionId.
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SlidePagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("活动详情", page.getStringExtra("adsName"));
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionDetailForBusinessActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("promotionId"));

        app.prefs.setCurrentCity("北京市");
        EventBus.getDefault().post(new UpdateHomeDataBean());
        idleUntil(() -> list.getAdapter().getCount() == 0);
        // The list was told: it holds no rows of the old city (and its next layout does not throw).
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pro_image_no_pro).getVisibility());
    }
}
