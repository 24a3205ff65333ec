/*
 * Robolectric tests of the car editor and its pickers, run from the favorite car list. The first
 * test walks a new car through each save check in order: series, model, plate, kilometres. It
 * picks brand, series and model through nested picker screens, fills the plate from the shared
 * grid, and saves. It then verifies the backend record, the default-car preferences and the
 * refreshed list. The second test edits an existing car reached by a touch on its row. The third
 * checks that the brand picker's letter overlay leaves the window manager with the activity.
 * Picker results are delivered by hand through returnTo, innermost picker first.
 */
package com.talrivex.car.me.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.master.framework.widget.EditLabelText;
import com.master.framework.widget.SelectItem;
import com.talrivex.car.R;
import com.talrivex.car.me.MeFixtures;
import com.talrivex.car.me.bean.CarBrandBean;
import com.talrivex.car.me.bean.MyFavoriteCarBean;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * A refused save shows the expected toast and leaves the editor open.
     */
    private static void save(AddCarActivity add, String toast) {
        add.findViewById(R.id.add_car_save_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** The picker's result handed back to its caller, as the system does when the picker finishes. */
    private static void returnTo(Activity caller, Activity picker) {
        // Robolectric does not route results between activities by itself. The picker must already
        // be finishing, and its request intent, result code and data are handed to the caller's
        // result callback. Nested pickers must therefore return innermost first.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String value(Activity screen, int id) {
        return ((SelectItem) screen.findViewById(id)).getValue();
    }

    @Test
    public void aCarIsAddedThroughBrandSeriesModelPlateDateAndDefaultAfterEachCheck() {
        // Logs in as a fresh user and keeps its id for checking the saved record.
        String userId = Login.as(app.backend, "13900000051");
        MyFavoriteCarListAtivity list = Screens.start(MyFavoriteCarListAtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteCarListAtivity.class));
        list.findViewById(R.id.ll_right).performClick();
        AddCarActivity add = Screens.startNext(list, AddCarActivity.class);

        // An empty form fails on the series first. Opening the model picker before a series is
        // chosen is refused with a toast.
        save(add, "请完善车系信息");
        add.findViewById(R.id.car_model_select_item).performClick();
        assertEquals("请先选择车系", ShadowToast.getTextOfLatestToast());

        // Brands sorted by alphaCode, with the letter index; a brand opens its series.
        add.findViewById(R.id.car_series_select_item).performClick();
        CarBrandActivity brands = Screens.startNext(add, CarBrandActivity.class);
        ListView brandList = (ListView) brands.findViewById(R.id.brand_list_view);
        // The brand list is filled asynchronously; nine brands are expected, with 奥迪 first after
        // sorting.
        idleUntil(() -> brandList.getAdapter().getCount() == 9);
        assertEquals("奥迪", ((TextView) brandList.getChildAt(0).findViewById(R.id.car_name_am)).getText().toString());
        View letters = brands.findViewById(R.id.letter_list_view);
        // The y position 5.5/26 of the index height is the middle of slot 5 of 26 equal slots.
        // Counting from A as slot 0, that slot is F.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5.5f / 26 * letters.getHeight(), 0));
        TextView overlay = null;
        // The overlay is a TextView added straight to the window manager. The loop keeps the last
        // visible TextView among its views.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(brands.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                overlay = (TextView) v;
            }
        }
        assertEquals("F", overlay.getText().toString());
        // After 1600 ms of main-looper time the overlay is hidden, so its hide delay fits within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, overlay.getVisibility());
        // 大众 sits at position 4 of the sorted brands; its first series is chosen, which the editor
        // then shows as brand and series joined by a space.
        int volkswagen = 4;
        assertEquals("大众", ((CarBrandBean) brandList.getItemAtPosition(volkswagen)).getBrandName());
        brandList.performItemClick(null, volkswagen, volkswagen);
        CarSeriesActivity series = Screens.startNext(brands, CarSeriesActivity.class);
        ListView seriesList = (ListView) series.findViewById(R.id.car_series_list_view);
        idleUntil(() -> seriesList.getAdapter().getCount() == 3);
        assertEquals("大众", ((TextView) series.findViewById(R.id.brand_text_view)).getText().toString());
        seriesList.performItemClick(null, 0, 0);
        returnTo(brands, series);
        returnTo(add, brands);
        assertEquals("大众 速腾", value(add, R.id.car_series_select_item));

        // With the series set, the model is the next missing field; position 1 of the two models
        // is the one saved as model 3002.
        save(add, "请完善车型信息");
        add.findViewById(R.id.car_model_select_item).performClick();
        CarModelActivity models = Screens.startNext(add, CarModelActivity.class);
        ListView modelList = (ListView) models.findViewById(R.id.car_model_list_view);
        idleUntil(() -> modelList.getAdapter().getCount() == 2);
        modelList.performItemClick(null, 1, 1);
        returnTo(add, models);
        assertEquals("2016款 1.6L 手动时尚型", value(add, R.id.car_model_select_item));

        // The plate: province and letter from the grid, five typed characters.
        save(add, "车牌号有误，请核对");
        // One grid serves both plate parts. Pressing the province button shows 31 entries, and a
        // pick hides the grid again. After the letter button, the same grid supplies the letter,
        // giving 粤 from position 18 and B from position 1.
        GridView grid = (GridView) add.findViewById(R.id.city_list_grid_view);
        add.findViewById(R.id.city_name_button).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(31, grid.getAdapter().getCount());
        grid.performItemClick(null, 18, 18);
        assertEquals(View.GONE, grid.getVisibility());
        add.findViewById(R.id.letter_button).performClick();
        grid.performItemClick(null, 1, 1);
        assertEquals("粤B", ((Button) add.findViewById(R.id.city_name_button)).getText().toString()
                + ((Button) add.findViewById(R.id.letter_button)).getText());
        ((EditText) add.findViewById(R.id.num_edit_text)).setText("51234");
        ((EditLabelText) add.findViewById(R.id.car_kilometers)).setValue("1234567");
        // 1234567 km is refused with this toast, leading space included; 8000 is then accepted.
        save(add, " 行车公里数已超过最大限制");
        ((EditLabelText) add.findViewById(R.id.car_kilometers)).setValue("8000");

        add.findViewById(R.id.car_run_time_select_item).performClick();
        // Submitting the date popup unchanged still fills the run-time field with its preset date.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
        String date = value(add, R.id.car_run_time_select_item);
        assertFalse(date.isEmpty());
        // Marks the car as default, saved as carDefault "Y".
        add.findViewById(R.id.set_car_select_item).performClick();

        add.findViewById(R.id.add_car_save_btn).performClick();
        idleUntil(add::isFinishing);
        // The stored plate is province, letter and the five typed characters joined: 粤B51234.
        JsonObject saved = TestSupport.record("cars", "plateNumbers", "粤B51234");
        assertEquals(userId, saved.get("userId").getAsString());
        assertEquals("3002", saved.get("modelId").getAsString());
        assertEquals("8000", saved.get("carKilometers").getAsString());
        assertEquals(date, saved.get("noviceDate").getAsString());
        assertEquals("Y", saved.get("carDefault").getAsString());
        // A default car's id, brand icon and brand name are written to the preferences on save.
        assertEquals(saved.get("userCarId").getAsString(), app.prefs.getDefaultCarId());
        assertEquals(saved.get("brandIcon").getAsString(), app.prefs.getDefaultCarIcon());
        assertEquals("大众", app.prefs.getDefaultCarBrandName());

        // After the result reaches the list, the new car shows as its first row, flagged default.
        returnTo(list, add);
        MyFavoriteCarBean shown = (MyFavoriteCarBean) ((ListView) list.findViewById(R.id.my_favorite_car_list_view)).getAdapter().getItem(0);
        assertEquals(saved.get("userCarId").getAsString(), shown.getUserCarId());
        assertEquals("Y", shown.getCarDefault());
    }

    @Test
    public void aTappedCarIsEditedAndSentAsUpdateCarOnceSomethingChanged() {
        String userId = Login.as(app.backend, "13900000052");
        // Car 9522 is added second and is not the default, so it should be the list's second row.
        MeFixtures.car(userId, "9521", "3001", "京A52001", "1000", "Y");
        MeFixtures.car(userId, "9522", "3002", "京A52002", "2000", "N");
        MyFavoriteCarListAtivity list = Screens.start(MyFavoriteCarListAtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteCarListAtivity.class));
        ListView cars = (ListView) list.findViewById(R.id.my_favorite_car_list_view);
        idleUntil(() -> cars.getChildCount() == 2);
        View second = cars.getChildAt(1);
        // A real down and up touch inside the second row, 10 px below its top. The 300 ms of
        // looper time lets click handling posted by the touch run before the next screen is read.
        MeFixtures.touch(cars, MotionEvent.ACTION_DOWN, 20, second.getTop() + 10);
        MeFixtures.touch(cars, MotionEvent.ACTION_UP, 20, second.getTop() + 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AddCarActivity edit = Screens.startNext(list, AddCarActivity.class);

        // In edit mode the title changes and the series item starts no picker. The plate field
        // holds only the five characters after province and letter.
        assertEquals("修改爱车", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        edit.findViewById(R.id.car_series_select_item).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("大众 速腾", value(edit, R.id.car_series_select_item));
        assertEquals("52002", ((EditText) edit.findViewById(R.id.num_edit_text)).getText().toString());
        // Saving with no change is refused with a toast.
        save(edit, "您还未作任何修改");

        ((EditLabelText) edit.findViewById(R.id.car_kilometers)).setValue("2600");
        edit.findViewById(R.id.add_car_save_btn).performClick();
        idleUntil(edit::isFinishing);
        // The changed kilometres reach the backend record, and the list row at the same position
        // shows them after the result.
        assertEquals("2600", TestSupport.record("cars", "userCarId", "9522").get("carKilometers").getAsString());
        returnTo(list, edit);
        MyFavoriteCarBean shown = (MyFavoriteCarBean) cars.getAdapter().getItem(1);
        assertEquals("9522", shown.getUserCarId());
        assertEquals("2600", shown.getCarkilometers());
    }

    @Test
    public void theBrandPickersLetterOverlayLeavesTheWindowsWithIt() {
        ActivityController<CarBrandActivity> brands = Screens.controller(CarBrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarBrandActivity.class));
        ListView brandList = (ListView) brands.get().findViewById(R.id.brand_list_view);
        idleUntil(() -> brandList.getAdapter().getCount() == 9);
        ShadowWindowManagerImpl windows = Shadow.extract(brands.get().getSystemService(Context.WINDOW_SERVICE));
        // While the brand picker lives, its letter overlay is a TextView in the window manager.
        // After pause, stop and destroy, no TextView remains there.
        assertTrue(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
        brands.pause().stop().destroy();
        assertFalse(windows.getViews().stream().anyMatch(v -> v instanceof TextView));
    }
}
