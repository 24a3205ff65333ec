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
import android.widget.ListView;

import com.master.framework.application.BaseApplication;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.master.framework.widget.pullableview.Pullable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;

/**
 * Screens started as the app starts them, and closed after each test: the event bus and the
 * preferences object are the JVM's, so a screen left open would answer the next test's events.
 */
public final class Screens {

    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    /**
     * A fresh device state for the app's statics and preferences, and an event bus that delivers.
     * Its user is a returning one: the first start's city choice is recorded as made.
     */
    public static AppSharedPreferencesUtil freshDevice() {
        unblockEventBus();
        DeviceGeocoder.reset();
        BaseApplication.currentCity = "";
        BaseApplication.locationCity = "";
        BaseApplication.latitude = "";
        BaseApplication.longitude = "";
        AppSharedPreferencesUtil prefs = AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearAllItem();
        prefs.setFirstUseToFalse();
        return prefs;
    }

    /**
     * EventBus hands the events posted on other threads (every reply, from Volley's) to the main
     * looper by one message at a time. If a test ended before that message ran, Robolectric's reset
     * of the looper dropped it, and the bus, still waiting for it, holds back every later event:
     * drop what the last test left and let the bus send again.
     */
    private static void unblockEventBus() {
        try {
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            Field queueField = poster.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // dropped
                }
                active.setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen started with the intent its caller builds; closeAll ends it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    /** As start, for a test that takes the screen through more of its life (pause, resume). */
    public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        open.add(controller);
        return controller;
    }

    /** Starts the screen the activity asked for, with the intent it built (by class or by action). */
    public static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ResolveInfo found = next == null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        if (found == null || !found.activityInfo.name.equals(screen.getName())) {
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
        drag(layout, true);
    }

    public static void pullUp(PullToRefreshLayout layout) {
        drag(layout, false);
    }

    /** As a user does: after the last result has shown, with the content at its start or end. */
    private static void drag(PullToRefreshLayout layout, boolean down) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View content = find(layout, v -> v instanceof Pullable);
        if (content instanceof ListView) {
            ((ListView) content).setSelection(down ? 0 : ((ListView) content).getCount() - 1);
        } else {
            content.scrollTo(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float[] ys = down ? new float[] {50, 150, 300, 450} : new float[] {450, 350, 200, 50};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A distance as the lists show it ("850m", "1.2km"), in metres. */
    public static double metres(String distance) {
        return distance.endsWith("km") ? Double.parseDouble(distance.replace("km", "")) * 1000 : Double.parseDouble(distance.replace("m", ""));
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

    /** Destroys the screens the test started, so that none of them hears the next test's answers. */
    public static void closeAll() {
        for (ActivityController<?> controller : open) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        open.clear();
    }
}
