package com.talrivex.car.me;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.section;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrivex.car.testing.TestSupport;

import standin.backend.BackendServer;

/** The me part's records in the backend stand-in, and a finger on its lists. */
public final class MeFixtures {

    private MeFixtures() {
    }

    /** A car of the user: brand 101 大众, series 2101 速腾, model 3001 or 3002 of it; answers its userCarId. */
    public static String car(String userId, String userCarId, String modelId, String plate, String km, String carDefault) {
        JsonObject model = record("carModels", "modelId", modelId);
        JsonObject car = new JsonObject();
        for (String[] field : new String[][] {{"userCarId", userCarId}, {"userId", userId}, {"brandId", "101"}, {"brandName", "大众"},
                {"brandIcon", record("carBrands", "brandId", "101").get("brandIcon").getAsString()}, {"seriesId", "2101"},
                {"seriesName", "速腾"}, {"modelId", modelId}, {"modelName", model.get("modelName").getAsString()},
                {"plateNumbers", plate}, {"noviceDate", "2016-05-01"}, {"carKilometers", km}, {"carDefault", carDefault}}) {
            car.addProperty(field[0], field[1]);
        }
        BackendServer backend = TestSupport.backend();
        synchronized (backend) {
            section("cars").add(car);
        }
        return userCarId;
    }

    /** A finger at (x, y) of the list's own, dispatched to it with the raw coordinates of the screen. */
    public static void touch(ListView list, int action, float x, float y) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
    }
}
