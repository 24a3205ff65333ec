/*
 * Opens an order's details the way the order list does: by tapping the row and starting
 * OrderDetailsActivity with the exact intent that the list sent for a result. It then waits for
 * the store data, checks the dial and map intents built from it, and checks that a successful
 * payment result makes the details screen finish with RESULT_OK.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.OrderFixtures.order;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.basicservice.activity.PrayOrderActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void anOrderToPayShowsItsStoreDialsMapsAndPays() {
        String userId = Login.as(app.backend, "13800008001");
        String orderId = order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        MyOrderListActivity orders = Screens.start(MyOrderListActivity.class, new Intent());
        ListView list = (ListView) orders.findViewById(R.id.order_list_view);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Reusing the list's own intent gives the details screen the same extras that a real tap
        // would pass.
        Activity activity = Screens.start(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivityForResult().intent);

        TextView address = (TextView) activity.findViewById(R.id.order_details_addressTextView);
        // The store address arrives after start, so the test waits for it before checking the
        // order number and opening hours.
        idleUntil(() -> "保定市竞秀区东风中路188号".equals(address.getText().toString()));
        assertEquals(orderId, ((TextView) activity.findViewById(R.id.order_details_order_num)).getText().toString());
        assertEquals("营业时间:08:00-20:00", ((TextView) activity.findViewById(R.id.order_details_workTimeTextView)).getText().toString());

        activity.findViewById(R.id.order_details_call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the store's phone number as a tel: URI.
        assertEquals("tel:03125961234", dial.getDataString());
        activity.findViewById(R.id.order_detail_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the store's coordinates as string extras.
        assertEquals("38.8770", map.getStringExtra("Latitude"));

        activity.findViewById(R.id.order_details_confirm_pay).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrayOrderActivity.class.getName(), pay.intent.getComponent().getClassName());
        // An OK result from payment is passed on: the details screen finishes with RESULT_OK
        // itself, so the list can refresh.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
