package com.talrivex.car.me;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.TestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

import standin.backend.BackendServer;

/** The me part's records in the backend stand-in, and its user logged in past MainActivity's start. */
public final class MeFixtures {

    private MeFixtures() {
    }

    /** The user of this phone (made if new) logged in, with the image loader MainActivity sets up; answers its id. */
    public static String login(String phone) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        return Login.as(TestSupport.backend(), phone);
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
            if (!backend.data.has("cars")) {
                backend.data.add("cars", new JsonArray());
            }
            backend.data.getAsJsonArray("cars").add(car);
        }
        return userCarId;
    }

    /** A small PNG picture (a brand icon of the stand-in's files). */
    public static byte[] picture() throws IOException {
        try (InputStream in = MeFixtures.class.getResourceAsStream("/files/brand_103.png")) {
            return in.readAllBytes();
        }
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

    /** The stand-in's record of a section whose key has the value, or null. */
    public static JsonObject record(String section, String key, String value) {
        BackendServer backend = TestSupport.backend();
        synchronized (backend) {
            if (backend.data.has(section)) {
                for (JsonElement e : backend.data.getAsJsonArray(section)) {
                    if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                        return e.getAsJsonObject();
                    }
                }
            }
            return null;
        }
    }
}
