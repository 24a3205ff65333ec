/*
 * One Robolectric test opens the single-store map screen with the extras that the store home's
 * address row passes, after setting the app's own location. It taps the store's marker, checks the
 * name and address shown, and checks the geo URI of the navigation intent, which runs from that
 * location to the store.
 */
package com.talrivex.car.basicservice;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.master.framework.application.BaseApplication;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.activity.BusinessLocationActivity;

import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessLocationActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Taps the map view where the given point shows. */
    static void tap(MapView map, LatLng at) {
        Point p = map.getMap().getProjection().toScreenLocation(at);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void theStoresMarkerShowsItsNameAndNavigatesFromTheFix() {
        // These two strings become the starting point of the navigation URI.
        BaseApplication.latitude = "38.8738";
        BaseApplication.longitude = "115.4646";
        // As the store home's address row starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessLocationActivity.class)
                .putExtra("Latitude", "38.8770").putExtra("Longitude", "115.4710")
                .putExtra("Address", "保定市竞秀区东风中路188号").putExtra("businessName", "蓝天汽车美容(东风路店)");
        BusinessLocationActivity activity = Screens.start(BusinessLocationActivity.class, intent);
        MapView map = (MapView) activity.findViewById(R.id.map_view);
        // The wait ends once the map has a width, so the projection used by the tap is valid.
        idleUntil(() -> map.getWidth() > 0);

        tap(map, new LatLng(38.8770, 115.4710));
        // The navigation button exists only once the tap has opened the store's info panel.
        idleUntil(() -> activity.findViewById(R.id.navigation_button) != null);
        assertEquals("蓝天汽车美容(东风路店)", ((TextView) activity.findViewById(R.id.business_name_text_view)).getText().toString());
        assertEquals("保定市竞秀区东风中路188号", ((TextView) activity.findViewById(R.id.business_address_text_view)).getText().toString());

        activity.findViewById(R.id.navigation_button).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        // The destination shows as 38.877,115.471, without the trailing zeros of the extras.
        assertEquals("geo:38.8738,115.4646?q=38.877,115.471", navigation.getData().toString());
    }
}
