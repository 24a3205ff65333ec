/*
 * Robolectric tests of the collected-stores screen, seeded by adding records to the backend's
 * collections section. The first test checks that only the logged-in user's stores show, with
 * distances from the given fix, and that a row opens its store. The second test changes the
 * collections between restart cycles of one activity. It checks that each return reloads the list
 * and toggles the empty picture.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessHomeActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Appends a collection record while holding the backend's monitor, as MeFixtures.car does. It
     * returns the same object so a test can remove it later.
     */
    private JsonObject collect(String userId, String storeId) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("storeId", storeId);
        synchronized (app.backend) {
            TestSupport.section("collections").add(record);
        }
        return record;
    }

    @Test
    public void theCollectedStoresShowTheirDistanceFromTheFixAndARowOpensTheStore() {
        String userId = Login.as(app.backend, "13900000071");
        collect(userId, "2002");
        collect(userId, "2001");
        // Another user's collection of store 2001 must not appear, which the wait for exactly two
        // rows checks.
        collect("13900000072", "2001");
        giveFix(29.3600, 113.1350, "岳阳市", "岳阳市岳阳楼区南湖大道1号");
        CollectionListActivity collections = Screens.start(CollectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class));
        ListView list = (ListView) collections.findViewById(R.id.basic_service_business_list);
        idleUntil(() -> list.getChildCount() == 2);

        assertEquals(TestSupport.record("stores", "storeId", "2002").get("storeName").getAsString(),
                ((TextView) list.getChildAt(0).findViewById(R.id.coll_business_name)).getText().toString());
        String far = ((TextView) list.getChildAt(0).findViewById(R.id.coll_business_distance)).getText().toString();
        // A distance of a kilometre or more shows in km with one decimal, here between 2.0 and
        // 2.9. Store 2001 shows 0m, so it lies at the fix.
        assertTrue(far, far.matches("2\\.\\dkm"));
        assertEquals("0m", ((TextView) list.getChildAt(1).findViewById(R.id.coll_business_distance)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.coll_sell_count_text_view)).getText().toString().startsWith("已售"));

        // Opening from the collections passes the store id as businessId and an empty serviceType.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(collections).getNextStartedActivity();
        assertEquals(BusinessHomeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2001", store.getStringExtra("businessId"));
        assertEquals("", store.getStringExtra("serviceType"));
    }

    @Test
    public void comingBackShowsTheCollectionsAsTheyAreThen() {
        String userId = Login.as(app.backend, "13900000073");
        JsonObject collected = collect(userId, "2001");
        giveFix(29.3600, 113.1350, "岳阳市", "岳阳市岳阳楼区南湖大道1号");
        ActivityController<CollectionListActivity> screen = Screens.controller(CollectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class));
        ListView list = (ListView) screen.get().findViewById(R.id.basic_service_business_list);
        View none = screen.get().findViewById(R.id.coll_image_no_coll);
        idleUntil(() -> list.getChildCount() == 1);

        // The store left the collections meanwhile: no row stays, the empty picture shows.
        synchronized (app.backend) {
            TestSupport.section("collections").remove(collected);
        }
        // A stop and restart cycle makes the screen query again. Removing the only record leaves
        // no row and shows the empty picture.
        screen.pause().stop().restart().resume();
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());

        // Collected again: the row, and the picture gone.
        collect(userId, "2002");
        screen.pause().stop().restart().resume();
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, none.getVisibility());
    }
}
