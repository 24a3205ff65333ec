/*
 * Opens the order screen with the extras the store list's pay button sends and checks the masked
 * phone and the price. It then submits and waits for the screen to finish. Afterwards it checks
 * the success toast, that My Orders opens next, and that the backend's orders section holds the
 * user's order with status D, price 25, the service name and store 1001.
 */
package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.me.activity.MyOrderListActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void submittingMakesAnOrderToPayAndOpensMyOrders() {
        String userId = Login.as(app.backend, "13800002001");
        // As the store list's pay button opens it.
        Intent intent = new Intent().putExtra("businessId", "1001").putExtra("businessName", "蓝天汽车美容(东风路店)")
                .putExtra("serviceId", "100101").putExtra("serviceName", "标准洗车(5座)").putExtra("consumption", "25")
                .putExtra("serviceDetails", "外观清洗").putExtra("offPrice", "25").putExtra("serviceType", "WASH");
        Activity activity = Screens.start(CreateOrderActivity.class, intent);
        // Only the first three and last four digits of 13800002001 show; the middle four are
        // masked.
        assertEquals("138****2001", ((TextView) activity.findViewById(R.id.tv_telphone_num)).getText().toString());
        // consumption and offPrice are both 25, so this assert does not tell which of the two the
        // price shows.
        assertEquals("￥25", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the backend answers, so the checks below wait for that.
        idleUntil(activity::isFinishing);

        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = record("orders", "userId", userId);
        // D is the status a submitted order gets here; the cash payment test moves an order from D
        // to E.
        assertEquals("D", order.get("orderStatusId").getAsString());
        assertEquals("25", order.get("orderPrice").getAsString());
        assertEquals("标准洗车(5座)", order.get("orderName").getAsString());
        assertTrue(order.get("businessId").getAsString().equals("1001"));
    }
}
