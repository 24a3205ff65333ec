/*
 * Robolectric tests of the app's home tab, driven through MainActivity with a preset city and
 * location fix against the data held in app.backend. Every test first waits until the store list
 * holds exactly the backend's discounted stores of the city, then checks one area: ordering, row
 * texts and the local cache, an answer lacking ads and shortcuts, pull-down and city-change
 * reloads, or the screen each tappable item starts. The helpers read the list's StoreBean rows
 * from its adapter, derive the expected ids from app.backend.data, and resolve the class of the
 * next started activity. Edits to backend records or handlers are undone in finally blocks, so the
 * altered data lives only as long as the step that needs it.
 */
package com.talrivex.car.home.fragment;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.master.framework.application.BaseApplication;
import com.master.framework.db.DataBaseManager;
import com.master.framework.widget.fragment.MenuItem;
import com.master.framework.widget.fragment.SlideInfo;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BasicServiceBusinessListActivity;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.characteristicservice.activity.InsurerListActivity;
import com.talrivex.car.characteristicservice.activity.IssuesListActivity;
import com.talrivex.car.basicservice.activity.MoveCarActivity;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.common.bean.UpdateHomeDataBean;
import com.talrivex.car.home.activity.SlidePagerActivity;
import com.talrivex.car.home.bean.StoreBean;
import com.talrivex.car.promotion.activity.PromotionDetailForBusinessActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {


    /**
     * Supplies app.backend, whose data and registered handlers answer the app's requests, and
     * app.prefs, which sets the current city before a launch.
     */
    @Rule
    public final AppRule app = new AppRule();

    @Before
    public void setUp() {
        // Makes startActivity fail when an intent resolves to no declared activity, so a wrong
        // target breaks the test instead of only being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Reads every adapter item, not only the rows laid out on screen, in adapter order, so the
     * tests see the whole loaded list.
     */
    private static List<StoreBean> stores(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.store_listview);
        List<StoreBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((StoreBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Reduces rows to a set of store ids, so comparisons ignore order and duplicates.
     */
    private static Set<String> ids(List<StoreBean> rows) {
        return rows.stream().map(StoreBean::getStoreId).collect(Collectors.toSet());
    }

    /** The stand-in's stores of the city that have a discount to show. */
    private Set<String> discountedStoresOf(String city) {
        Set<String> ids = new HashSet<>();
        // A store is expected on the home only when its cityName equals the city and it has a
        // discounts array with at least one entry. A store without discounts is left out even if
        // it is in the city.
        for (JsonElement e : app.backend.data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (city.equals(store.get("cityName").getAsString()) && store.has("discounts") && store.getAsJsonArray("discounts").size() > 0) {
                ids.add(store.get("storeId").getAsString());
            }
        }
        return ids;
    }

    /** The app started in 保定市 with a fix there, its home tab loaded. */
    private MainActivity homeIn保定() {
        // The city preference and the fix are both in place before launchApp, so the first load
        // already has a city and a position.
        app.prefs.setCurrentCity("保定市");
        giveFix(38.8739, 115.4646, "保定市", "保定市竞秀区东风路88号");
        MainActivity main = Screens.launchApp();
        // Set equality means no expected store is missing and no extra store is shown; order is
        // checked separately.
        idleUntil(() -> ids(stores(main)).equals(discountedStoresOf("保定市")));
        return main;
    }

    /**
     * getNextStartedActivity takes the intent off the recorded queue, so each call looks at a
     * later start. Resolving through the package manager yields the target class name even when
     * the intent carries no explicit component.
     */
    private static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void theHomeShowsTheCitysDataNearestFirstAndShowsItAgainFromTheCacheBeforeAnyReply() {
        // Store 1001's first discount gets prices 30 and 25.3. In plain double arithmetic 30 −
        // 25.3 is 4.699999999999999, so the exact "减4.7" text below shows the difference is
        // rounded or computed in decimal.
        JsonObject discount = TestSupport.record("stores", "storeId", "1001").getAsJsonArray("discounts").get(0).getAsJsonObject();
        // The copy keeps the original prices so the finally block can put them back.
        JsonObject was = discount.deepCopy();
        discount.addProperty("origPrice", "30");
        discount.addProperty("offPrice", "25.3");
        MainActivity main;
        try {
            main = homeIn保定();
        } finally {
            // The prices are restored as soon as the home has loaded, even if loading failed. The
            // rows already hold the changed values, so the assertions below still see them.
            discount.add("origPrice", was.get("origPrice"));
            discount.add("offPrice", was.get("offPrice"));
        }
        List<StoreBean> rows = stores(main);
        // Each adjacent pair must have nondecreasing distance in metres, so the nearest store
        // comes first. A list of zero or one row passes.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(Screens.metres(rows.get(i - 1).getDistance()) <= Screens.metres(rows.get(i).getDistance()));
        }
        // getView with no recycled view builds a fresh row for the first item, independent of what
        // is on screen.
        View row = ((ListView) main.findViewById(R.id.store_listview)).getAdapter().getView(0, null, null);
        assertEquals("￥" + rows.get(0).getOffPrice(), ((TextView) row.findViewById(R.id.offprice_text_view)).getText().toString());
        assertEquals("已售" + rows.get(0).getSoldCount(), ((TextView) row.findViewById(R.id.sold_count_text_view)).getText().toString());
        // Finds the position of store 1001 so its own row can be built and its discount text read.
        int cut = rows.stream().map(StoreBean::getStoreId).collect(Collectors.toList()).indexOf("1001");
        row = ((ListView) main.findViewById(R.id.store_listview)).getAdapter().getView(cut, null, null);
        assertEquals("减4.7", ((TextView) row.findViewById(R.id.discount_price_text_view)).getText().toString());
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        assertEquals(8, menu.getAdapter().getCount());
        assertTrue(((MenuItem) menu.getAdapter().getItem(0)).getPic().endsWith("/files/fn_wash.png"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_promotion_imageview).getVisibility());
        // The local database holds as many StoreBean rows as the list shows, which is what the
        // cached relaunch below relies on.
        assertEquals(rows.size(), DataBaseManager.getInstance(main).selectAll(StoreBean.class).size());
        // Closing every screen makes the next launch create a new MainActivity instead of reusing
        // the loaded one.
        Screens.closeAll();

        // No fix and no latitude: no request is made, the cached home shows.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Both the last known GPS position and the stored latitude are cleared, so the app has no
        // position to request with.
        BaseApplication.latitude = "";
        MainActivity again = Screens.launchApp();
        // Same store ids as before come from the cached rows, and an ad slide is shown too.
        assertEquals(ids(rows), ids(stores(again)));
        assertTrue(Screens.find(again.findViewById(R.id.ads_list_content), v -> v.getTag() instanceof SlideInfo) != null);
    }

    @Test
    public void aReplyWithoutAdsOrShortcutsStillShowsItsPromotionsAndStores() {
        // register hands back the handler it replaces; the one-element array lets the new lambda
        // reach that previous handler. The lambda delegates to it, then strips adsList and
        // functionList from the answer.
        BackendServer.Api[] home = new BackendServer.Api[1];
        home[0] = app.backend.register("getHomeInfo", body -> {
            JsonObject answer = home[0].handle(body).getAsJsonObject();
            answer.remove("adsList");
            answer.remove("functionList");
            return answer;
        });
        try {
            MainActivity main = homeIn保定();
            // With ads and shortcuts missing, the promotion image still shows, so the rest of the
            // answer was applied.
            assertEquals(View.VISIBLE, main.findViewById(R.id.left_promotion_imageview).getVisibility());
        } finally {
            // Puts the previous getHomeInfo handler back, whatever the assertions did.
            app.backend.register("getHomeInfo", home[0]);
        }
    }

    @Test
    public void pullingAndTheCityEventReloadTheHome() {
        MainActivity main = homeIn保定();
        // The first row's backend record is found by storeId and its first discount is renamed.
        // The wait below only holds if that store is still first after the reload.
        String first = stores(main).get(0).getStoreId();
        JsonObject discount = app.backend.data.getAsJsonArray("stores").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(store -> first.equals(store.get("storeId").getAsString())).findFirst().get()
                .getAsJsonArray("discounts").get(0).getAsJsonObject();
        String name = discount.get("discountName").getAsString();
        discount.addProperty("discountName", "周末洗车特惠");
        try {
            // A pull-down gesture on the refresh layout; the row picks up the new name only if the
            // home is fetched again.
            Screens.pullDown((PullToRefreshLayout) main.findViewById(R.id.refresh_view));
            idleUntil(() -> "周末洗车特惠".equals(stores(main).get(0).getDiscountName()));
        } finally {
            discount.addProperty("discountName", name);
        }
        // Changing the city preference and posting UpdateHomeDataBean on the default EventBus must
        // make the same MainActivity show the other city's discounted stores.
        app.prefs.setCurrentCity("岳阳市");
        EventBus.getDefault().post(new UpdateHomeDataBean());
        idleUntil(() -> ids(stores(main)).equals(discountedStoresOf("岳阳市")));
    }

    @Test
    public void shortcutsImagesAdsAndStoresOpenTheirScreens() {
        MainActivity main = homeIn保定();
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        // The expected target of each of the eight shortcuts by position; null marks one that
        // shows the not-yet-open toast and starts nothing.
        String[] screens = {BasicServiceBusinessListActivity.class.getName(), BasicServiceBusinessListActivity.class.getName(),
                BasicServiceBusinessListActivity.class.getName(), IssuesListActivity.class.getName(),
                InsurerListActivity.class.getName(), null, MoveCarActivity.class.getName(), null};
        for (int i = 0; i < 8; i++) {
            // Clearing toasts makes the latest toast belong to this click alone.
            ShadowToast.reset();
            menu.performItemClick(menu.getChildAt(i), i, i);
            if (screens[i] == null) {
                assertEquals("该功能尚未开放", ShadowToast.getTextOfLatestToast());
                assertEquals(null, shadowOf(main).getNextStartedActivity());
            } else {
                assertEquals(screens[i], started(main));
            }
        }

        // The all-businesses entry starts a screen with serviceType "ALL". The left image opens
        // SlidePagerActivity with the ad name, and the right image opens the promotion detail for
        // promotion P1.
        main.findViewById(R.id.all_business).performClick();
        assertEquals("ALL", shadowOf(main).getNextStartedActivity().getStringExtra("serviceType"));
        main.findViewById(R.id.left_promotion_imageview).performClick();
        Intent special = shadowOf(main).getNextStartedActivity();
        assertEquals(SlidePagerActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("保养季特惠", special.getStringExtra("adsName"));
        main.findViewById(R.id.right_promotion_imageview).performClick();
        Intent coupon = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionDetailForBusinessActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("P1", coupon.getStringExtra("promotionId"));

        ListView stores = (ListView) main.findViewById(R.id.store_listview);
        // Tapping the first store row passes its whole StoreBean as the serializable
        // "promotionInfo" extra to the store's home screen.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessHomeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(stores(main).get(0).getStoreId(), ((StoreBean) store.getSerializableExtra("promotionInfo")).getStoreId());

        // The ad slide is found by its SlideInfo tag. Clicking it must pass that tag's link to
        // SlidePagerActivity.
        View slide = Screens.find(main.findViewById(R.id.ads_list_content), v -> v.getTag() instanceof SlideInfo);
        slide.performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(SlidePagerActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(((SlideInfo) slide.getTag()).getLink(), ad.getStringExtra("link"));
    }
}
