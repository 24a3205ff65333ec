package com.talrivex.car.basicservice;

import static com.talrivex.car.testing.TestSupport.backend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The stores part's test helpers: a logged-in user (as LoginActivity leaves one) and screen texts. */
final class StoreTestSupport {

    private StoreTestSupport() {
    }

    /** What the app's start (MainActivity) leaves for the screens: the backend, and the image loader set up. */
    static void appStarted() {
        backend();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Starts the screen with the intent its caller builds. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends the screens a test started, so that none of them takes the next test's answers from the event bus. */
    static void finishAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The user exists in the backend and the app's prefs hold it; km is the default car's kilometres. */
    static void login(String userId, String km) {
        JsonObject data = backend().data;
        if (!data.has("users")) {
            data.add("users", new JsonArray());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("nickName", "车主" + userId);
        data.getAsJsonArray("users").add(user);
        prefs().setUserId(userId);
        prefs().setDefaultCarKilometers(km);
    }

    static void logout() {
        prefs().setUserId("");
        prefs().setDefaultCarKilometers("");
    }

    static AppSharedPreferencesUtil prefs() {
        return AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Counts what the event bus delivers to the screens' thread, by type, from its registration on. */
    public static class Delivered {
        private final List<Object> events = new ArrayList<Object>();

        Delivered() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(Object event) {
            events.add(event);
        }

        int count(Class<?> type) {
            int n = 0;
            for (Object e : events) {
                n += type.isInstance(e) ? 1 : 0;
            }
            return n;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Every text shown under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
