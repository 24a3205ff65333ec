package com.talrivex.car.friends.activity;

import static com.talrivex.car.friends.FriendsTesting.addTrend;
import static com.talrivex.car.friends.FriendsTesting.newUserId;
import static com.talrivex.car.friends.FriendsTesting.signIn;
import static com.talrivex.car.friends.FriendsTesting.trend;
import static com.talrivex.car.testing.TestSupport.backend;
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
import com.talrivex.car.friends.FriendsTesting;
import com.talrivex.car.friends.view.FaceRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendDetailActivityTest {

    private static int faces(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
    }

    @Test
    public void detailFromTheAlbumLikesAndCommentsWithAFaceFromThePanel() {
        backend();
        FriendsTesting.startImageLoader();
        signIn(newUserId(), "点赞的人");
        String author = newUserId();
        String trendId = addTrend(author, "阿明", "长沙市", "2026-10-08 08:00:00", "真棒[赞]", 1);
        Intent albumIntent = new Intent(RuntimeEnvironment.getApplication(), MyTrendActivity.class)
                .putExtra("MyOrOtherUsedID", author).putExtra("nickName", "阿明").putExtra("userHeadImgUrl", "");
        MyTrendActivity album = Robolectric.buildActivity(MyTrendActivity.class, albumIntent).setup().get();
        ListView list = (ListView) album.findViewById(R.id.my_trend_list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TrendDetailActivity detail = Robolectric.buildActivity(TrendDetailActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals(1, faces(((TextView) detail.findViewById(R.id.content)).getText()));

        detail.findViewById(R.id.more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.like).performClick();
        idleUntil(() -> trend(trendId).getAsJsonArray("likeList").size() == 1);
        assertEquals("点赞的人", ((TextView) detail.findViewById(R.id.like_count_text_view)).getText().toString());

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
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.comment_layout)).getChildCount());
    }
}
