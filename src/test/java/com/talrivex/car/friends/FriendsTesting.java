package com.talrivex.car.friends;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.section;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.master.framework.util.TouchableSpan;
import com.talrivex.car.R;
import com.talrivex.car.testing.TestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;

/** Harness of the friends part: trends in the backend stand-in, and a photo from the camera. */
public final class FriendsTesting {
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** A phone number no other test of this part signs in with. */
    public static String newPhone() {
        return String.format("1370000%04d", NEXT.incrementAndGet());
    }

    private FriendsTesting() {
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
            JsonArray trends = section("trends");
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

    /** Adds the user's like to the trend in the stand-in. */
    public static void addLike(String trendId, String userId, String nickName) {
        synchronized (TestSupport.backend()) {
            JsonObject like = new JsonObject();
            like.addProperty("userId", userId);
            like.addProperty("nickName", nickName);
            record("trends", "trendId", trendId).getAsJsonArray("likeList").add(like);
        }
    }

    /** The likers' names, in order, each a link over its own name to its own user's album: name, userId, name, ... */
    public static void assertLikersLink(Activity screen, TextView likers, String... nameThenUserId) {
        Spanned text = (Spanned) likers.getText();
        TouchableSpan[] spans = text.getSpans(0, text.length(), TouchableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        assertEquals(nameThenUserId.length / 2, spans.length);
        for (int i = 0; i < spans.length; i++) {
            assertEquals(nameThenUserId[2 * i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(likers);
            assertEquals(nameThenUserId[2 * i + 1], shadowOf(screen).getNextStartedActivity().getStringExtra("MyOrOtherUsedID"));
        }
    }

    /** The stand-in's record of the trend, or null once it is deleted. */
    public static JsonObject trend(String trendId) {
        synchronized (TestSupport.backend()) {
            JsonObject trend = record("trends", "trendId", trendId);
            return trend == null ? null : trend.deepCopy();
        }
    }
}
