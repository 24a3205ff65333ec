/*
 * Drags a finger down the letter index and checks that each letter touched is reported once, not
 * once per touch event.
 */
package com.master.framework.widget.locationcitychange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLetterAlistViewTest {

    @Test
    public void touchingALetterReportsItOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLetterAlistView letters = new MyLetterAlistView(activity);
        // 26 letters in 260 px: 10 px each.
        activity.setContentView(letters, new ViewGroup.LayoutParams(40, 260));
        // Idling lays the view out at 260 px tall before any touches are dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> reported = new ArrayList<String>();
        letters.setOnTouchingLetterChangedListener(new MyLetterAlistView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                reported.add(s);
            }
        });

        // y 25 falls in the third 10 px band, index 2, which is C.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 25, 0));
        // The move to y 28 stays in C's band and must not report C again.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 28, 0));
        // y 255 is in band 25, the last letter, Z; the ACTION_UP that follows adds nothing.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, 255, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, 255, 0));

        assertEquals("[C, Z]", reported.toString());
    }
}
