/*
 * Drives the feedback screen. Submitting with no content shows a toast and keeps the screen open.
 * After a type is chosen from the dialog and content and mobile are filled in, submitting appends
 * one entry to the backend's "feedbacks" array and finishes the screen with a thanks toast.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.master.framework.widget.SelectItem;
import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void feedbackNeedsContentAndIsSentWithTheChosenType() {
        String userId = Login.as(app.backend, "13900000031");
        OpinionActivity opinion = Screens.start(OpinionActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class));
        // "feedbacks" may be absent until the first post, so the count before starts at 0 in that
        // case.
        int before = app.backend.data.has("feedbacks") ? app.backend.data.getAsJsonArray("feedbacks").size() : 0;

        // ll_right is the submit control. With empty content it only shows a toast.
        opinion.findViewById(R.id.ll_right).performClick();
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());

        opinion.findViewById(R.id.opinion_txt_view_select).performClick();
        // Picks the third entry of the type dialog. Its label becomes the select item's value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("操作意见", ((SelectItem) opinion.findViewById(R.id.opinion_txt_view_select)).getValue());
        ((EditText) opinion.findViewById(R.id.opinion_edt_context)).setText("洗车预约时间太少");
        ((EditText) opinion.findViewById(R.id.opinion_edt_num)).setText("13900000031");
        opinion.findViewById(R.id.ll_right).performClick();

        idleUntil(opinion::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonArray feedbacks = app.backend.data.getAsJsonArray("feedbacks");
        assertEquals(before + 1, feedbacks.size());
        // The new entry is appended, so it sits at index before.
        JsonObject sent = feedbacks.get(before).getAsJsonObject();
        assertEquals(userId, sent.get("custId").getAsString());
        // The chosen type is sent as "O"; "feedbackType" is "F".
        assertEquals("O", sent.get("questionType").getAsString());
        assertEquals("F", sent.get("feedbackType").getAsString());
        assertEquals("洗车预约时间太少", sent.get("content").getAsString());
        assertEquals("13900000031", sent.get("mobile").getAsString());
    }
}
