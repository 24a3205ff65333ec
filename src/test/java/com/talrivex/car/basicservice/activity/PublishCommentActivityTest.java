/*
 * Tests the comment screen for an order with status E. The comment helper finds the store's
 * comment whose commentId equals the order id. The takePhoto helper picks the camera in the
 * picture dialog and feeds a result back, first writing a small JPEG to Constants.imgFile or
 * leaving no file there. The first test covers the empty-content toast, a rated comment with one
 * photo, the order moving to CE, the uploaded file and the store's average rate. The second shows
 * that a shot without a file adds nothing and that photos deleted in either order are not sent.
 */
package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.OrderFixtures.order;
import static com.talrivex.car.testing.OrderFixtures.orderInfo;
import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.backend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishCommentActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The store's comment on the order. */
    private static JsonObject comment(JsonObject store, String orderId) {
        // If several comments match, the last one wins; if none matches, null is returned.
        JsonObject comment = null;
        for (com.google.gson.JsonElement e : store.getAsJsonArray("comments")) {
            if (orderId.equals(e.getAsJsonObject().get("commentId").getAsString())) {
                comment = e.getAsJsonObject();
            }
        }
        return comment;
    }

    /** A photo from the camera, through the picture dialog; the camera writes its picture file or none. */
    private static void takePhoto(Activity activity, boolean written) throws Exception {
        // The third image view opens the picture dialog.
        activity.findViewById(R.id.imgview3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The camera request is captured before the file is written, so the result is delivered
        // for the request the screen actually made.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Constants.imgFile.getParentFile().mkdirs();
        // Any earlier picture is removed; otherwise a shot that writes nothing would still find
        // the previous file.
        Constants.imgFile.delete();
        if (written) {
            try (FileOutputStream out = new FileOutputStream(Constants.imgFile)) {
                // The picture is a 40 by 30 bitmap stored as JPEG at quality 90.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The result carries no data, so the screen has to read the picture from
        // Constants.imgFile.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void aRatedCommentWithAPhotoGoesOnTheStoreAndTheOrderIsCommented() throws Exception {
        String userId = Login.as(app.backend, "13800006001");
        String orderId = order(userId, "2002", "内饰清洁", "199", "E", "N");
        // As my orders' comment button opens it.
        Activity activity = Screens.start(PublishCommentActivity.class, orderInfo(orderId));

        activity.findViewById(R.id.save_button).performClick();
        // With no content typed, saving stops at a toast.
        assertEquals("请填写评价内容～", ShadowToast.getTextOfLatestToast());

        takePhoto(activity, true);
        // The first photo takes the first place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgview1).getVisibility());

        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) activity.findViewById(R.id.content_edit_text)).setText("内饰很干净");
        activity.findViewById(R.id.save_button).performClick();
        idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CE", record("orders", "orderId", orderId).get("orderStatusId").getAsString());
        JsonObject store = record("stores", "storeId", "2002");
        JsonObject comment = comment(store, orderId);
        assertEquals("内饰很干净", comment.get("commentContent").getAsString());
        // A rating of 4 is sent as 0.8, that is the stars divided by 5.
        assertEquals("0.8", comment.get("rate").getAsString());
        JsonArray images = comment.getAsJsonArray("commentImgUrlList");
        String url = images.get(0).getAsJsonObject().get("commentImgUrl").getAsString();
        // The last part of the URL names a file the backend stored from the upload.
        assertNotNull(backend().file(url.substring(url.lastIndexOf('/') + 1)));
        double sum = 0;
        for (com.google.gson.JsonElement e : store.getAsJsonArray("comments")) {
            sum += e.getAsJsonObject().get("rate").getAsDouble();
        }
        // The store's rate must be the mean of its comments' rates within 0.005; for example,
        // rates 1.0 and 0.8 give 0.9.
        assertEquals(sum / store.getAsJsonArray("comments").size(), store.get("rate").getAsDouble(), 0.005);
    }

    @Test
    public void photosDeletedInAnyOrderAreNotSentAndAShotWithoutAPictureAddsNone() throws Exception {
        String userId = Login.as(app.backend, "13800006002");
        String orderId = order(userId, "2002", "内饰清洁", "199", "E", "N");
        Activity activity = Screens.start(PublishCommentActivity.class, orderInfo(orderId));
        View first = activity.findViewById(R.id.imgview1);
        View second = activity.findViewById(R.id.imgview2);
        takePhoto(activity, false);
        // When there is no picture file, the screen toasts and the first place stays hidden.
        assertEquals("图片解析出错", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, first.getVisibility());

        // Two photos, the first deleted, then the second; later a free first place takes the new photo.
        takePhoto(activity, true);
        takePhoto(activity, true);
        // Clicking a shown photo deletes it; here first and then second, which leaves both places
        // empty.
        first.performClick();
        second.performClick();
        assertEquals(View.GONE, second.getVisibility());
        takePhoto(activity, true);
        takePhoto(activity, true);
        first.performClick();
        // Deleting the first of two photos leaves only the second place taken, and the new shot
        // fills the first place.
        takePhoto(activity, true);
        assertEquals(View.VISIBLE, first.getVisibility());

        ((EditText) activity.findViewById(R.id.content_edit_text)).setText("两张照片");
        activity.findViewById(R.id.save_button).performClick();
        idleUntil(activity::isFinishing);
        // Only the two photos still shown, in places one and two, are sent; the deleted ones are
        // not.
        assertEquals(2, comment(record("stores", "storeId", "2002"), orderId).getAsJsonArray("commentImgUrlList").size());
    }
}
