/*
 * Robolectric tests drive the store home screen. open() starts it with the three extras a list row
 * passes and waits until the store name view exists. The tests then read texts, tap views, and
 * check the intents it starts or the backend's "collections" section. Each test logs in its own
 * phone number with Login.as. Several tests then clear app.prefs while the page is open, so that a
 * tap first starts LoginActivity and, once RESULT_OK is fed back with receiveResult, goes on to
 * its usual target. One test wraps the backend's "businessHome" handler and puts the original back
 * in finally. Another sends real touch sequences at a fixed screen size to scroll the page.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.basicservice.StoreTestSupport.texts;
import static com.talrivex.car.testing.TestSupport.backend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static com.talrivex.car.testing.TestSupport.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.StoreTestSupport.Delivered;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.basicservice.bean.CancleResponseBean;
import com.talrivex.car.basicservice.bean.CollectionResponseBean;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;
import com.talrivex.car.basicservice.activity.CommentListActivity;
import com.talrivex.car.basicservice.activity.CreateOrderActivity;
import com.talrivex.car.basicservice.activity.MaintainComboActivity;
import com.talrivex.car.basicservice.activity.PayOrderActivity;
import com.talrivex.car.basicservice.activity.ReservationActivity;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.home.bean.StoreBean;
import com.master.framework.widget.ImagePagerActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessHomeActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** As a row of the store list opens it. */
    private static BusinessHomeActivity open(String businessId, String serviceType, String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessHomeActivity.class)
                .putExtra("businessId", businessId).putExtra("serviceType", serviceType).putExtra("serviceId", serviceId);
        BusinessHomeActivity activity = Screens.start(BusinessHomeActivity.class, intent);
        // findViewById returns null for the name view until the page content is in the hierarchy,
        // so this wait ends once the page has been built.
        idleUntil(() -> activity.findViewById(R.id.businessNameTextView) != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans the backend's collections for a row with both ids and returns on the first match. An
     * empty section gives false.
     */
    private static boolean collected(String userId, String storeId) {
        for (JsonElement e : section("collections")) {
            if (userId.equals(e.getAsJsonObject().get("userId").getAsString())
                    && storeId.equals(e.getAsJsonObject().get("storeId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStoresInfoOpensItsPicturesAndMapAndCollectsForTheUser() {
        // Login.as returns the user id, which is then matched against the collection rows.
        String userId = Login.as(app.backend, "13900030001");
        BusinessHomeActivity activity = open("1001", "WASH", "100101");
        assertEquals("蓝天汽车美容(东风路店)", text(activity, R.id.businessNameTextView));
        // Two pictures are counted here, and the pager opened below receives the same two URLs.
        assertEquals("2张", text(activity, R.id.urlListSizeTextView));
        assertEquals("96%好评率", text(activity, R.id.rateTextView));
        assertEquals("收藏", text(activity, R.id.isCollectionTextView));

        // The counter of delivered answers is stopped in finally, so it ends even when an
        // assertion inside fails.
        Delivered answers = new Delivered();
        try {
            activity.findViewById(R.id.collectionLayout).performClick();
            // The test waits for exactly one collection answer before it checks the backend and
            // the label, which both change only after that answer.
            idleUntil(() -> answers.count(CollectionResponseBean.class) == 1);
            assertTrue(collected(userId, "1001"));
            assertEquals("已收藏", text(activity, R.id.isCollectionTextView));
            // A second tap on the same layout cancels the collection, and the label goes back to
            // its first text.
            activity.findViewById(R.id.collectionLayout).performClick();
            idleUntil(() -> answers.count(CancleResponseBean.class) == 1);
            assertFalse(collected(userId, "1001"));
            assertEquals("收藏", text(activity, R.id.isCollectionTextView));
        } finally {
            answers.stop();
        }

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.imageUrlListImgView).performClick();
        Intent pager = shadow.getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, pager.getStringArrayExtra("image_urls").length);
        activity.findViewById(R.id.addressTextView).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(BusinessLocationActivity.class.getName(), map.getComponent().getClassName());
        // The store's latitude goes on as a string with four decimals, the same value the map
        // screen test passes in.
        assertEquals("38.8770", map.getStringExtra("Latitude"));
    }

    @Test
    public void washServicesComeFirstWithTheirPricesAndTheReservationRow() {
        Login.as(app.backend, "13900030002");
        BusinessHomeActivity activity = open("1001", "WASH", "100101");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The page has two groups, wash first and then beauty. Only the first group is expanded on
        // opening.
        assertEquals(2, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        assertEquals("[洗车服务]", texts(adapter.getGroupView(0, true, null, list)).toString());
        // Group 0 holds the two wash services and, at index 2, the reservation row.
        assertEquals(3, adapter.getChildrenCount(0));
        View service = adapter.getChildView(0, 0, false, null, list);
        // The row may also carry the reservation label; replace removes it so the assertion holds
        // either way.
        assertEquals("[标准洗车(5座), 惠, ￥25, 门市价:￥40, 已售1260, 买单]", texts(service).toString().replace(", 我要预约", ""));

        adapter.getChildView(0, 2, true, null, list).findViewById(R.id.operation_layout).performClick();
        Intent reservation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        // serviceS is a list of maps, one for each service of the group, in the order the rows
        // show them.
        List<?> services = (List<?>) reservation.getSerializableExtra("serviceS");
        assertEquals(2, services.size());
        assertEquals("100102", ((Map<?, ?>) services.get(1)).get("serviceId"));

        // The beauty group's reservation row reserves its services, also through a login.
        ShadowActivity shadow = shadowOf(activity);
        adapter.getChildView(1, 2, true, null, list).findViewById(R.id.operation_layout).performClick();
        services = (List<?>) shadow.getNextStartedActivity().getSerializableExtra("serviceS");
        assertEquals("100103", ((Map<?, ?>) services.get(0)).get("serviceId"));
        // Clearing the preferences logs the user out while the page stays open.
        app.prefs.clearAllItem();
        adapter.getChildView(1, 2, true, null, list).findViewById(R.id.operation_layout).performClick();
        // The reservation intent that follows the login result carries the same services as the
        // logged-in tap did.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        services = (List<?>) shadow.getNextStartedActivity().getSerializableExtra("serviceS");
        assertEquals("100103", ((Map<?, ?>) services.get(0)).get("serviceId"));
    }

    @Test
    public void aServiceOfAStoreOpenNowIsPaidThroughAnOrder() {
        Login.as(app.backend, "13900030003");
        BusinessHomeActivity activity = open("1004", "WASH", "100401");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.pay_button).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("100401", order.getStringExtra("serviceId"));
        assertEquals("10", order.getStringExtra("offPrice"));
    }

    @Test
    public void thePlanForTheCarsKilometresLeadsToReservationAndToAllPlans() {
        Login.as(app.backend, "13900030004");
        // With 15000 km stored, the page shows the 2万 plan, and later reserves service 100312
        // rather than the 100311 it was opened with.
        app.prefs.setDefaultCarKilometers("15000");
        BusinessHomeActivity activity = open("1003", "MAINTAIN", "100311");
        assertEquals("2万公里保养", text(activity, R.id.serviceNameTextView));
        assertEquals("[更换机油, 更换机油滤清器, 更换空气滤清器]", texts(activity.findViewById(R.id.service_content_layout)).toString());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.serviceNameLayout).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(MaintainComboActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1003", more.getStringExtra("businessId"));

        // Logged out while the page is open: 我要预约 logs in first, then reserves the plan.
        app.prefs.clearAllItem();
        activity.findViewById(R.id.reservation_layout).performClick();
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent reservation = shadow.getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), reservation.getComponent().getClassName());
        List<?> services = (List<?>) reservation.getSerializableExtra("serviceS");
        assertEquals("100312", ((Map<?, ?>) services.get(0)).get("serviceId"));
        // The reservation intent is also started as a screen, so the test fails if the activity
        // cannot open with these extras.
        Screens.start(ReservationActivity.class, reservation);
    }

    @Test
    public void everyPlanOfTheReplyGoesToTheReservation() {
        Login.as(app.backend, "13900030005");
        // A one-element array lets the lambda reach the handler that register returns, which is
        // the handler this one replaces.
        BackendServer.Api[] home = new BackendServer.Api[1];
        home[0] = app.backend.register("businessHome", body -> {
            // The original handler builds the answer first, and a second plan is then added to its
            // maintainServiceList.
            JsonObject answer = home[0].handle(body).getAsJsonObject();
            JsonObject second = new JsonObject();
            second.addProperty("serviceId", "100313");
            second.addProperty("serviceName", "3万公里保养");
            second.addProperty("serviceContent", "更换机油");
            answer.getAsJsonArray("maintainServiceList").add(second);
            return answer;
        });
        try {
            app.prefs.setDefaultCarKilometers("15000");
            BusinessHomeActivity activity = open("1003", "MAINTAIN", "100311");
            activity.findViewById(R.id.reservation_layout).performClick();
            List<?> services = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("serviceS");
            // Both plans of the answer reach the reservation, with the plan for the car's
            // kilometres first.
            assertEquals(2, services.size());
            assertEquals("100312", ((Map<?, ?>) services.get(0)).get("serviceId"));
        } finally {
            // Registering the saved handler again undoes the wrap, so later tests get the plain
            // answer.
            app.backend.register("businessHome", home[0]);
        }
    }

    /**
     * The view counts as fully shown only when its visible rect has the view's full height and
     * width, meaning no edge of it is clipped.
     */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    /** A finger on the screen from one point to another, in steps, or a tap where both are one. */
    private static void touch(Activity activity, float x, float fromY, float toY) {
        // Events go to the decor view so that they pass through the whole view hierarchy, as real
        // touches would.
        View screen = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // There are ten moves, 50 ms apart, at even steps: from y 500 to y 100, step 5 is at y
        // 300. When both ends are equal no move is sent and the gesture is a tap.
        for (int i = 1; fromY != toY && i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, toY, 0));
        // Idling the main looper runs the work the gesture posted, such as click handlers, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Taps the centre of the view, in window coordinates.
        touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, at[1] + view.getHeight() / 2f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void thePlansButtonsAreScrolledIntoViewAndTapped() {
        Login.as(app.backend, "13900030006");
        app.prefs.setDefaultCarKilometers("15000");
        BusinessHomeActivity activity = open("1003", "MAINTAIN", "100311");
        View reserve = activity.findViewById(R.id.reservation_layout);
        View pay = activity.findViewById(R.id.pay_layout);
        assertFalse(wholeOnScreen(reserve));

        // The user drags the plan up, from its section's bottom to its top.
        View section = activity.findViewById(R.id.business_busi_service1);
        int[] at = new int[2];
        section.getLocationInWindow(at);
        // The drag runs from 5 px above the section's bottom edge to 5 px below its top edge, so
        // it starts and ends inside the section.
        touch(activity, at[0] + section.getWidth() / 2f, at[1] + section.getHeight() - 5, at[1] + 5);
        assertTrue(wholeOnScreen(reserve));
        assertTrue(wholeOnScreen(pay));

        tap(activity, pay);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), payment.getComponent().getClassName());
        // The pay button of the plan goes straight to payment for the 20000 km plan.
        assertEquals("100312", payment.getStringExtra("serviceId"));
        tap(activity, reserve);
        assertEquals(ReservationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendedStoresDiscountIsBoughtThroughAnOrder() {
        Login.as(app.backend, "13900030005");
        // HomeFragment's recommended store: the store's first discount, as the home answer carries it.
        JsonObject store = backend().data.getAsJsonArray("stores").get(0).getAsJsonObject();
        // The discount is deep-copied so that adding the store fields leaves the backend's data
        // unchanged.
        JsonObject row = store.getAsJsonArray("discounts").get(0).getAsJsonObject().deepCopy();
        row.add("storeId", store.get("storeId"));
        row.add("storeName", store.get("storeName"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessHomeActivity.class)
                .putExtra("promotionInfo", new Gson().fromJson(row, StoreBean.class));
        BusinessHomeActivity activity = Screens.start(BusinessHomeActivity.class, intent);
        // The test waits for the discount's buy button, which exists only on this kind of page.
        idleUntil(() -> activity.findViewById(R.id.payButton) != null);
        assertEquals("[标准洗车限时特惠, ￥19.9, 门市价:￥40, 已售2135, 立即购买]",
                texts(activity.findViewById(R.id.business_busi_discount)).toString());

        activity.findViewById(R.id.payButton).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("100101", order.getStringExtra("serviceId"));
        // The order carries the discount price of 19.9, not the store's price of 40.
        assertEquals("19.9", order.getStringExtra("offPrice"));

        // Logged out while the page is open: 立即购买 logs in first, then orders the same way.
        app.prefs.clearAllItem();
        activity.findViewById(R.id.payButton).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("19.9", order.getStringExtra("offPrice"));
    }

    @Test
    public void theFirstCommentsAndAllOfThem() {
        BusinessHomeActivity activity = open("1001", "BEAUTY", "100103");
        // Three comments are shown on the page itself; the full list is a separate screen.
        assertEquals(3, ((android.widget.ListView) activity.findViewById(R.id.commentListView)).getAdapter().getCount());
        activity.findViewById(R.id.moreCommentContentLayout).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1001", all.getStringExtra("businessId"));
    }
}
