/*
 * Tests the personal info screen. Saving rejects a nick containing forbidden words, and the
 * located residence and gender pick are sent. A blank nick is sent as the masked login number, and
 * the screen returns "judge" "1". The avatar can come from the camera, via a crop that returns a
 * bitmap, or from the album, via a crop written to a temp file. Either way it is uploaded, the
 * backend and prefs agree on its URL, and that URL serves the exact PNG bytes. Logout clears the
 * account only on confirm and returns "judge" "2".
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.master.framework.widget.EditLabelText;
import com.master.framework.widget.SelectItem;
import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    private static PersonalInfoActivity open() {
        return Screens.start(PersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class));
    }

    @Test
    public void savingChecksTheNickAndSendsSexAndTheLocatedResidence() {
        String userId = Login.as(app.backend, "13900000061");
        // Sets the location fix that the residence button turns into the address filled into the
        // residence field.
        giveFix(38.8770, 115.4710, "保定市", "保定市竞秀区东风中路100号");
        PersonalInfoActivity info = open();
        assertEquals(userId, ((SelectItem) info.findViewById(R.id.user_id_select_item)).getValue());

        EditLabelText nick = (EditLabelText) info.findViewById(R.id.user_nick_editlabel_text);
        nick.setValue("官方车友");
        info.findViewById(R.id.ll_right).performClick();
        // A nick with a forbidden word is refused with a toast before any request, and the screen
        // stays open.
        assertEquals("昵称不能含有星星车帮以及官方字眼", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        info.findViewById(R.id.personal_add_img).performClick();
        EditText residence = (EditText) info.findViewById(R.id.personal_add_edt);
        idleUntil(() -> "保定市竞秀区东风中路100号".equals(residence.getText().toString()));
        info.findViewById(R.id.gender_select_item).performClick();
        // The second gender entry is stored as "F" both in the backend and in the prefs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", ((SelectItem) info.findViewById(R.id.gender_select_item)).getValue());

        // A blank nick is sent as the masked user id.
        nick.setValue("");
        // With the nick blank, the first three and last four digits of the login number are kept
        // and the middle four are masked.
        info.findViewById(R.id.ll_right).performClick();
        idleUntil(info::isFinishing);
        JsonObject user = TestSupport.record("users", "userId", userId);
        assertEquals("139****0061", user.get("nickName").getAsString());
        assertEquals("保定市竞秀区东风中路100号", user.get("address").getAsString());
        assertEquals("F", user.get("sex").getAsString());
        assertEquals("F", app.prefs.getSex());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // "judge" "1" tells the caller the profile was saved; logout uses "2".
        assertEquals("1", shadowOf(info).getResultIntent().getStringExtra("judge"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the dialog's choice; answers the intent the screen then started for a result. */
    private static ShadowActivity.IntentForResult choose(PersonalInfoActivity info, int choice) {
        // Opens the avatar dialog and clicks the view with the given id inside it, so choice must
        // be an id present in that dialog.
        info.findViewById(R.id.head_img_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /**
     * The album flow reads its cropped picture from this file. The test writes or deletes it to
     * control what the screen finds.
     */
    private static final File TEMP = new File(Constants.file_str + "/starcar", "starcarTemp.png");

    /**
     * Re-encodes a bitmap as PNG so the expected bytes match what the screen uploads byte for
     * byte. The quality argument has no effect on PNG.
     */
    private static byte[] png(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The user's icon once it changed from before: the stand-in's and the prefs' are the same. */
    private String uploadedIcon(String userId, String before) {
        // Waits until the prefs icon differs from before, then checks the backend's "userIcon"
        // equals it and returns that URL.
        idleUntil(() -> !app.prefs.getUserIcon().equals(before));
        assertEquals(app.prefs.getUserIcon(), TestSupport.record("users", "userId", userId).get("userIcon").getAsString());
        return app.prefs.getUserIcon();
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Fetches the uploaded file back from its URL to compare raw bytes.
            return in.readAllBytes();
        }
    }

    @Test
    public void theAvatarFromTheCameraOrTheAlbumIsCroppedUploadedAndServed() throws Exception {
        String userId = Login.as(app.backend, "13900000062");
        PersonalInfoActivity info = open();

        // Camera: the photo goes to the temp file, the crop answers the bitmap.
        ShadowActivity.IntentForResult camera = choose(info, R.id.take_photo);
        // Camera uses request code 0. Its result carries no data, because the photo was written to
        // the temp file, and it must lead to a crop request.
        assertEquals(0, camera.requestCode);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        byte[] sent = png(cropped);
        // The crop returns the bitmap under "data". The screen encodes and uploads it, so the
        // served bytes equal png(cropped).
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        String fromCamera = uploadedIcon(userId, "");
        assertArrayEquals(sent, served(fromCamera));
        // The uploaded picture still shows: the next draw must find it usable.
        ImageView icon = (ImageView) info.findViewById(R.id.icon_image_view);
        // The bitmap shown after upload must not be recycled, or the next draw of the icon would
        // fail.
        assertFalse(((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());

        // Album: the picker crops into the temp file.
        ShadowActivity.IntentForResult album = choose(info, R.id.photo_album);
        // The album uses request code 6. Its crop writes to TEMP, so a 48x48 PNG is placed there
        // before the result is answered.
        assertEquals(6, album.requestCode);
        TEMP.getParentFile().mkdirs();
        Files.write(TEMP.toPath(), DevicePictures.png(48, 48));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, null);
        String fromAlbum = uploadedIcon(userId, fromCamera);
        assertNotEquals(fromCamera, fromAlbum);
        // The upload equals TEMP decoded and re-encoded as PNG, not TEMP's raw bytes.
        assertArrayEquals(png(BitmapFactory.decodeFile(TEMP.getPath())), served(fromAlbum));

        // An album crop that left no file: the screen stays, nothing is sent.
        TEMP.delete();
        // With TEMP deleted, an OK album result has no picture to send.
        album = choose(info, R.id.photo_album);
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, null);
        // Idling runs any pending main-thread work. An upload would have changed the prefs icon,
        // yet it stays the album one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fromAlbum, app.prefs.getUserIcon());
        assertFalse(info.isFinishing());
    }

    @Test
    public void logoutClearsTheAccountOnConfirmOnlyAndReturnsJudge2() {
        String userId = Login.as(app.backend, "13900000063");
        // A default car id is set so the test can see logout clear it along with the user id.
        app.prefs.setDefaultCarId("9630");
        PersonalInfoActivity info = open();
        info.findViewById(R.id.exit_select_item).performClick();
        // The negative button dismisses the dialog and leaves the user id, the default car and the
        // open screen untouched.
        Screens.dialogSaying("确认退出吗?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(userId, app.prefs.getUserId());
        assertEquals("9630", app.prefs.getDefaultCarId());
        assertFalse(info.isFinishing());

        info.findViewById(R.id.exit_select_item).performClick();
        AlertDialog confirm = Screens.dialogSaying("确认退出吗?");
        // Only the positive button clears both ids and finishes with RESULT_OK and "judge" "2".
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", app.prefs.getUserId());
        assertEquals("", app.prefs.getDefaultCarId());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("2", shadowOf(info).getResultIntent().getStringExtra("judge"));
        assertTrue(info.isFinishing());
    }
}
