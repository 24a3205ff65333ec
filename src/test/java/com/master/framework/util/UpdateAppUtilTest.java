/*
 * Drives UpdateAppUtil from a real checkVersion answer. The test sets the backend's appVersion
 * versionnum, and a Screen activity registered on EventBus receives the answer and runs update().
 * Served version 2 brings up a dialog whose positive button downloads the package and starts an
 * ACTION_VIEW install intent; the test checks that the downloaded file matches the published
 * bytes. Served version 1 brings up no dialog at all.
 */
package com.master.framework.util;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.master.framework.application.BaseApplication;
import com.master.framework.bean.AppVersionBean;
import com.master.framework.http.BaseRequestBean;
import com.google.gson.JsonObject;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppUtilTest {

    /** Receives the checkVersion answer as a screen does, and hands it to UpdateAppUtil. */
    public static class Screen extends Activity {
        /**
         * The screen acts only on answers posted by its own class, then unregisters, so the test
         * can detect completion by polling isRegistered.
         */
        public void onEventMainThread(AppVersionBean event) {
            if (event.requestParams.posterClass == getClass()) {
                new UpdateAppUtil(this, event, "com.talrivex.car").update();
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * AppRule supplies the application and the backend; setUp reads the backend from it.
     */
    @Rule
    public final AppRule app = new AppRule();
    private BackendServer backend;
    private Screen screen;

    @Before
    public void setUp() {
        backend = app.backend;
        // Screens.start builds the activity, which is not registered on the bus until checkVersion
        // runs.
        screen = Screens.start(Screen.class, null);
    }

    private void checkVersion(String versionnum) {
        JsonObject version = backend.data.getAsJsonObject("appVersion");
        // Keep the served version so the finally block restores it for later tests, even if
        // waiting fails.
        String kept = version.get("versionnum").getAsString();
        version.addProperty("versionnum", versionnum);
        try {
            // Register just before the request, so only this check's answer reaches the screen.
            EventBus.getDefault().register(screen);
            ((BaseApplication) screen.getApplication()).httpExecutor.executePostRequest("checkVersion",
                    new BaseRequestBean(), AppVersionBean.class, screen, null);
            // The handler unregisters itself after calling update(), so once the screen is no
            // longer registered, the update step has run.
            idleUntil(() -> !EventBus.getDefault().isRegistered(screen));
        } finally {
            version.addProperty("versionnum", kept);
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        checkVersion("2");
        // The latest dialog is the update prompt that update() showed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming starts the download, and the install intent appears only after the download
        // finishes, so the test waits for it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent's MIME type is the Android package type, and its data path points at the
        // downloaded file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] published = BackendServer.class.getResourceAsStream("/files/car-1.1.0.apk").readAllBytes();
        // The downloaded file must equal, byte for byte, the package resource the backend serves,
        // so the download is complete and unaltered.
        assertArrayEquals(published, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void theInstalledVersionAsksNothing() {
        checkVersion("1");
        // With versionnum 1, update() creates no dialog during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
