package com.talrivex.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

import standin.backend.BackendServer;

/**
 * The start command (README): the host's part of starting the app here. It starts the backend
 * stand-in unless something answers at the manifest's serverURL, gives the device a fix in 保定市
 * (a city of the stand-in's data), launches the manifest's launcher activity (on this new device it
 * opens the city choice in place of the home), lets its start-up requests finish, prints the texts
 * on the screen and writes target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        URI server = URI.create(BackendServer.serverUrlFromManifest());
        try (Socket answering = new Socket(server.getHost(), server.getPort())) {
            System.out.println("backend: answering at " + server);
        } catch (IOException nothing) {
            TestSupport.backend();
            System.out.println("backend: stand-in started at " + server);
        }
        TestSupport.giveFix(38.8739, 115.4646, "保定市", "保定市竞秀区东风路88号");

        Activity activity = Screens.launchApp();
        // As Android goes on: a screen that finished at its start hands on to the one it opened
        // (on the first use, MainActivity opens the city choice).
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            String screen = activity.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            activity = Screens.start(Class.forName(screen).asSubclass(Activity.class), next);
        }
        settle();

        System.out.println("screen of " + activity.getClass().getName() + ":");
        Bitmap shot = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown()) {
                printTexts(window);
                canvas.save();
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Runs the main looper until nothing has come to it for a second and a half. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the views that show on the screen (not scrolled or pulled out of sight). */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
