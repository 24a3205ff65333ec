/*
 * Robolectric tests of TrendDetailActivity, opened by tapping a trend in its author's album
 * (MyTrendActivity) while a different, freshly logged-in user reads it. Trends and likes are
 * seeded straight into the backend with addTrend and addLike, and results are checked both on
 * screen and in the backend's trend record. The tests cover liking through the more popup,
 * commenting with a face picked from the face panel, the popup's like item turning into "取消" once
 * liked, and likers' names linking to the right user even when a name holds a comma or repeats.
 * faces counts the ImageSpans that face codes such as "[赞]" become.
 */
package com.talrivex.car.friends.activity;

import static com.talrivex.car.friends.FriendsTesting.addLike;
import static com.talrivex.car.friends.FriendsTesting.addTrend;
import static com.talrivex.car.friends.FriendsTesting.assertLikersLink;
import static com.talrivex.car.friends.FriendsTesting.newPhone;
import static com.talrivex.car.friends.FriendsTesting.trend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.friends.view.FaceRelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendDetailActivityTest {

    /**
     * Counts ImageSpans across the whole text, one per face code shown as an image; the text must
     * be a Spanned or the cast throws.
     */
    private static int faces(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
    }

    /** The detail of the author's only trend, opened from the author's album as a logged-in reader. */
    private TrendDetailActivity fromAlbum(String author) {
        // Logs in a new number, so the reader is never the author passed in.
        Login.as(app.backend, newPhone());
        Intent albumIntent = new Intent(RuntimeEnvironment.getApplication(), MyTrendActivity.class)
                .putExtra("MyOrOtherUsedID", author).putExtra("nickName", "阿明").putExtra("userHeadImgUrl", "");
        MyTrendActivity album = Screens.start(MyTrendActivity.class, albumIntent);
        ListView list = (ListView) album.findViewById(R.id.my_trend_list);
        // The album's adapter holds two items once loaded: the author's only trend at position 1
        // and one other item at position 0.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Clicks position 1 with the view the adapter builds for it, which is how the album opens
        // the detail screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        return Screens.startNext(album, TrendDetailActivity.class);
    }

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void detailFromTheAlbumLikesAndCommentsWithAFaceFromThePanel() {
        String author = newPhone();
        String trendId = addTrend(author, "阿明", "长沙市", "2026-10-08 08:00:00", "真棒[赞]", 1);
        TrendDetailActivity detail = fromAlbum(author);
        // The content "真棒[赞]" holds one face code, so exactly one image span is expected.
        assertEquals(1, faces(((TextView) detail.findViewById(R.id.content)).getText()));

        detail.findViewById(R.id.more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.like).performClick();
        // Waits on the backend's likeList rather than the screen, since the like is sent
        // asynchronously.
        idleUntil(() -> trend(trendId).getAsJsonArray("likeList").size() == 1);
        // After one like, the likers line shows only the reader's nickname.
        assertEquals(app.prefs.getNickName(),
                ((TextView) detail.findViewById(R.id.like_count_text_view)).getText().toString());

        detail.findViewById(R.id.tb_expression_btn).performClick();
        FaceRelativeLayout panel = (FaceRelativeLayout) detail.findViewById(R.id.FaceRelativeLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((GridView) panel.getChildAt(0)).performItemClick(null, 0, 0);
        EditText edit = (EditText) detail.findViewById(R.id.edit);
        assertEquals("[微笑]", edit.getText().toString());
        assertEquals(1, faces(edit.getText()));
        detail.findViewById(R.id.submit).performClick();
        idleUntil(() -> trend(trendId).getAsJsonArray("replyList").size() == 1);
        assertEquals("[微笑]", trend(trendId).getAsJsonArray("replyList").get(0).getAsJsonObject()
                .get("content").getAsString());
        // The comment appears under the detail as the only child of comment_layout.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.comment_layout)).getChildCount());
    }

    @Test
    public void theMorePopupOpenedAgainAfterALikeOffersToTakeItBack() {
        String author = newPhone();
        String trendId = addTrend(author, "阿明", "长沙市", "2026-10-08 08:00:00", "再点一次", 0);
        TrendDetailActivity detail = fromAlbum(author);
        detail.findViewById(R.id.more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.like).performClick();
        idleUntil(() -> trend(trendId).getAsJsonArray("likeList").size() == 1);

        detail.findViewById(R.id.more_btn).performClick();
        // Reopening the popup after the like must relabel the like item "取消".
        assertEquals("取消", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.like)).getText().toString());
    }

    @Test
    public void eachLikersNameLinksToThatLikersAlbumThoughNamesHoldCommasOrRepeat() {
        String author = newPhone();
        String trendId = addTrend(author, "阿明", "长沙市", "2026-10-08 08:00:00", "赞一个", 0);
        // The first name holds a comma and the other two are identical, so the link check only
        // passes if each name maps to its own user id.
        addLike(trendId, "u1", "小明,明");
        addLike(trendId, "u2", "明");
        addLike(trendId, "u3", "明");
        TrendDetailActivity detail = fromAlbum(author);
        // Pairs each name with the user id it must open, in order: "小明,明" to u1, then each "明" to
        // u2 and u3.
        assertLikersLink(detail, (TextView) detail.findViewById(R.id.like_count_text_view), "小明,明", "u1", "明", "u2", "明", "u3");
    }
}
