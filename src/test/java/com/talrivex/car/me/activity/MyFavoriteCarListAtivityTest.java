/*
 * Exercises the favourite-car list against a logged-in user's seeded cars, checking three things.
 * First, the radio of the car flagged "Y" is checked. Second, checking another radio moves the
 * default both in the backend's "cars" records and in the prefs' default car id and kilometers.
 * Third, a right swipe on a row exposes a delete menu whose touch deletes that car and hands the
 * default to a remaining one. A second test scrolls so that recycled rows are rebound to the
 * default car, and checks that this rebinding sends no default request.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talrivex.car.R;
import com.talrivex.car.me.MeFixtures;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteCarListAtivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theCarsListWithTheDefaultCheckedAndTheDefaultMovesAndASwipeDeletes() {
        String userId = Login.as(app.backend, "13900000041");
        // The last two arguments are the kilometers, later read back from the prefs, and the Y/N
        // default flag stored as "carDefault".
        MeFixtures.car(userId, "9411", "3001", "京A41001", "12000", "Y");
        MeFixtures.car(userId, "9412", "3002", "京B41002", "3000", "N");
        MeFixtures.car(userId, "9413", "3001", "京C41003", "500", "N");
        MyFavoriteCarListAtivity list = Screens.start(MyFavoriteCarListAtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteCarListAtivity.class));
        ListView cars = (ListView) list.findViewById(R.id.my_favorite_car_list_view);
        // Waits for three laid-out child rows, not only a filled adapter, because the radios are
        // looked up on the row views. Each row's radio is found by an id equal to its position.
        idleUntil(() -> cars.getChildCount() == 3);
        assertTrue(((RadioButton) cars.getChildAt(0).findViewById(0)).isChecked());

        // The second car becomes the default: the stand-in and the prefs follow.
        ((RadioButton) cars.getChildAt(1).findViewById(1)).setChecked(true);
        // Checking row 1's radio sends the default change; the prefs are updated only after the
        // backend answers, hence the wait.
        idleUntil(() -> "9412".equals(app.prefs.getDefaultCarId()));
        assertEquals("3000", app.prefs.getDefaultCarKilometers());
        assertEquals("Y", TestSupport.record("cars", "userCarId", "9412").get("carDefault").getAsString());
        assertEquals("N", TestSupport.record("cars", "userCarId", "9411").get("carDefault").getAsString());
        // The old default's radio is cleared, so at most one row shows as default.
        assertFalse(((RadioButton) cars.getChildAt(0).findViewById(0)).isChecked());

        // Swiping the default car's row right opens its delete menu; touching the menu deletes it.
        ViewGroup row = (ViewGroup) cars.getChildAt(1);
        // The vertical middle of the row in the list's coordinates, used for all three synthetic
        // touches so the gesture stays on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        MeFixtures.touch(cars, MotionEvent.ACTION_DOWN, 20, y);
        // Moving right by half the list's width is the swipe. The up event at the same point ends
        // it.
        MeFixtures.touch(cars, MotionEvent.ACTION_MOVE, 20 + cars.getWidth() / 2f, y);
        MeFixtures.touch(cars, MotionEvent.ACTION_UP, 20 + cars.getWidth() / 2f, y);
        // Idles the main looper for half a second of virtual time so the work that the swipe
        // posted runs before the menu is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long now = SystemClock.uptimeMillis();
        row.findViewById(111).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));

        // The success toast is the signal that the delete request has completed.
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, TestSupport.record("cars", "userCarId", "9412"));
        assertEquals(2, cars.getAdapter().getCount());
        // Deleting the default car moved the default to car 9411. The backend record and the prefs
        // agree, including that car's kilometers.
        assertEquals("Y", TestSupport.record("cars", "userCarId", "9411").get("carDefault").getAsString());
        assertEquals("9411", app.prefs.getDefaultCarId());
        assertEquals("12000", app.prefs.getDefaultCarKilometers());
    }

    @Test
    public void scrollingDownToTheDefaultCarLeavesTheDefaultAsItIs() throws InterruptedException {
        String userId = Login.as(app.backend, "13900000042");
        for (int i = 10; i <= 20; i++) {
            // The loop seeds ids 9410 to 9420, eleven cars, with only the last flagged default.
            // That car sits at position 10, below the first screenful.
            MeFixtures.car(userId, "94" + i, "3001", "京A420" + i, "100", i == 20 ? "Y" : "N");
        }
        MyFavoriteCarListAtivity list = Screens.start(MyFavoriteCarListAtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteCarListAtivity.class));
        ListView cars = (ListView) list.findViewById(R.id.my_favorite_car_list_view);
        idleUntil(() -> cars.getChildCount() > 0);
        // Precondition: the default car's row is not yet on screen, so reaching it requires
        // recycling rows.
        assertTrue(cars.getLastVisiblePosition() < 10);

        // The rows scrolled off the top are reused below, the last one for the default car.
        while (cars.getLastVisiblePosition() < 10) {
            // Scrolls 40 px at a time and idles after each step so the list lays out and rebinds
            // recycled rows, until position 10 becomes visible.
            cars.scrollListBy(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last child is position 10, whose radio has id 10. A rebound row must show the
        // default car as checked.
        assertTrue(((RadioButton) cars.getChildAt(cars.getChildCount() - 1).findViewById(10)).isChecked());
        // A default request would have answered by now.
        for (int wait = 0; wait < 100 && app.prefs.getDefaultCarId().isEmpty(); wait++) {
            // Polls up to 100 times, 20 ms apart, and stops early if a default request reached the
            // prefs. The prefs id staying empty then shows that no request was sent.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", app.prefs.getDefaultCarId());
        assertEquals("Y", TestSupport.record("cars", "userCarId", "9420").get("carDefault").getAsString());
        assertEquals("N", TestSupport.record("cars", "userCarId", "9410").get("carDefault").getAsString());
    }
}
