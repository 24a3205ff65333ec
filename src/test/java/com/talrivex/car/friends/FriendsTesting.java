package com.talrivex.car.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrivex.car.R;
import com.talrivex.car.testing.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;

/** Harness of the friends part: trends in the backend stand-in, and the image loader of the app. */
public final class FriendsTesting {
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** A phone number no other test of this part signs in with. */
    public static String newPhone() {
        return String.format("1370000%04d", NEXT.incrementAndGet());
    }

    private FriendsTesting() {
    }

    /** The image loader, set up as MainActivity does at the start of the app. */
    public static void startImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    /** The photo dialog's camera, then the crop of its photo, as the device answers them. */
    public static void photoFromCamera(Activity screen) {
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** Adds a trend of the user to the stand-in, with the given number of its pictures; answers its id. */
    public static String addTrend(String userId, String nickName, String city, String date, String content, int pictures) {
        BackendServer backend = TestSupport.backend();
        synchronized (backend) {
            JsonArray trends = section(backend, "trends");
            JsonObject trend = new JsonObject();
            String trendId = "t" + NEXT.incrementAndGet();
            trend.addProperty("trendId", trendId);
            trend.addProperty("userId", userId);
            trend.addProperty("nickName", nickName);
            trend.addProperty("content", content);
            trend.addProperty("location", city + "某路");
            trend.addProperty("cityName", city);
            trend.addProperty("trendDate", date);
            trend.addProperty("width", "200");
            trend.addProperty("height", "150");
            JsonArray urls = new JsonArray();
            for (int i = 0; i < pictures; i++) {
                JsonObject url = new JsonObject();
                url.addProperty("imgUrl", backend.base + "/files/trend_a.png");
                urls.add(url);
            }
            trend.add("contentImgUrlList", urls);
            trend.add("likeList", new JsonArray());
            trend.add("replyList", new JsonArray());
            trends.add(trend);
            return trendId;
        }
    }

    /** The stand-in's record of the trend, or null once it is deleted. */
    public static JsonObject trend(String trendId) {
        BackendServer backend = TestSupport.backend();
        synchronized (backend) {
            for (JsonElement e : section(backend, "trends")) {
                if (trendId.equals(e.getAsJsonObject().get("trendId").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    private static JsonArray section(BackendServer backend, String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonArray());
        }
        return backend.data.getAsJsonArray(name);
    }
}
