/*
 * Robolectric tests that publish a trend through PublishFriendsTrendActivity from four starting
 * points: an intent carrying an album selection, a selection whose text was typed and then
 * cleared, a long press on the friends tab, and the friends tab's camera. Each test logs in a
 * fresh phone number against the AppRule's backend, taps the publish control and waits for the
 * activity to finish. It then reads the stored trend back from the backend through published.
 * BaseApplication.currentCity and the location fix are static state the first test sets before the
 * activity starts.
 */
package com.talrivex.car.friends.activity;

import static com.talrivex.car.friends.FriendsTesting.newPhone;
import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.master.framework.application.BaseApplication;
import com.master.framework.widget.AlbumPreview.util.ImageItem;
import com.talrivex.car.R;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.friends.bean.FriendsTrendBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PublishFriendsTrendActivityTest {

    /**
     * Writes a real 200×150 PNG under external storage and wraps its path in an ImageItem, the
     * element type the "selectData" extra carries; the file has to exist because publishing
     * uploads it.
     */
    private static ImageItem picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), DevicePictures.png(200, 150));
        ImageItem item = new ImageItem();
        item.setImagePath(file.getPath());
        return item;
    }

    /**
     * Looks up the trend record by author while holding the backend's monitor, and returns a Gson
     * deep copy so later backend writes can't change what the assertions read.
     */
    private static JsonObject published(BackendServer backend, String userId) {
        synchronized (backend) {
            return TestSupport.record("trends", "userId", userId).deepCopy();
        }
    }

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theAlbumsPicturesGoWithTheTextAndTheLocatedPlace() throws Exception {
        BackendServer backend = app.backend;
        String me = Login.as(backend, newPhone());
        BaseApplication.currentCity = "长沙市";
        // The fix supplies the coordinates, city and address that the activity's place button is
        // expected to show once location resolves.
        giveFix(28.18, 112.94, "长沙市", "长沙市岳麓区麓山南路");
        ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
        selected.add(picture("a.png"));
        selected.add(picture("b.png"));
        // As AlbumActivity hands its selection back.
        Intent intent = new Intent("PUBLISHTREND").putExtra("selectData", selected);
        // Checks that the "PUBLISHTREND" action resolves to this activity, so an intent built
        // without a component reaches the screen under test.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(PublishFriendsTrendActivity.class.getName(), target.activityInfo.name);
        PublishFriendsTrendActivity activity = Screens.start(PublishFriendsTrendActivity.class, intent);
        Button place = (Button) activity.findViewById(R.id.location_select_item);
        // The address arrives after the activity starts, so the test waits for the button text
        // instead of reading it at once.
        idleUntil(() -> "长沙市岳麓区麓山南路".equals(place.getText().toString()));
        // Two selected pictures give three grid cells, one more cell than pictures; the camera
        // test shows the same extra cell with one photo.
        assertEquals(3, ((GridView) activity.findViewById(R.id.content_image_grid_view)).getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.trend_content_edit_text)).setText("新车到手[开心]");
        activity.findViewById(R.id.ll_right).performClick();
        idleUntil(activity::isFinishing);

        JsonObject trend = published(backend, me);
        assertEquals("新车到手[开心]", trend.get("content").getAsString());
        assertEquals("长沙市岳麓区麓山南路", trend.get("location").getAsString());
        assertEquals("长沙市", trend.get("cityName").getAsString());
        assertEquals(2, trend.getAsJsonArray("contentImgUrlList").size());
        // Takes the second uploaded picture's URL; swapping ".jpg" for "_min.jpg" must still open,
        // so a reduced copy sits beside each upload.
        String url = trend.getAsJsonArray("contentImgUrlList").get(1).getAsJsonObject().get("imgUrl").getAsString();
        assertNotNull(new URL(url.replace(".jpg", "_min.jpg")).openStream().readAllBytes());
    }

    @Test
    public void picturesAloneArePublishedByATapAfterTheTextWasTypedAndDeleted() throws Exception {
        String me = Login.as(app.backend, newPhone());
        ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
        selected.add(picture("c.png"));
        PublishFriendsTrendActivity activity = Screens.start(PublishFriendsTrendActivity.class,
                new Intent("PUBLISHTREND").putExtra("selectData", selected));
        EditText text = (EditText) activity.findViewById(R.id.trend_content_edit_text);
        text.setText("写了");
        // Typing and then clearing leaves the text empty after an edit, which must not block
        // publishing a picture alone.
        text.setText("");
        View publish = activity.findViewById(R.id.ll_right);
        // A raw down/up pair 50 ms apart at (1,1) sends the tap through touch dispatch instead of
        // performClick.
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        publish.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));

        idleUntil(activity::isFinishing);
        assertEquals(1, published(app.backend, me).getAsJsonArray("contentImgUrlList").size());
    }

    @Test
    public void aTextTrendFromTheFriendsTabsLongPressGoesToTheTopOfTheFeed() {
        String me = Login.as(app.backend, newPhone());
        // A city unique to this run, via nanoTime, keeps other tests' trends out of the feed this
        // test reads.
        app.prefs.setCurrentCity("发布城" + System.nanoTime());
        MainActivity main = Screens.launchApp();
        main.findViewById(R.id.friend_id).performClick();
        ListView list = (ListView) main.findViewById(R.id.friends_trend_list);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Drops intents queued by launching, so startNext returns the activity the long press
        // starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_right).performLongClick();
        PublishFriendsTrendActivity publish = Screens.startNext(main, PublishFriendsTrendActivity.class);
        // The long press opens a text-only publish screen, with the picture grid gone.
        assertEquals(View.GONE, publish.findViewById(R.id.content_image_grid_view).getVisibility());

        ((EditText) publish.findViewById(R.id.trend_content_edit_text)).setText("只有文字");
        publish.findViewById(R.id.ll_right).performClick();
        idleUntil(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The first item after the header views is the newest row; it must be the trend just
        // published, matching the backend's trendId without a reload.
        FriendsTrendBean top = (FriendsTrendBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("只有文字", top.getTrendInfo().getContent());
        assertEquals(published(app.backend, me).get("trendId").getAsString(), top.getTrendInfo().getTrendId());
    }

    @Test
    public void aPhotoFromTheFriendsTabsCameraIsPublishedWithItsSize() throws Exception {
        String me = Login.as(app.backend, newPhone());
        MainActivity main = Screens.launchApp();
        main.findViewById(R.id.friend_id).performClick();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera intent's EXTRA_OUTPUT names the file the app later reads, so the PNG is
        // written there before the result is delivered.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), DevicePictures.png(200, 150));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        PublishFriendsTrendActivity publish = Screens.startNext(main, PublishFriendsTrendActivity.class);
        assertEquals(2, ((GridView) publish.findViewById(R.id.content_image_grid_view)).getAdapter().getCount());

        publish.findViewById(R.id.ll_right).performClick();
        idleUntil(publish::isFinishing);
        JsonObject trend = published(app.backend, me);
        assertEquals(1, trend.getAsJsonArray("contentImgUrlList").size());
        // Width and height are stored as strings, so they are parsed before checking that the
        // photo's size was sent.
        assertTrue(Integer.parseInt(trend.get("width").getAsString()) > 0);
        assertTrue(Integer.parseInt(trend.get("height").getAsString()) > 0);
    }
}
