/*
 * Checks what the photo dialog hands its listener. The photo button gives index 0 and a camera
 * capture intent, and the album button gives index 1 and a gallery pick intent. The tests also
 * check where the camera writes. The listener stores the index and intent in fields that the
 * assertions read. The last test checks the crop intent CameralUtil builds for a chosen photo
 * versus a taken one.
 */
package com.master.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.master.framework.R;
import com.master.framework.util.CameralUtil;
import com.talrivex.car.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoDialogTest {
    private Activity activity;
    /**
     * Stays -1 until a button reports; each button sends its own index along with its intent.
     */
    private int index = -1;
    private Intent intent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TakePhotoDialog dialog() {
        return new TakePhotoDialog(activity, new TakePhotoDialog.OnDialogClickListener() {
            @Override
            public void clickListener(int i, Intent given) {
                index = i;
                intent = given;
            }
        });
    }

    @Test
    public void theCameraWritesToTheGivenFileElseToTheTempFile() {
        TakePhotoDialog dialog = dialog();
        // The test expects this directory to exist after the photo button, so the button creates
        // it when it is missing.
        File dir = new File(activity.getCacheDir(), "starcar");
        dialog.setFilePath(dir.getPath());
        dialog.setFileName("1700000000000.jpg");
        dialog.showDialog();
        dialog.findViewById(R.id.take_photo).performClick();
        assertEquals(0, index);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        assertEquals(Uri.fromFile(new File(dir, "1700000000000.jpg")), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(dir.isDirectory());
        // The dialog dismisses itself after reporting.
        assertFalse(dialog.isShowing());

        // A fresh dialog with no path or name set falls back to the temp file named in the
        // framework's Constants.
        dialog = dialog();
        dialog.showDialog();
        dialog.findViewById(R.id.take_photo).performClick();
        // The starcar temp file (the app reads back the same path from its own Constants).
        assertEquals(Uri.fromFile(com.master.framework.config.Constants.imgFile), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void theAlbumPicksFromTheDevicesPictures() {
        TakePhotoDialog dialog = dialog();
        dialog.showDialog();
        dialog.findViewById(R.id.photo_album).performClick();
        assertEquals(1, index);
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.getData());
    }

    @Test
    public void aChosenPhotoIsCroppedIntoTheFileATakenOneIntoTheResult() {
        Uri temp = Uri.fromFile(Constants.imgFile);
        // For a chosen photo the crop goes to the temp file through EXTRA_OUTPUT and return-data
        // is false; the default of true in getBooleanExtra makes a missing extra fail.
        Intent choose = CameralUtil.startPhotoZoom(temp, 1, 1, 80, 80, Constants.choosePhoto);
        assertEquals(temp, choose.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(choose.getBooleanExtra("return-data", true));

        // For a taken photo the temp file is the crop's input data, and the cropped picture comes
        // back in the result (return-data true) at 80 px wide.
        Intent take = CameralUtil.startPhotoZoom(temp, 1, 1, 80, 80, Constants.takePhoto);
        assertEquals(temp, take.getData());
        assertTrue(take.getBooleanExtra("return-data", false));
        assertEquals(80, take.getIntExtra("outputX", 0));
    }
}
