package com.talrivex.car.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.master.framework.application.BaseApplication;
import com.master.framework.db.AppSharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens started as the app starts them, and closed after each test: the event bus and the
 * preferences object are the JVM's, so a screen left open would answer the next test's events.
 */
public final class Screens {

    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    /** A fresh device state for the app's statics and preferences. */
    public static AppSharedPreferencesUtil freshDevice() {
        BaseApplication.currentCity = "";
        BaseApplication.locationCity = "";
        BaseApplication.latitude = "";
        BaseApplication.longitude = "";
        AppSharedPreferencesUtil prefs = AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearAllItem();
        return prefs;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Starts the screen the activity asked for, with the intent it built. */
    public static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + " to be started, got " + next);
        }
        return start(screen, next);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : open) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        open.clear();
    }
}
