/*
 * Tests the album screen, which lists one user's trends. setUp signs in a fresh phone number
 * before each test, so the trends this test adds for that user share no owner with other tests.
 * album starts MyTrendActivity with the same extras as a tap on an avatar. The tests cover the
 * order of the trends and their date labels, a load-more retried after a failure without network,
 * a camera photo uploaded as the background, and deleting a trend from the detail screen.
 */
package com.talrivex.car.friends.activity;

import static com.talrivex.car.friends.FriendsTesting.addTrend;
import static com.talrivex.car.friends.FriendsTesting.newPhone;
import static com.talrivex.car.friends.FriendsTesting.trend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.master.framework.widget.pullableview.PullToRefreshLayout;
import com.talrivex.car.R;
import com.talrivex.car.friends.FriendsTesting;
import com.talrivex.car.friends.bean.MyTrendListVieweResponseBean;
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

@RunWith(RobolectricTestRunner.class)
public class MyTrendActivityTest {
    @Rule
    public final AppRule app = new AppRule();
    private String me;
    private String myName;

    @Before
    public void setUp() {
        // Login.as returns the user id, and the stored nickname is read after the login.
        me = Login.as(app.backend, newPhone());
        myName = app.prefs.getNickName();
    }

    /** The album as a row's avatar opens it. */
    private MyTrendActivity album(String userId, String nickName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTrendActivity.class);
        intent.putExtra("MyOrOtherUsedID", userId);
        intent.putExtra("nickName", nickName);
        // An empty avatar URL is passed.
        intent.putExtra("userHeadImgUrl", "");
        return Screens.start(MyTrendActivity.class, intent);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.my_trend_list);
    }

    @Test
    public void albumListsAUsersTrendsNewestFirstWithTheDayAndMonthOfEachDay() {
        // A fresh phone string serves as the other user's id, different on every call.
        String other = newPhone();
        addTrend(other, "阿明", "长沙市", "2026-09-03 08:00:00", "九月[微笑]", 2);
        addTrend(other, "阿明", "北京市", "2026-11-05 08:00:00", "十一月", 1);
        addTrend(other, "阿明", "长沙市", "2026-11-05 07:00:00", "同一天", 0);
        MyTrendActivity activity = album(other, "阿明");
        ListView list = list(activity);
        // Four rows are one leading row plus the three trends. Trends start at row 1, newest
        // first: 11-05 08:00, 11-05 07:00, 09-03.
        idleUntil(() -> list.getAdapter().getCount() == 4);

        assertEquals("阿明", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        android.view.View first = list.getAdapter().getView(1, null, list);
        // The day is two digits ("05"). The month is not padded: "11月", and "9月" below.
        assertEquals("05", ((TextView) first.findViewById(R.id.day_text_view_one)).getText().toString());
        assertEquals("11月", ((TextView) first.findViewById(R.id.month_text_view_one)).getText().toString());
        android.view.View sameDay = list.getAdapter().getView(2, null, list);
        // A second trend on the same day hides its day label.
        assertEquals(android.view.View.INVISIBLE, sameDay.findViewById(R.id.day_text_view_five).getVisibility());
        android.view.View september = list.getAdapter().getView(3, null, list);
        assertEquals("9月", ((TextView) september.findViewById(R.id.month_text_view_two)).getText().toString());
        // Two pictures give the count "共2张".
        assertEquals("共2张", ((TextView) september.findViewById(R.id.num_picture_text_view)).getText().toString());
    }

    @Test
    public void aLoadMoreThatFailedWithoutNetworkAsksForTheSamePageNextTime() {
        String other = newPhone();
        for (int i = 1; i <= 21; i++) {
            // Twenty-one trends dated October 1 to 21. The first page holds the newest twenty,
            // days 21 down to 2, so the list shows 20 + 1 rows.
            addTrend(other, "阿明", "长沙市", String.format("2026-10-%02d 08:00:00", i), "第" + i + "天", 0);
        }
        MyTrendActivity activity = album(other, "阿明");
        ListView list = list(activity);
        idleUntil(() -> list.getAdapter().getCount() == 20 + 1);
        PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network, the next pull fails to load.
        network.setActiveNetworkInfo(null);
        Screens.pullUp(refresh);
        network.setActiveNetworkInfo(connected);

        // Reaching 22 rows shows that the failed page was requested again. Row 21 is then the
        // oldest trend, day 1.
        Screens.pullUp(refresh);
        idleUntil(() -> list.getAdapter().getCount() == 21 + 1);
        assertEquals("第1天", ((MyTrendListVieweResponseBean.TrendInfo) list.getAdapter().getItem(21)).getContent());
    }

    @Test
    public void ownBackgroundFromTheCameraIsUploaded() {
        MyTrendActivity activity = album(me, myName);
        // On the user's own album, tapping the background opens the photo dialog. photoFromCamera
        // then answers both the camera and the crop.
        activity.findViewById(R.id.imageView).performClick();
        FriendsTesting.photoFromCamera(activity);

        // The upload is asynchronous. The saved background becomes a URL under the backend's
        // /files/ path.
        idleUntil(() -> !app.prefs.getFriendHomeBg().isEmpty());
        assertTrue(app.prefs.getFriendHomeBg().startsWith(app.backend.base + "/files/"));
    }

    @Test
    public void aRowOpensTheDetailWhoseDeleteTakesTheTrendOutOfTheAlbum() {
        String older = addTrend(me, myName, "长沙市", "2026-10-01 08:00:00", "旧的", 0);
        String newer = addTrend(me, myName, "长沙市", "2026-10-02 08:00:00", "新的", 0);
        MyTrendActivity activity = album(me, myName);
        ListView list = list(activity);
        // Three rows are the leading row plus the two trends.
        idleUntil(() -> list.getAdapter().getCount() == 3);

        // Row 1 is the newer trend, dated 10-02.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TrendDetailActivity detail = Screens.startNext(activity, TrendDetailActivity.class);
        // The detail's content text ends with a space.
        assertEquals("新的 ", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        detail.findViewById(R.id.delete_trend_text_view).performClick();
        Screens.dialogSaying("确定删除吗").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> detail.isFinishing());

        // trend() returns null once the backend has dropped the record.
        assertNull(trend(newer));
        // The album loses the deleted row, leaving the leading row and the older trend.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(older, ((com.talrivex.car.friends.bean.MyTrendListVieweResponseBean.TrendInfo)
                list.getAdapter().getItem(1)).getTrendId());
    }
}
