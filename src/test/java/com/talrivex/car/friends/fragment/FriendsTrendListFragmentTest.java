/*
 * Robolectric tests of the friends tab's trend feed inside MainActivity, built from trends seeded
 * straight into the backend for a city unique to each test. setUp logs in a fresh user, gives the
 * test its own city, reports mounted storage with free space, and deletes the feed's cache file.
 * feed launches the app, opens the tab and waits until the expected rows appear under the header.
 * row, header and popup then fetch the views the tests tap. Together they cover paging ten rows at
 * a time, caching the first page, offline loads, likes, comments and deletes from a row, links to
 * albums and details, the comment bar closing with the keyboard, a like while logged out, and
 * uploading the header's background picture.
 */
package com.talrivex.car.friends.fragment;

import static com.talrivex.car.friends.FriendsTesting.addLike;
import static com.talrivex.car.friends.FriendsTesting.addTrend;
import static com.talrivex.car.friends.FriendsTesting.newPhone;
import static com.talrivex.car.friends.FriendsTesting.trend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.master.framework.util.FileTools;
import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.R;
import com.talrivex.car.config.Constants;
import com.talrivex.car.friends.FriendsTesting;
import com.talrivex.car.friends.activity.MyTrendActivity;
import com.talrivex.car.friends.activity.TrendDetailActivity;
import com.talrivex.car.friends.bean.FriendsTrendBean;
import com.talrivex.car.friends.view.FaceRelativeLayout;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FriendsTrendListFragmentTest {
    /**
     * The static counter plus nanoTime keeps each test's city name distinct, even within one JVM
     * run.
     */
    private static int cities;
    @Rule
    public final AppRule app = new AppRule();
    private AppSharedPreferencesUtil prefs;
    private String me;
    private String city;
    private MainActivity host;

    @Before
    public void setUp() {
        prefs = app.prefs;
        me = Login.as(app.backend, newPhone());
        // A city of its own, so the feed holds this test's trends only.
        city = "车友城" + (++cities) + System.nanoTime();
        prefs.setCurrentCity(city);
        // The device's storage is there and has room for the feed's cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 50000 free and available at the storage root, so the feed
        // finds room to write its cache.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The feed's cache of an earlier test is none of this test's.
        new File(Constants.friendFilePath).delete();
    }

    /** The app started, on its friends tab once the tab's first page is shown. */
    private ListView feed(int rows) {
        host = Screens.launchApp();
        host.findViewById(R.id.friend_id).performClick();
        shadowOf(host).clearNextStartedActivities();
        ListView list = (ListView) host.findViewById(R.id.friends_trend_list);
        // Waits until the adapter counts the expected rows plus the header; with rows 10 and one
        // header that is 11.
        idleUntil(() -> list.getAdapter().getCount() == rows + list.getHeaderViewsCount());
        return list;
    }

    /** The row of the feed's position, scrolled into sight and laid out on the screen. */
    private static View row(ListView list, int position) {
        // Adapter positions count the header, so row 0 of the feed is selection 1 when there is
        // one header.
        list.setSelection(position + list.getHeaderViewsCount());
        // Runs the main looper for 50 ms so the selection is laid out before a child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // getChildAt indexes visible children only, so the first visible position is subtracted;
        // position 0, one header and first visible 1 gives child 0.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The feed's header (the list's adapter hands out the header view itself). */
    private static View header(ListView list) {
        // Position 0 is the header; the adapter returns the header view itself, so its widgets are
        // the live ones.
        return list.getAdapter().getView(0, null, list);
    }

    private static View popup() {
        // Content of the most recently shown popup window, such as a row's more menu or the
        // comment bar.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void feedShowsTheCitysTrendsTenAPageUnderTheHeaderAndCachesTheFirstPage() {
        String other = newPhone();
        // Seeds twelve trends on days 10 to 21 plus one in another city; page one shows the ten
        // newest, "第21天" first.
        for (int i = 10; i < 22; i++) {
            addTrend(other, "阿明", city, "2026-10-" + i + " 08:00:00", "第" + i + "天", 0);
        }
        addTrend(other, "阿明", city + "外", "2026-10-30 08:00:00", "别的城市", 0);
        ListView list = feed(10);
        assertEquals(prefs.getNickName(),
                ((TextView) header(list).findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("第21天", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());

        // Pulling up loads page two, giving 12 rows plus the header, while the cache file keeps
        // only the first page's ten, newest first.
        Screens.pullUp((PullToRefreshLayout) list.getParent());
        idleUntil(() -> list.getAdapter().getCount() == 12 + 1);
        JsonArray cached = JsonParser.parseString(FileTools.readFileString(Constants.friendFilePath)).getAsJsonArray();
        assertEquals(10, cached.size());
        assertEquals("第21天", cached.get(0).getAsJsonObject().getAsJsonObject("trendInfo").get("content").getAsString());
    }

    @Test
    public void aLoadMoreThatFailedWithoutNetworkAsksForTheSamePageNextTime() {
        // Eleven trends mean page one holds days 20 to 11 and page two only "第10天".
        for (int i = 10; i < 21; i++) {
            addTrend(newPhone(), "阿明", city, "2026-10-" + i + " 08:00:00", "第" + i + "天", 0);
        }
        ListView list = feed(10);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network during the first pull, that load fails.
        network.setActiveNetworkInfo(null);
        Screens.pullUp((PullToRefreshLayout) list.getParent());
        network.setActiveNetworkInfo(connected);

        // The retry must ask for page two again; item 11 is the eleventh row after the header, and
        // it must be "第10天".
        Screens.pullUp((PullToRefreshLayout) list.getParent());
        idleUntil(() -> list.getAdapter().getCount() == 11 + 1);
        assertEquals("第10天", ((FriendsTrendBean) list.getAdapter().getItem(11)).getTrendInfo().getContent());
    }

    @Test
    public void withoutNetworkTheCachedFirstPageShows() {
        addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "缓存里的", 0);
        // The first launch caches its one-row page, then all screens close and the network is
        // removed.
        feed(1);
        Screens.closeAll();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView list = feed(1);
        assertEquals("缓存里的", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());
        // Offline, the feed shows the cached row and toasts the network error string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowIsLikedAndUnlikedFromItsPopup() {
        String trendId = addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "点个赞", 0);
        ListView list = feed(1);
        row(list, 0).findViewById(R.id.more_btn).performClick();
        popup().findViewById(R.id.like).performClick();
        idleUntil(() -> trend(trendId).getAsJsonArray("likeList").size() == 1);
        // The like is stored under the logged-in user's id, and the row's likers line shows the
        // user's nickname.
        assertEquals(me, trend(trendId).getAsJsonArray("likeList").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(prefs.getNickName(), ((TextView) row(list, 0).findViewById(R.id.like_count_text_view)).getText().toString());

        row(list, 0).findViewById(R.id.more_btn).performClick();
        TextView like = (TextView) popup().findViewById(R.id.like);
        assertEquals("取消", like.getText().toString());
        like.performClick();
        // Unliking empties likeList, after which the row's more_reply_layout is gone.
        idleUntil(() -> trend(trendId).getAsJsonArray("likeList").size() == 0);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.more_reply_layout).getVisibility());
    }

    @Test
    public void aCommentWithAFaceFromThePanelIsSentAndShownUnderTheRow() {
        String trendId = addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "说点什么", 0);
        ListView list = feed(1);
        row(list, 0).findViewById(R.id.more_btn).performClick();
        popup().findViewById(R.id.comment).performClick();
        View bar = popup();
        bar.findViewById(R.id.expression_btn).performClick();
        FaceRelativeLayout panel = (FaceRelativeLayout) bar.findViewById(R.id.FaceRelativeLayout);
        ((GridView) panel.getChildAt(0)).performItemClick(null, 1, 1);
        EditText edit = (EditText) bar.findViewById(R.id.edit);
        edit.append("好看");
        bar.findViewById(R.id.submit).performClick();
        idleUntil(() -> trend(trendId).getAsJsonArray("replyList").size() == 1);
        assertEquals("[大笑]好看", trend(trendId).getAsJsonArray("replyList").get(0).getAsJsonObject()
                .get("content").getAsString());
        assertEquals(1, ((LinearLayout) row(list, 0).findViewById(R.id.comment_layout)).getChildCount());
    }

    @Test
    public void ownTrendIsDeletedFromTheFeed() {
        // The other user's trend is a day older, so the user's own trend sits at row 0 and the
        // other's at row 1.
        addTrend(newPhone(), "阿明", city, "2026-10-07 08:00:00", "别人的", 0);
        String mine = addTrend(me, prefs.getNickName(), city, "2026-10-08 08:00:00", "我的", 0);
        ListView list = feed(2);
        // Only the user's own row shows a delete control.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete_trend_text_view).getVisibility());
        row(list, 0).findViewById(R.id.delete_trend_text_view).performClick();
        Screens.dialogSaying("确定删除吗").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm dialog's positive button, the feed drops to one row plus the header.
        idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
        assertNull(trend(mine));
        assertEquals("别人的", ((TextView) row(list, 0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aRowOpensItsAuthorsAlbumAndItsDetailWhereDeletingTakesItOutOfTheFeed() {
        addTrend(newPhone(), "阿明", city, "2026-10-07 08:00:00", "别人的", 0);
        String mine = addTrend(me, prefs.getNickName(), city, "2026-10-08 08:00:00", "我的", 0);
        ListView list = feed(2);
        // Tapping the other author's name starts MyTrendActivity with that author's nickname.
        row(list, 1).findViewById(R.id.nick_name).performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(MyTrendActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("阿明", album.getStringExtra("nickName"));

        // The row's more-replies text opens the detail screen, whose delete must also take the row
        // out of the feed.
        row(list, 0).findViewById(R.id.more_reply_text_view).performClick();
        TrendDetailActivity detail = Screens.startNext(host, TrendDetailActivity.class);
        detail.findViewById(R.id.delete_trend_text_view).performClick();
        Screens.dialogSaying("确定删除吗").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(detail::isFinishing);
        assertNull(trend(mine));
        // The feed is checked right after the detail finishes, so it must already hold one row
        // plus the header.
        assertEquals(1 + 1, list.getAdapter().getCount());
    }

    @Test
    public void eachLikersNameUnderARowLinksToThatLikersAlbum() {
        String trendId = addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "赞一个", 0);
        addLike(trendId, "u1", "小明,明");
        addLike(trendId, "u2", "明");
        ListView list = feed(1);
        FriendsTesting.assertLikersLink(host, (TextView) row(list, 0).findViewById(R.id.like_count_text_view),
                "小明,明", "u1", "明", "u2");
    }

    @Test
    public void hidingTheKeyboardClosesTheCommentBarAndTheKeyboardStaysHidden() {
        addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "说点什么", 0);
        ListView list = feed(1);
        row(list, 0).findViewById(R.id.more_btn).performClick();
        popup().findViewById(R.id.comment).performClick();
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        InputMethodManager keyboard = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening the comment bar raises the soft keyboard.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // The keyboard takes the bottom of the window, then the user closes it.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(height - 500);
        host.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        keyboard.hideSoftInputFromWindow(host.getWindow().getDecorView().getWindowToken(), 0);
        display.setHeight(height);
        host.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();

        // Once the window is full height again, the comment bar is dismissed and the keyboard does
        // not reopen.
        assertFalse(bar.isShowing());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aLikeWhileLoggedOutLogsInAndTheHeaderItAddsOpensTheAlbumAndTheBackgroundPhotos() {
        // A blank user id makes the app treat the user as logged out.
        prefs.setUserId("");
        addTrend(newPhone(), "阿明", city, "2026-10-08 08:00:00", "点个赞", 0);
        ListView list = feed(1);
        row(list, 0).findViewById(R.id.more_btn).performClick();
        popup().findViewById(R.id.like).performClick();
        // The like starts a login screen for a result; a new user logs in before RESULT_OK comes
        // back, and the header then belongs to that user.
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        String user = Login.as(app.backend, newPhone());
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, new Intent());

        header(list).findViewById(R.id.user_head_image_view).performClick();
        // The header's head image opens the album keyed by the new user's id.
        assertEquals(user, shadowOf(host).getNextStartedActivity().getStringExtra("MyOrOtherUsedID"));
        header(list).findViewById(R.id.imageView).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
    }

    @Test
    public void aGalleryCropWhosePictureIsMissingUploadsNothing() {
        // The header's background picture opens the photo dialog, and its album choice starts a
        // crop screen for a result.
        header(feed(0)).findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // Deletes the crop's temp file before the result arrives, so the picture the app reads
        // back is missing.
        new File(Constants.file_str + "/starcar", "starcarTemp.png").delete();
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        // With the picture missing, a failure toast shows and no background is stored.
        assertTrue(prefs.getFriendHomeBg().isEmpty());
    }

    @Test
    public void theHeadersBackgroundFromTheCameraIsUploaded() {
        ListView list = feed(0);
        // The me tab, made beside this one, stores the background its reply names (the sex too):
        // that reply is in first, so it can't put back the background of before the upload.
        idleUntil(() -> !prefs.getSex().isEmpty());
        header(list).findViewById(R.id.imageView).performClick();
        FriendsTesting.photoFromCamera(host);
        idleUntil(() -> !prefs.getFriendHomeBg().isEmpty());
        // The stored background must be a URL under the backend's "/files/" path, meaning the
        // upload's reply was saved.
        assertTrue(prefs.getFriendHomeBg().startsWith(app.backend.base + "/files/"));
    }
}
