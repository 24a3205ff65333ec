/*
 * Covers the pay-at-store screen opened from a maintenance plan, where no price is passed in and
 * the user types the amount. Before an amount is typed, the pay button cannot be clicked and both
 * its label and the price show blank. The coupon and Alipay rows only toast that they are not
 * supported. Typing 300 enables and relabels the button, and paying finishes the screen, opens My
 * Orders and stores an order with status E, price 300 and pay type C.
 */
package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
public class PayOrderActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aTypedAmountIsPaidAtTheStoreAndTheOrderIsMade() {
        String userId = Login.as(app.backend, "13800003001");
        // As the maintenance plan's "pay" button opens it: the user types the amount.
        Intent intent = new Intent().putExtra("businessId", "1001").putExtra("businessName", "蓝天汽车美容(东风路店)")
                .putExtra("serviceId", "100111").putExtra("serviceName", "1万公里保养").putExtra("serviceType", "MAINTAIN");
        Activity activity = Screens.start(PayOrderActivity.class, intent);
        Button pay = (Button) activity.findViewById(R.id.ok_btn);
        // With no price extra, the screen shows the layout for typing the amount.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_pay_layout).getVisibility());
        assertFalse(pay.isClickable());
        // No amount yet: it shows blank.
        assertEquals("到店支付元", pay.getText().toString());
        assertEquals("￥", ((TextView) activity.findViewById(R.id.business_service_price).findViewById(R.id.value)).getText().toString());

        activity.findViewById(R.id.business_discount).performClick();
        assertEquals("到店支付不支持使用优惠券", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.business_select_zfb_linear).performClick();
        assertEquals("暂不支持支付宝支付，请选择到店支付", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.business_service_sum_price)).setText("300");
        // Setting the text alone enables the button, so the screen reacts to text changes without
        // any confirm step.
        assertTrue(pay.isClickable());
        assertEquals("还需支付300元", pay.getText().toString());
        pay.performClick();
        idleUntil(activity::isFinishing);

        assertEquals(MyOrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = record("orders", "userId", userId);
        // An order paid at the store is stored as E at once, not as D the way a submitted order
        // is.
        assertEquals("E", order.get("orderStatusId").getAsString());
        assertEquals("300", order.get("orderPrice").getAsString());
        assertEquals("C", order.get("payType").getAsString());
    }
}
