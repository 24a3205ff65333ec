/*
 * Drives the coupon picker the way payment opens it: with a "serviceId" extra, for a logged-in
 * user on the AppRule backend who holds three coupons. The coupons are an expired one, one for
 * another service and a usable one for the requested service. The test checks that all three are
 * listed in the order they were seeded and that the first two are labelled unusable. It also
 * checks that a recycled row gets its usable look back, and that only a tap on the usable coupon
 * finishes the screen with RESULT_OK and the chosen CouponBean in the "coupon" extra.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.OrderFixtures.coupon;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.bean.CouponBean;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void fromPaymentAUsableCouponOfTheServiceIsHandedBack() {
        // Login.as registers the user on app.backend and returns the id that the seeded coupons
        // are keyed to.
        String userId = Login.as(app.backend, "13800001001");
        // The coupon arguments are id, service id, start and end. This one ends in the past, so it
        // is expected to show as expired.
        coupon(userId, "EXPIRED", "100101", "2020-01-01 00:00:00", "2020-12-31 23:59:59");
        // Valid dates, but its service id differs from the "serviceId" extra, so it is expected to
        // show as not applicable.
        coupon(userId, "OTHER", "100103", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
        coupon(userId, "WASH", "100101", "2020-01-01 00:00:00", "2099-12-31 23:59:59");
        // As PayOrderActivity opens it for a service.
        Intent intent = new Intent().putExtra("serviceId", "100101");
        Activity activity = Screens.start(MyCouponListActivity.class, intent);
        ListView list = (ListView) activity.findViewById(R.id.coupon_list_view);
        // The list fills after the screen starts, so the test idles the main looper until all
        // three coupons are in the adapter before reading any row.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonuse_coupon_btn).getVisibility());

        View expired = list.getAdapter().getView(0, null, list);
        // The expired row shows the expiry label followed by the end date cut to its day part.
        assertEquals("已过期,有效期至2020-12-31", ((TextView) expired.findViewById(R.id.coupon_time_text_view)).getText().toString());
        View other = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) other.findViewById(R.id.coupon_time_text_view)).getText().toString().startsWith("不适用"));

        // The expired coupon's row reused for the usable one looks usable again.
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        // Row 0 (expired) is passed as convertView for row 2, so the adapter must reset the check
        // image and price background that the expired binding changed; otherwise the usable coupon
        // would inherit the greyed-out look.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.selected_img_button).getVisibility());
        assertEquals(activity.getColor(R.color.orange), ((ColorDrawable) reused.findViewById(R.id.price_text_view).getBackground()).getColor());

        list.performItemClick(expired, 0, 0);
        list.performItemClick(other, 1, 1);
        // Taps on the expired and the not-applicable rows must leave the screen open with no
        // result.
        assertFalse(activity.isFinishing());

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CouponBean picked = (CouponBean) shadowOf(activity).getResultIntent().getSerializableExtra("coupon");
        assertEquals("WASH", picked.getCouponId());
        // The returned bean carries the picked coupon's fields, here its id and the price the
        // fixture gave it.
        assertEquals("10", picked.getPrice());
    }
}
