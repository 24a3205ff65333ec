/*
 * Two Robolectric tests cover the map of stores. The first reaches it from the list's title bar
 * button and counts BusinessLocationListResponseBean answers to know when each map box's stores
 * have arrived. It taps markers with BusinessLocationActivityTest.tap, moves the map so a second
 * box is asked for, and checks the navigation URI. The second starts the map directly with one
 * store bean and holds the backend's lock for the whole test, so the map's store answer cannot
 * arrive. It checks that the store's own marker still shows its name and address.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.basicservice.BusinessLocationActivityTest.tap;
import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.master.framework.application.BaseApplication;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BasicServiceBusinessListActivity;
import com.talrivex.car.basicservice.activity.BusinessLocationListActivity;
import com.talrivex.car.basicservice.bean.BasicServiceBusinessBean;
import com.talrivex.car.basicservice.bean.BusinessLocationListResponseBean;
import com.talrivex.car.basicservice.StoreTestSupport.Delivered;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessLocationListActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Returns null while the info panel's view is absent, so idleUntil can poll before the panel
     * exists.
     */
    private static String shown(BusinessLocationListActivity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theStoresInsideTheMapShowTheirNameAndNavigateFromTheFix() {
        giveFix(38.8738, 115.4646, "保定市", "保定市某路1号");
        BaseApplication.currentCity = "保定市";
        BasicServiceBusinessListActivity list = Screens.start(BasicServiceBusinessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicServiceBusinessListActivity.class).putExtra("serviceType", "WASH"));
        ListView rows = (ListView) list.findViewById(R.id.basic_service_business_list);
        idleUntil(() -> rows.getAdapter().getCount() > 0);
        list.findViewById(R.id.ll_right).performClick();
        // The counter starts before the map screen does, so the first answer for the opening box
        // is counted.
        Delivered answers = new Delivered();
        // startNext starts the screen that the list has just asked for with the button tap.
        BusinessLocationListActivity activity = Screens.startNext(list, BusinessLocationListActivity.class);
        MapView map = (MapView) activity.findViewById(R.id.map_view);

        // The map opens on the first store; once the stores of its box are in, a tap on one names it.
        idleUntil(() -> answers.count(BusinessLocationListResponseBean.class) == 1);
        tap(map, new LatLng(38.8770, 115.4710));
        idleUntil(() -> "蓝天汽车美容(东风路店)".equals(shown(activity, R.id.business_name_text_view)));
        assertEquals("保定市竞秀区东风中路188号", shown(activity, R.id.business_address_text_view));

        // Moved to the second store: the stores of the new box are asked for.
        map.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(38.8675, 115.4870)).zoom(16).build()));
        // Moving the map centre brings a second request and answer for the new box.
        idleUntil(() -> answers.count(BusinessLocationListResponseBean.class) == 2);
        answers.stop();
        tap(map, new LatLng(38.8675, 115.4870));
        idleUntil(() -> "车管家洗车(裕华路店)".equals(shown(activity, R.id.business_name_text_view)));
        activity.findViewById(R.id.navigation_button).performClick();
        // The second store's longitude shows as 115.487 in the URI; the starting point is the fix
        // set above.
        assertEquals("geo:38.8738,115.4646?q=38.8675,115.487",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void theStoresOwnMarkerNamesItBeforeTheStoresOfTheMapAreIn() {
        // Gson accepts this lenient form with unquoted names and single quotes. The bean gets only
        // a name, an address and coordinates.
        BasicServiceBusinessBean store = new Gson().fromJson("{businessName: '蓝天汽车美容(东风路店)',"
                + " address: '保定市竞秀区东风中路188号', businessLatitude: '38.8770', businessLongitude: '115.4710'}",
                BasicServiceBusinessBean.class);
        // The stand-in answers the map's stores only after the tap on the store the list passed on.
        synchronized (app.backend) {
            // The screen is started inside the lock, so the only marker that can exist is the one
            // for the store it was given.
            BusinessLocationListActivity activity = Screens.start(BusinessLocationListActivity.class,
                    new Intent().putExtra("businessInfo", store).putExtra("serviceType", "WASH"));
            MapView map = (MapView) activity.findViewById(R.id.map_view);
            // The wait ends once the map is laid out, so the tap's projection is valid.
            idleUntil(() -> map.getWidth() > 0);
            tap(map, new LatLng(38.8770, 115.4710));
            idleUntil(() -> "蓝天汽车美容(东风路店)".equals(shown(activity, R.id.business_name_text_view)));
            assertEquals("保定市竞秀区东风中路188号", shown(activity, R.id.business_address_text_view));
        }
    }
}
