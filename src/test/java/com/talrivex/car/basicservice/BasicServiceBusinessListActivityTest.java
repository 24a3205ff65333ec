/*
 * Robolectric tests drive the store list screen for one service type against the seeded backend.
 * Each test opens it through open(), which sets a location fix and the current city before
 * starting the activity. The test then waits until the adapter has rows and checks the row order,
 * the row texts and the intents that taps start. Two tests change the backend's shared "stores"
 * data in place and undo the change in a finally block, so later tests see the seeded data again.
 * names() reads store names from the adapter's items rather than from row views, so order checks
 * do not depend on the layout.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.basicservice.StoreTestSupport.texts;
import static com.talrivex.car.testing.TestSupport.backend;
import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static com.talrivex.car.testing.TestSupport.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.master.framework.application.BaseApplication;
import com.master.framework.widget.ExpandTabView;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BasicServiceBusinessListActivity;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.basicservice.activity.BusinessLocationListActivity;
import com.talrivex.car.basicservice.activity.CreateOrderActivity;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.talrivex.car.common.activity.LoginActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasicServiceBusinessListActivityTest {

    /**
     * Gives the tests the backend and preferences they reach through app.backend and app.prefs.
     */
    @Rule
    public final AppRule app = new AppRule();

    /** As HomeFragment opens it from a service shortcut, in the city of the fix. */
    private static BasicServiceBusinessListActivity open(String serviceType, String city, double lat, double lon) {
        // The fix and BaseApplication.currentCity carry the same city, so the list is asked for
        // that city's stores around the fix.
        giveFix(lat, lon, city, city + "某路1号");
        BaseApplication.currentCity = city;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicServiceBusinessListActivity.class)
                .putExtra("serviceType", serviceType);
        return Screens.start(BasicServiceBusinessListActivity.class, intent);
    }

    /**
     * Each adapter item must be a BasicServiceBusinessBean; the cast fails on anything else. An
     * empty adapter gives an empty list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BasicServiceBusinessBean) list.getAdapter().getItem(i)).getBusinessName());
        }
        return names;
    }

    @Test
    public void washStoresOfTheCityNearestFirstIntoAStoreItsMapAndAnOrder() {
        // Every test here that uses this city places the fix at the same point, so distances and
        // the default nearest-first order are the same in each.
        BasicServiceBusinessListActivity activity = open("WASH", "保定市", 38.8738, 115.4646);
        ListView list = (ListView) activity.findViewById(R.id.basic_service_business_list);
        // The rows arrive only after the backend answers, so the test waits for the first one
        // before reading the adapter.
        idleUntil(() -> list.getAdapter().getCount() > 0);

        // Only three stores are listed for WASH; the fourth store that ALL shows further down is
        // missing here.
        assertEquals("[蓝天汽车美容(东风路店), 车管家洗车(裕华路店), 洁亮洗车]", names(list).toString());
        // Passing null as the recycled view makes the adapter inflate a fresh row, so no state
        // from another store can leak into it.
        View row = list.getAdapter().getView(0, null, list);
        // The texts run in layout order: name, badge, rate, address, distance, service, sold
        // count, original price, current price and the pay label.
        assertEquals("[蓝天汽车美容(东风路店), 认证, 96%好评率, 保定市竞秀区东风中路188号, 658m, 标准洗车(5座), 已售1260, ￥40, ￥25, 去买单]",
                texts(row).toString());
        assertEquals(4, ((android.view.ViewGroup) row.findViewById(R.id.business_level_layout)).getChildCount());

        ShadowActivity shadow = shadowOf(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // was started after it.
        Intent home = shadow.getNextStartedActivity();
        assertEquals(BusinessHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1001", home.getStringExtra("businessId"));
        assertEquals("WASH", home.getStringExtra("serviceType"));
        // The extras carry the first store's id, the service type the list was opened with, and
        // the id of the service that row shows.
        assertEquals("100101", home.getStringExtra("serviceId"));

        // The title bar's right button opens the map of stores, starting with the first store of
        // the list.
        activity.findViewById(R.id.ll_right).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(BusinessLocationListActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("蓝天汽车美容(东风路店)", ((BasicServiceBusinessBean) map.getSerializableExtra("businessInfo")).getBusinessName());

        // 洁亮洗车 opens 00:00-24:00 (at any time of day): its pay area asks for a login, then orders.
        list.getAdapter().getView(2, null, list).findViewById(R.id.pay_layout).performClick();
        // This test logs no user in, so the tap on the pay area first starts LoginActivity.
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Feeding RESULT_OK back to the activity makes it go on to the order screen with no second
        // tap.
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent order = shadow.getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("100401", order.getStringExtra("serviceId"));
        assertEquals("10", order.getStringExtra("offPrice"));
    }

    @Test
    public void theTabsSortByRateAndByPriceDownThenUp() {
        // ALL lists four stores in this city, nearest first, before any tab is pressed.
        BasicServiceBusinessListActivity activity = open("ALL", "保定市", 38.8738, 115.4646);
        ListView list = (ListView) activity.findViewById(R.id.basic_service_business_list);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("[蓝天汽车美容(东风路店), 车管家洗车(裕华路店), 洁亮洗车, 途安养护(朝阳大街店)]", names(list).toString());

        ExpandTabView tabs = (ExpandTabView) activity.findViewById(R.id.expandtab_view);
        tabs.getSelectedButton(1).performClick();
        // The new order arrives asynchronously, so after each press the test waits until the store
        // it expects has reached its place.
        idleUntil(() -> names(list).get(1).equals("途安养护(朝阳大街店)"));
        assertEquals("[蓝天汽车美容(东风路店), 途安养护(朝阳大街店), 车管家洗车(裕华路店), 洁亮洗车]", names(list).toString());
        // The first press of the price tab puts the store with the highest price first.
        tabs.getSelectedButton(2).performClick();
        idleUntil(() -> names(list).get(0).equals("途安养护(朝阳大街店)"));
        assertEquals("[途安养护(朝阳大街店), 蓝天汽车美容(东风路店), 车管家洗车(裕华路店), 洁亮洗车]", names(list).toString());
        // Returning to the first tab restores the nearest-first order before the price tab is
        // pressed again.
        tabs.getSelectedButton(0).performClick();
        idleUntil(() -> names(list).get(0).equals("蓝天汽车美容(东风路店)"));
        tabs.getSelectedButton(2).performClick();
        idleUntil(() -> names(list).get(0).equals("洁亮洗车"));
        // The second press of the price tab gives the exact reverse of the first, lowest price
        // first, even though the first tab was pressed in between.
        assertEquals("[洁亮洗车, 车管家洗车(裕华路店), 蓝天汽车美容(东风路店), 途安养护(朝阳大街店)]", names(list).toString());
    }

    @Test
    public void aStoreClosedNowCannotBePaidInTheList() {
        // These are the backend's own JSON objects, so the edits below change what every later
        // request sees until the finally block restores them.
        JsonObject store = backend().data.getAsJsonArray("stores").get(1).getAsJsonObject();
        JsonObject first = backend().data.getAsJsonArray("stores").get(0).getAsJsonObject();
        String begin = store.get("beginWorkTime").getAsString();
        String end = store.get("endWorkTime").getAsString();
        String firstBegin = first.get("beginWorkTime").getAsString();
        // The hour comes from the device clock, which the activity compares the working hours
        // against.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Open for an hour from two hours on: still closed if the clock passes the hour while the test runs.
        store.addProperty("beginWorkTime", (hour + 2) % 24 + ":00");
        store.addProperty("endWorkTime", (hour + 3) % 24 + ":00");
        // An empty begin time makes the first store a store with no working hours.
        first.addProperty("beginWorkTime", "");
        try {
            BasicServiceBusinessListActivity activity = open("WASH", "保定市", 38.8738, 115.4646);
            ListView list = (ListView) activity.findViewById(R.id.basic_service_business_list);
            idleUntil(() -> list.getAdapter().getCount() > 0);
            // Row 1 holds the store whose hours were moved ahead.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.endtime_image_view).getVisibility());
            row.findViewById(R.id.pay_layout).performClick();
            // A null result means the tap started nothing at all, not even the login screen.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());

            // The closed row, reused as the list scrolls for 洁亮洗车 (open 00:00-24:00), shows it open.
            View reused = list.getAdapter().getView(2, row, list);
            assertEquals(View.GONE, reused.findViewById(R.id.endtime_image_view).getVisibility());
            // An open store's row has no background on its current price and an orange background
            // on its pay label.
            assertEquals(null, reused.findViewById(R.id.business_now_price).getBackground());
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.orange),
                    ((ColorDrawable) reused.findViewById(R.id.business_pay).getBackground()).getColor());
            // Reused again for the first store, which gives no working hours: its pay area takes no tap.
            list.getAdapter().getView(0, reused, list).findViewById(R.id.pay_layout).performClick();
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            store.addProperty("beginWorkTime", begin);
            store.addProperty("endWorkTime", end);
            first.addProperty("beginWorkTime", firstBegin);
        }
    }

    @Test
    public void pagesOfThirtyUntilTheTotal() {
        // This is the backend's live store list; anything added to it is served to the activity.
        JsonArray stores = section("stores");
        int seeded = stores.size();
        // Holding the backend's lock keeps it from answering while the list is being grown.
        synchronized (app.backend) {
            for (int i = 0; i < 35; i++) {
                // Every copy is taken from seeded store 3 and keeps its name. Only the id, the
                // city and the latitude change: copy 0 sits at 30.000, right on the fix, and copy
                // 34 sits at 30.034, the farthest.
                JsonObject copy = stores.get(3).getAsJsonObject().deepCopy();
                copy.addProperty("storeId", "9" + i);
                copy.addProperty("cityName", "测试市");
                copy.addProperty("latitude", String.valueOf(30 + i / 1000.0));
                copy.addProperty("longitude", "110");
                stores.add(copy);
            }
        }
        try {
            BasicServiceBusinessListActivity activity = open("ALL", "测试市", 30, 110);
            ListView list = (ListView) activity.findViewById(R.id.basic_service_business_list);
            idleUntil(() -> list.getAdapter().getCount() > 0);
            // The test city holds only the 35 copies, and the first page stops at 30 of them.
            assertEquals(30, list.getAdapter().getCount());

            // Pulled up without a network, nothing comes; pulled up at the end again, the next page is appended.
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network the pull-up adds no rows; the saved NetworkInfo is put back
            // afterwards.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            Screens.pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
            assertEquals(30, list.getAdapter().getCount());
            shadowOf(connectivity).setActiveNetworkInfo(network);
            Screens.pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
            idleUntil(() -> list.getAdapter().getCount() > 30);
            // The second page brings the remaining 5, which makes 35 in all.
            assertEquals(35, list.getAdapter().getCount());
            // Row 34 is the farthest copy, and like every copy it carries seeded store 3's name.
            assertTrue(names(list).get(34).equals("洁亮洗车"));
        } finally {
            synchronized (app.backend) {
                // Removing at the seeded size over and over drops the appended copies and leaves
                // the seeded stores in place.
                while (stores.size() > seeded) {
                    stores.remove(seeded);
                }
            }
        }
    }
}
