/*
 * Turns the cancel-reason wheel with a synthetic drag and checks that OK hands the listener the
 * reason the wheel stopped on.
 */
package com.master.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.master.framework.R;
import com.master.framework.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewDialogTest {

    @Test
    public void okReturnsTheItemTheWheelWasTurnedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] picked = new String[1];
        WheelViewDialog dialog = new WheelViewDialog(activity, new String[]{"不想洗了", "信息填错", "其他原因"},
                new WheelViewDialog.OnAddressDialogListener() {
                    @Override
                    public void back(String value) {
                        picked[0] = value;
                    }
                });
        dialog.showDialog();
        // Idling lays out the dialog, so the wheel has a size before it receives touches.
        shadowOf(Looper.getMainLooper()).idle();

        // Drag the wheel up by two items.
        int itemHeight = ViewUtil.dip2px(activity, 40);
        android.view.View wheel = dialog.findViewById(R.id.wheel_cancel_order_reason);
        // Touches start at y 150 and move up one 40 dp item height per step; two steps take the
        // selection from the first reason (index 0) to the third, 其他原因.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 150 - itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 50, 150 - 2 * itemHeight, 0));
        // ACTION_UP at the last move's position ends the drag where it stands.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 50, 150 - 2 * itemHeight, 0));
        // OK passes the wheel's current item to back.
        dialog.findViewById(R.id.sure_btn).performClick();

        assertEquals("其他原因", picked[0]);
    }
}
