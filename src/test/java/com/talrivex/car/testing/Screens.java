package com.talrivex.car.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.master.framework.application.BaseApplication;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.master.framework.widget.pullableview.PullToRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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

    /** The manifest's launcher activity, started with the launcher's intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launchApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return (T) start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen an intent action names, as the app starts it with new Intent(action). */
    public static <T extends Activity> T startAction(String action, Class<T> screen) {
        Intent intent = new Intent(action);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (found == null || !found.activityInfo.name.equals(screen.getName())) {
            throw new AssertionError(action + " does not open " + screen.getName());
        }
        return start(screen, intent);
    }

    /** A finger pulling the content down (refresh) or up (load more) and letting go. */
    public static void pullDown(PullToRefreshLayout layout) {
        drag(layout, new float[] {50, 150, 300, 450});
    }

    public static void pullUp(PullToRefreshLayout layout) {
        drag(layout, new float[] {450, 350, 200, 50});
    }

    private static void drag(PullToRefreshLayout layout, float[] ys) {
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that matches, or null. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown alert dialog with this message, or null. */
    public static AlertDialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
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
