/*
 * Tests paying an existing order that the order helper creates and orderInfo turns into the
 * screen's intent. The button's label shows the payment the order starts with: cash for flag N and
 * Alipay for flag Y. Confirming a cash payment finishes the screen with RESULT_OK and moves the
 * order from D to E. Alipay and WeChat attempts only toast, keep the screen open and leave the
 * order at D.
 */
package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.OrderFixtures.order;
import static com.talrivex.car.testing.OrderFixtures.orderInfo;
import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayOrderActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The dialog exists only after the pay click, so its positive button is pressed second.
     */
    private static void payAndConfirm(Activity pray) {
        pray.findViewById(R.id.ok_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cashMarksTheOrderToComment() {
        String userId = Login.as(app.backend, "13800004001");
        // The order is created for store 1001 at price 25 with status D and flag N; the button
        // then offers paying 25 at the store.
        String orderId = order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        Activity pray = Screens.start(PrayOrderActivity.class, orderInfo(orderId));
        assertEquals("到店支付25元", ((Button) pray.findViewById(R.id.ok_btn)).getText().toString());

        payAndConfirm(pray);
        idleUntil(pray::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pray).getResultCode());
        assertEquals("E", record("orders", "orderId", orderId).get("orderStatusId").getAsString());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        String userId = Login.as(app.backend, "13800004002");
        // With flag Y and price 150, the button offers Alipay instead.
        String orderId = order(userId, "1001", "全车打蜡", "150", "D", "Y");
        Activity pray = Screens.start(PrayOrderActivity.class, orderInfo(orderId));
        assertEquals("支付宝支付150元", ((Button) pray.findViewById(R.id.ok_btn)).getText().toString());

        // The order string is signed with the stand-in's key; the Alipay stand-in answers unpaid.
        payAndConfirm(pray);
        // The failure toast appears only after the payment answer, so the test waits for it.
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pray.isFinishing());

        // Selecting the WeChat row switches the payment before confirming again.
        pray.findViewById(R.id.business_select_wx_linear).performClick();
        payAndConfirm(pray);
        idleUntil(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pray.isFinishing());
        // Neither attempt changed the order, which is still D.
        assertEquals("D", record("orders", "orderId", orderId).get("orderStatusId").getAsString());
    }
}
