/*
 * Opens the photo preview with PNG bytes in the "bitImageBytes" extra and checks that they are
 * decoded into the image view. It then confirms the preview and checks that the screen finishes
 * with RESULT_OK, returns the same bytes under "BitImageBytes" (capital B), and uploads them as
 * the user's icon.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.DevicePictures;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theShownBytesAreSentAndBecomeTheUsersIcon() throws Exception {
        String userId = Login.as(app.backend, "13900000032");
        byte[] bytes = DevicePictures.png(48, 48);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class);
        intent.putExtra("bitImageBytes", bytes);
        PreviewPhotoActivity preview = Screens.start(PreviewPhotoActivity.class, intent);
        // A non-null drawable shows the extra's bytes were decoded for display.
        assertNotNull(((ImageView) preview.findViewById(R.id.imgview)).getDrawable());

        preview.findViewById(R.id.ll_right).performClick();
        // The screen finishes only after the upload answers, so waiting for finishing also waits
        // for the upload.
        idleUntil(preview::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertArrayEquals(bytes, shadowOf(preview).getResultIntent().getByteArrayExtra("BitImageBytes"));
        // The backend's "userIcon" holds the URL of the uploaded file.
        String icon = TestSupport.record("users", "userId", userId).get("userIcon").getAsString();
        try (InputStream served = new URL(icon).openStream()) {
            // The URL must serve the exact bytes that were shown, with no re-encoding.
            assertArrayEquals(bytes, served.readAllBytes());
        }
    }
}
