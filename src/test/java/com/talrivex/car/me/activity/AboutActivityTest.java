/*
 * Checks the about screen once the version check shows "NEW". Tapping the check opens a dialog
 * whose message is the backend's appVersion description. The other two entries start a view intent
 * for the app's market page and a dial intent.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aNewerServerVersionShowsNewAndOffersTheUpdateAndTheLinksOpen() {
        AboutActivity about = Screens.start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        TextView check = (TextView) about.findViewById(R.id.check_version_textview);
        // The label turns "NEW" only after the version reply arrives, so the test waits instead of
        // asserting at once.
        idleUntil(() -> "NEW".equals(check.getText().toString()));

        check.performClick();
        // The latest alert dialog is the one the check click opened, and its message must match
        // the backend's versiondesc.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.backend.data.getAsJsonObject("appVersion").get("versiondesc").getAsString(),
                shadowOf(notice).getMessage().toString());

        about.findViewById(R.id.about_me_ok).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.talrivex.car", market.getDataString());

        about.findViewById(R.id.about_num_oper).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }
}
