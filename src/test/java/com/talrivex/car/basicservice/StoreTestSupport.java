package com.talrivex.car.basicservice;

import static com.talrivex.car.testing.TestSupport.backend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.talrivex.car.friends.FriendsTesting;
import com.talrivex.car.testing.Screens;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The stores part's test helpers: the app past its start, a user with a default car, screen texts. */
final class StoreTestSupport {

    private StoreTestSupport() {
    }

    /** What the app's start (MainActivity) leaves for the screens: the backend, no user, the image loader set up. */
    static AppSharedPreferencesUtil appStarted() {
        backend();
        FriendsTesting.startImageLoader();
        return Screens.freshDevice();
    }

    /** A user of the stand-in, logged in as LoginActivity leaves it, whose default car has done km kilometres ("" for none). */
    static String login(String userId, String km) {
        AppSharedPreferencesUtil prefs = appStarted();
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("phone", userId);
        user.addProperty("nickName", "车主" + userId.substring(7));
        synchronized (backend()) {
            backend().data.getAsJsonArray("users").add(user);
        }
        prefs.setUserId(userId);
        prefs.setNickName("车主" + userId.substring(7));
        prefs.setDefaultCarKilometers(km);
        return userId;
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
