package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.OrderFixtures.login;
import static com.talrivex.car.testing.OrderFixtures.order;
import static com.talrivex.car.testing.OrderFixtures.record;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.me.activity.MyOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayOrderActivityTest {

    private MyOrderListActivity orders;
    private ShadowActivity.IntentForResult opened;

    /** My orders, and the pay screen its row's pay button opens. */
    private Activity payFromMyOrders(String userId) {
        orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.order_list_view);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.pay_button).performClick();
        opened = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        return Robolectric.buildActivity(PrayOrderActivity.class, opened.intent).setup().get();
    }

    private static void payAndConfirm(Activity pray) {
        pray.findViewById(R.id.ok_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cashMarksTheOrderToCommentInMyOrders() {
        String userId = login("13800004001");
        String orderId = order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        Activity pray = payFromMyOrders(userId);
        assertEquals("到店支付25元", ((Button) pray.findViewById(R.id.ok_btn)).getText().toString());

        payAndConfirm(pray);
        idleUntil(pray::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pray).getResultCode());
        assertEquals("E", record("orders", "orderId", orderId).get("orderStatusId").getAsString());

        shadowOf(orders).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(pray).getResultIntent());
        ListView list = (ListView) orders.findViewById(R.id.order_list_view);
        TextView status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_status_text_view);
        assertEquals("待评价", status.getText().toString());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        String userId = login("13800004002");
        String orderId = order(userId, "1001", "全车打蜡", "150", "D", "Y");
        Activity pray = payFromMyOrders(userId);
        assertEquals("支付宝支付150元", ((Button) pray.findViewById(R.id.ok_btn)).getText().toString());

        // The order string is signed with the stand-in's key; the Alipay stand-in answers unpaid.
        payAndConfirm(pray);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pray.isFinishing());

        pray.findViewById(R.id.business_select_wx_linear).performClick();
        payAndConfirm(pray);
        idleUntil(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pray.isFinishing());
        assertEquals("D", record("orders", "orderId", orderId).get("orderStatusId").getAsString());
    }
}
