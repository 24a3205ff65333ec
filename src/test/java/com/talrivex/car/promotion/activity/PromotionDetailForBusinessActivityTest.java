/*
 * Checks the business promotion detail that the promotions tab opens in 保定市: claiming its coupon,
 * and the button text that the promotion's dates choose. setUp launches the app on that tab and
 * waits for its rows. detail() taps the row with the given promotionId, takes the screen the tap
 * started through Screens.startNext, and waits until its button has a text, since the button stays
 * empty until the detail's request is answered.
 */
package com.talrivex.car.promotion.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.me.activity.MyCouponListActivity;
import com.talrivex.car.promotion.bean.PromotionInfo;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionDetailForBusinessActivityTest {

    private MainActivity main;
    private ListView promotions;

    @Rule
    public final AppRule app = new AppRule();

    /** The app in 保定市, on its promotions tab. */
    @Before
    public void setUp() {
        // The city is set before the launch so the tab's first load asks for that city's
        // promotions.
        app.prefs.setCurrentCity("保定市");
        main = Screens.launchApp();
        main.findViewById(R.id.promotion_id).performClick();
        promotions = (ListView) main.findViewById(R.id.promotion_list_fragment);
        // Waits for the rows, because detail() finds its row by scanning the adapter.
        idleUntil(() -> promotions.getAdapter().getCount() > 0);
    }

    /** The detail as a tap on its row of the promotions tab opens it. */
    private PromotionDetailForBusinessActivity detail(String promotionId) {
        for (int i = 0; i < promotions.getAdapter().getCount(); i++) {
            // Each row's PromotionInfo is matched by its promotionId, and the matching row is
            // tapped with its position as both position and id.
            if (promotionId.equals(((PromotionInfo) promotions.getAdapter().getItem(i)).getPromotionId())) {
                promotions.performItemClick(null, i, i);
            }
        }
        PromotionDetailForBusinessActivity detail = Screens.startNext(main, PromotionDetailForBusinessActivity.class);
        idleUntil(() -> button(detail).getText().length() > 0);
        return detail;
    }

    private static Button button(PromotionDetailForBusinessActivity detail) {
        return (Button) detail.findViewById(R.id.promotion_link_btn);
    }

    @Test
    public void aCouponIsClaimedOncePerUserAndThenLeadsToMyCoupons() {
        PromotionDetailForBusinessActivity detail = detail("P1");
        assertEquals("￥10", ((TextView) detail.findViewById(R.id.price_text_view)).getText().toString());
        assertEquals("有效期 : 2025/03/05—2099/12/31", ((TextView) detail.findViewById(R.id.time_text_tiew)).getText().toString());
        assertEquals("立即领取", button(detail).getText().toString());
        // A claim while logged out opens LoginActivity for result and claims nothing.
        button(detail).performClick();
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        String userId = Login.as(app.backend, "13700001111");
        // After the login answers RESULT_OK, the next tap claims the coupon; the toast 领取成功 marks
        // the answer, and the button turns to its claimed text.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        button(detail).performClick();
        idleUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取，去查看", button(detail).getText().toString());
        assertTrue(app.backend.data.getAsJsonArray("userCoupons").asList().stream().anyMatch(c ->
                userId.equals(c.getAsJsonObject().get("userId").getAsString())
                        && "C1".equals(c.getAsJsonObject().get("couponId").getAsString())));
        // Once claimed, the button opens MyCouponListActivity instead of claiming again.
        button(detail).performClick();
        assertEquals(MyCouponListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A new detail of P1 shows the claimed state for the same user, so a coupon is claimed
        // once per user.
        PromotionDetailForBusinessActivity again = detail("P1");
        assertEquals("已领取，去查看", button(again).getText().toString());
        button(again).performClick();
        assertEquals(MyCouponListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDatesDecideTheButton() {
        // P3 has not started, so its button counts the days to its start; P4 has ended and P5 is
        // past its term. All three buttons are disabled.
        Button notStarted = button(detail("P3"));
        assertTrue(notStarted.getText().toString().matches("距离活动开始还有\\d+天"));
        assertFalse(notStarted.isEnabled());
        Button ended = button(detail("P4"));
        assertEquals("距离已结束", ended.getText().toString());
        assertFalse(ended.isEnabled());
        Button expired = button(detail("P5"));
        assertEquals("已超期", expired.getText().toString());
        assertFalse(expired.isEnabled());
    }
}
