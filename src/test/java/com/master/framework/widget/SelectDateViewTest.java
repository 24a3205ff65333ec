/*
 * Opens the date picker popup at March 31st 2015 and checks that stepping the month, year and day
 * gives a date whose day stays valid for its month.
 */
package com.master.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.master.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectDateViewTest {

    @Test
    public void submitGivesThePickedDateWithTheDayKeptInItsMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SelectDateView dateView = new SelectDateView(activity, 0, 2015, 3, 31);
        // Showing the popup and idling the looper lays out its pickers before any button is
        // clicked.
        dateView.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        final String[] value = new String[1];
        // The submit listener is replaced so the test captures getAge at the moment of submitting.
        dateView.getBtn_submit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value[0] = dateView.getAge().toString();
                dateView.dismiss();
            }
        });

        View content = dateView.getContentView();
        // March 31st back to February: the day becomes the 28th; 2016 then allows the 29th.
        content.findViewById(R.id.month).findViewById(R.id.decrement).performClick();
        content.findViewById(R.id.year).findViewById(R.id.increment).performClick();
        // The single increment lands on 29 only if the day was first clamped to 28 and February
        // 2016 then allowed its 29th.
        content.findViewById(R.id.day).findViewById(R.id.increment).performClick();
        dateView.getBtn_submit().performClick();

        assertEquals("2016-02-29", value[0]);
    }
}
