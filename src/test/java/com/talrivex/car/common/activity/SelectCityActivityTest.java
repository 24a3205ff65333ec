/*
 * Tests the city picker. Its rows are two headers, the located city and the recent city, followed
 * by the backend's cities sorted by alpha code. rows renders each adapter item as
 * "alphaCode:cityName". citiesFrom opens the picker from the home screen's left button and waits
 * for rows beyond the two headers. The tests cover the order, the cache file, the letter index,
 * the result returned to the home screen, a long list with '@' codes, the located-city check and
 * the older picker opened on a first start.
 */
package com.talrivex.car.common.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.FileTools;
import com.talrivex.car.R;
import com.talrivex.car.common.bean.SelectCityResponseBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {


    @Rule
    public final AppRule app = new AppRule();

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SelectCityResponseBean.CityListBean city = (SelectCityResponseBean.CityListBean) list.getAdapter().getItem(i);
            names.add(city.getAlphaCode() + ":" + city.getCityName());
        }
        return names;
    }

    private SelectCityActivity citiesFrom(MainActivity main) {
        main.findViewById(R.id.ll_left).performClick();
        // Request code 3 identifies the picker. peek leaves the intent queued so that startNext
        // can still use it.
        assertEquals(3, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        SelectCityActivity select = Screens.startNext(main, SelectCityActivity.class);
        ListView list = (ListView) select.findViewById(R.id.select_city_list_view);
        // More than two rows means the backend's cities have arrived after the two headers.
        idleUntil(() -> list.getAdapter().getCount() > 2);
        return select;
    }

    @Test
    public void theServersCitiesComeSortedIndexedAndCachedAndAChoiceGoesBackToTheHome() {
        app.prefs.setCurrentCity("岳阳市");
        app.prefs.setLocationCity("保定市");
        MainActivity main = Screens.launchApp();
        SelectCityActivity select = citiesFrom(main);
        ListView list = (ListView) select.findViewById(R.id.select_city_list_view);
        // The located city comes first and the recent city second, then the server cities ordered
        // by alpha code.
        assertEquals(List.of("定位城市:保定市", "最近访问城市:岳阳市", "B:保定市", "B:北京市", "C:长沙市", "S:上海市", "S:石家庄市", "Y:岳阳市"), rows(list));
        String cached = FileTools.readFileString(Constants.cityFilePath);
        // The cache file holds the server's cities but not the header rows.
        assertTrue(cached.contains("石家庄市") && !cached.contains("定位城市"));

        View letters = select.findViewById(R.id.select_city_letter_list_view);
        // The letter strip is split into 26 equal bands, A at 0 and S at 18, and +0.5 aims at the
        // band's middle: with a 520 px strip, y = 18.5 × 520 / 26 = 370.
        float sY = (18 + 0.5f) * letters.getHeight() / 26;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, sY, 0));
        // Position 5 is the first S row, "S:上海市", counting the headers at 0 and 1.
        assertEquals(5, list.getSelectedItemPosition());

        // Position 3 is "B:北京市".
        list.performItemClick(list.getChildAt(0), 3, 3);
        assertTrue(select.isFinishing());
        // The static current city changes at the tap. The preference and the label change only
        // when the home screen receives the result.
        assertEquals("北京市", BaseApplication.currentCity);
        // RESULT_OK with null data is handed back for the intent the home screen started, and the
        // home screen then saves the city.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("北京市", app.prefs.getCurrentCity());
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void aLongListWithTwoCitiesCodedAtKeepsTheHeadersFirstAndThoseLast() {
        // The backend's city array is changed in place. finally trims it back to its first given
        // entries so that later tests see the original list.
        JsonArray cities = app.backend.data.getAsJsonArray("cities");
        int given = cities.size();
        // Twenty-four one-letter codes, two of them '@'.
        String codes = "KESAE@LRSWDVXK@SBPDCRVFT";
        for (int i = 0; i < codes.length(); i++) {
            JsonObject city = new JsonObject();
            city.addProperty("cityName", "城" + i);
            city.addProperty("alphaCode", codes.substring(i, i + 1));
            cities.add(city);
        }
        List<String> expected = new ArrayList<>();
        try {
            for (JsonElement city : cities) {
                expected.add(city.getAsJsonObject().get("alphaCode").getAsString());
            }
            // false sorts before true, so every '@' goes after the other codes, which are ordered
            // as strings. The two headers are then put at the front.
            Collections.sort(expected, Comparator.comparing((String code) -> code.equals("@")).thenComparing(code -> code));
            expected.addAll(0, List.of("定位城市", "最近访问城市"));
            ListView list = (ListView) citiesFrom(Screens.launchApp()).findViewById(R.id.select_city_list_view);
            // The sort finished and the list was told (a sort that throws skips the notice).
            assertEquals(expected.size(), list.getCount());
            // Only the code before ':' is compared, because several cities share a code.
            assertEquals(expected, rows(list).stream().map(row -> row.substring(0, row.indexOf(':'))).collect(Collectors.toList()));
        } finally {
            while (cities.size() > given) {
                cities.remove(given);
            }
        }
    }

    @Test
    public void theLocatedRowChoosesOnlyACityTheServiceRunsIn() {
        // 天津市 is to be refused, so a tap on the located row must not close the picker.
        app.prefs.setLocationCity("天津市");
        SelectCityActivity select = citiesFrom(Screens.launchApp());
        ListView list = (ListView) select.findViewById(R.id.select_city_list_view);
        // Position 0 is the located-city row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(Screens.dialogSaying("当前定位城市暂不支持,请选择其他城市"));
        assertFalse(select.isFinishing());

        app.prefs.setLocationCity("岳阳市");
        select = citiesFrom(Screens.launchApp());
        list = (ListView) select.findViewById(R.id.select_city_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A supported located city closes the picker and becomes the current city.
        assertTrue(select.isFinishing());
        assertEquals("岳阳市", BaseApplication.currentCity);
    }

    @Test
    public void theOlderPickerOpensTheHomeInTheHotCityWhenFirst() {
        app.prefs.setLocationCity("保定市");
        // isFirst makes the older picker open the home screen itself instead of returning a
        // result.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), LocationCityActivity.class).putExtra("isFirst", true);
        LocationCityActivity picker = Screens.start(LocationCityActivity.class, first);
        assertEquals("保定市", ((TextView) picker.findViewById(R.id.location_city_button)).getText().toString());
        // The second hot city passes 岳阳市 to the home screen in the "currentCity" extra.
        picker.findViewById(R.id.hot_city_two).performClick();
        Intent home = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("岳阳市", home.getStringExtra("currentCity"));
        assertTrue(picker.isFinishing());
    }
}
