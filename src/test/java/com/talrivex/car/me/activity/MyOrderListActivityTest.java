/*
 * Runs MyOrderListActivity against orders seeded on the test backend. It covers paging 15 orders
 * at a time, the per-row cancel, pay and comment buttons, and the row update made by the details
 * result. It also covers pull-down refresh with the empty picture, and how a recycled row binds a
 * status the list does not act on. openOrders must run first in each test: it sets the shared
 * activity and list fields that status and the assertions read.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.OrderFixtures.order;
import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.section;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.PrayOrderActivity;
import com.talrivex.car.basicservice.activity.PublishCommentActivity;
import com.talrivex.car.me.bean.OrderListInfo;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    private MyOrderListActivity activity;
    private ListView list;

    /**
     * Starts the screen with an empty intent and idles until the adapter holds exactly rows
     * entries, so callers pass the count they expect after the first load.
     */
    private void openOrders(int rows) {
        activity = Screens.start(MyOrderListActivity.class, new Intent());
        list = (ListView) activity.findViewById(R.id.order_list_view);
        idleUntil(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Binds a fresh view for the row (no convertView), so the text reflects the adapter's current
     * data, not a stale on-screen row.
     */
    private String status(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.order_status_text_view)).getText().toString();
    }

    @Test
    public void ordersCome15APageUpToTheTotal() {
        String userId = Login.as(app.backend, "13800007001");
        // Seventeen orders: one full page of 15 plus 2 left for the second page.
        for (int i = 0; i < 17; i++) {
            order(userId, "1001", "洗车" + i, "25", "CE", "N");
        }
        openOrders(15);
        // Row 0 is the last seeded order, so the list shows the newest first.
        assertEquals("服务项目：洗车16", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.service_name_text_view)).getText().toString());

        // Pulling up at the last row loads the next page.
        Screens.pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
        // Pulling up at the bottom fetches page two. The count stops at 17, the total, and row 16
        // is the first order seeded.
        idleUntil(() -> list.getAdapter().getCount() == 17);
        assertEquals("服务项目：洗车0", ((TextView) list.getAdapter().getView(16, null, list).findViewById(R.id.service_name_text_view)).getText().toString());
    }

    @Test
    public void cancelPayAndCommentActOnTheirRows() {
        String userId = Login.as(app.backend, "13800007002");
        String commented = order(userId, "1001", "全车打蜡", "150", "E", "N");
        String toPay = order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        String toCancel = order(userId, "1002", "精致洗车(7座)", "45", "D", "N");
        // Newest first puts toCancel at row 0, toPay at row 1 and commented at row 2.
        openOrders(3);

        // Cancelling a "D" order changes its row's text and its backend status to "P".
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_order_button).performClick();
        idleUntil(() -> "已取消".equals(status(0)));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("P", record("orders", "orderId", toCancel).get("orderStatusId").getAsString());

        // On a "D" row the pay button starts PrayOrderActivity for a result, with the order in
        // "orderInfo".
        list.getAdapter().getView(1, null, list).findViewById(R.id.pay_button).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrayOrderActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(toPay, ((OrderListInfo) pay.intent.getSerializableExtra("orderInfo")).getOrderId());

        // The same button id on an "E" row starts PublishCommentActivity instead, so the row's
        // status decides its action.
        list.getAdapter().getView(2, null, list).findViewById(R.id.pay_button).performClick();
        ShadowActivity.IntentForResult comment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishCommentActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals(commented, ((OrderListInfo) comment.intent.getSerializableExtra("orderInfo")).getOrderId());
    }

    @Test
    public void theDetailsResultUpdatesTheRowThatWasOpened() {
        String userId = Login.as(app.backend, "13800007003");
        order(userId, "1001", "全车打蜡", "150", "E", "N");
        order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        openOrders(2);
        // A button on the first row, then a tap on the second row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pay_button).performClick();
        // The pay start from row 0 is taken off the queue so the next read returns the details
        // intent of row 1.
        shadowOf(activity).getNextStartedActivityForResult();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderDetailsActivity.class.getName(), details.intent.getComponent().getClassName());

        // The details screen after a comment.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, new Intent().putExtra("orderStatus", "CE"));
        // Handing back "CE" as "orderStatus" must update the row whose details were opened (row
        // 1), not row 0, whose button was pressed last.
        assertEquals("待付款", status(0));
        assertEquals("已评价", status(1));
    }

    @Test
    public void aRefreshShowsTheOrdersAsTheyAreThenWithTheEmptyPictureOnlyWhenNone() {
        String userId = Login.as(app.backend, "13800007004");
        String gone = order(userId, "1001", "全车打蜡", "150", "E", "N");
        openOrders(1);
        View none = activity.findViewById(R.id.coupon_image_no_coupon);
        PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);

        // The only order is removed while holding app.backend's monitor, so the next refresh finds
        // no orders.
        synchronized (app.backend) {
            section("orders").remove(record("orders", "orderId", gone));
        }
        Screens.pullDown(refresh);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        // With no orders the empty picture shows and no rows are laid out.
        assertEquals(0, list.getChildCount());

        order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        Screens.pullDown(refresh);
        // One new order and another refresh bring back one row and hide the picture.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void aReusedRowShowsAnOtherStateAsTheOrderNamesItWithoutButtons() {
        String userId = Login.as(app.backend, "13800007005");
        String refunding = order(userId, "1001", "全车打蜡", "150", "R", "N");
        // Gives the refunding order the display text that its row is expected to show as its
        // status.
        record("orders", "orderId", refunding).addProperty("orderStatus", "退款中");
        order(userId, "1001", "标准洗车(5座)", "25", "D", "N");
        openOrders(2);
        // The row that showed the order to pay, reused for the other.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // Row 0's view, bound to the order to pay with visible buttons, is reused for the
        // refunding order. The status text must change and both buttons must be hidden again.
        assertEquals("退款中", ((TextView) row.findViewById(R.id.order_status_text_view)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.pay_button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.delete_order_button).getVisibility());
    }
}
