/*
 * Tests booking a service slot at a store. openReservation starts the screen with the store's
 * extras and two wash services. The tomorrow helper waits until the pager holds three day pages
 * and the middle page, tomorrow, has slots. The first test seeds ten bookings for tomorrow's
 * 10:00-12:00 slot, checks the toasts for a missing service and a missing time, sees that slot
 * counted and greyed, books slot 0, and checks the order and the count shown after reopening. The
 * second test shifts the default time zone so the clock reads 14:30 and checks the hour of the
 * bookTime the screen sends.
 */
package com.talrivex.car.basicservice.activity;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.section;
import static com.talrivex.car.testing.TestSupport.backend;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.basicservice.bean.ReservationResponseBean;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ReservationActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** As the store's service list opens it: the store and its wash services. */
    private static Activity openReservation() {
        // Each service is a map of name, price and serviceId. The service dialog lists them in
        // this order, so item 1 is 精致洗车(7座) at 45.
        ArrayList<HashMap<String, String>> services = new ArrayList<HashMap<String, String>>();
        for (String[] s : new String[][] {{"标准洗车(5座)", "25", "100101"}, {"精致洗车(7座)", "45", "100102"}}) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("name", s[0]);
            map.put("price", s[1]);
            map.put("serviceId", s[2]);
            services.add(map);
        }
        Intent intent = new Intent().putExtra("businessName", "蓝天汽车美容(东风路店)").putExtra("businessAddress", "东风中路188号")
                .putExtra("rate", "0.96").putExtra("cell", "0312-5961234").putExtra("businessId", "1001")
                .putExtra("serviceType", "WASH").putExtra("Latitude", "38.8770").putExtra("Longitude", "115.4710");
        intent.putExtra("serviceS", services);
        return Screens.start(ReservationActivity.class, intent);
    }

    /** Tomorrow's grid: pages are added in front, so the pager holds the day after, tomorrow, today. */
    private static GridView tomorrow(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_page);
        // Both conditions are needed, because the pages exist before their slots arrive.
        idleUntil(() -> pager.getChildCount() == 3 && ((GridView) pager.getChildAt(1).findViewById(R.id.grid_view)).getAdapter().getCount() > 0);
        return (GridView) pager.getChildAt(1).findViewById(R.id.grid_view);
    }

    private static String state(GridView grid, int slot) {
        return ((TextView) grid.getAdapter().getView(slot, null, grid).findViewById(R.id.state_text_view)).getText().toString();
    }

    @Test
    public void bookingASlotOfTheChosenServiceMakesAnOrderAndCountsIt() {
        String userId = Login.as(app.backend, "13800005001");
        // Tomorrow's date in the default time zone, in the form the bookings below and the order's
        // bookDate use.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // The ten bookings are added while holding the backend object's monitor, the lock that any
        // code synchronized on that object also takes.
        synchronized (backend()) {
            // Ten other users book service 100102 in the 10:00-12:00 slot, which shows as slot 1
            // below.
            for (int i = 0; i < 10; i++) {
                JsonObject booking = new JsonObject();
                for (String[] f : new String[][] {{"storeId", "1001"}, {"serviceId", "100102"}, {"date", date},
                        {"interval", "10:00-12:00"}, {"userId", "other" + i}, {"orderId", "full" + i}}) {
                    booking.addProperty(f[0], f[1]);
                }
                section("bookings").add(booking);
            }
        }
        Activity activity = openReservation();
        tomorrow(activity);
        activity.findViewById(R.id.reservation_buttton).performClick();
        // With no service chosen, booking stops at a toast.
        assertEquals("请先选择服务项目！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.reservation_type_relative).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("精致洗车(7座)", ((TextView) activity.findViewById(R.id.reservation_type_txt)).getText().toString());
        GridView grid = tomorrow(activity);
        // The slot counts arrive after the service is chosen, so the test waits for slot 1 to show
        // the ten seeded bookings.
        idleUntil(() -> "已预约:10人".equals(state(grid, 1)));
        View full = grid.getAdapter().getView(1, null, grid).findViewById(R.id.item);
        // That slot's background is drawn in the grey text colour.
        assertEquals(activity.getResources().getColor(R.color.gray_text_color), ((ColorDrawable) full.getBackground()).getColor());
        activity.findViewById(R.id.reservation_buttton).performClick();
        assertEquals("请选择服务时间！", ShadowToast.getTextOfLatestToast());

        // Slot 0 is 08:00-10:00, as the order's bookDate confirms.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        activity.findViewById(R.id.reservation_buttton).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = record("orders", "userId", userId);
        assertEquals(date + " 08:00-10:00", order.get("bookDate").getAsString());
        // The price is 45, the chosen service's price from the extras.
        assertEquals("45", order.get("orderPrice").getAsString());

        Activity again = openReservation();
        again.findViewById(R.id.reservation_type_relative).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        GridView reopened = tomorrow(again);
        // On a fresh screen, slot 0 counts the test's own booking.
        idleUntil(() -> "已预约:1人".equals(state(reopened, 0)));
    }

    /** The book time each slot request of the screen sent, as its answer carries the request. */
    public static class SentBookTime {
        /**
         * Holds the last bookTime seen; a later answer overwrites an earlier one.
         */
        String bookTime;

        public void onEventMainThread(ReservationResponseBean answer) {
            // Gson turns the request bean carried in the answer into JSON so its bookTime field
            // can be read.
            bookTime = new Gson().toJsonTree(answer.requestParams.requestBean).getAsJsonObject().get("bookTime").getAsString();
        }
    }

    @Test
    public void theBookTimeSentInTheAfternoonKeepsItsHour() {
        TimeZone zone = TimeZone.getDefault();
        // A device whose clock shows 14:30 now, whatever the hour here.
        TimeZone.setDefault(new SimpleTimeZone((int) (52200000L - System.currentTimeMillis() % 86400000L), "afternoon"));
        SentBookTime sent = new SentBookTime();
        EventBus.getDefault().register(sent);
        try {
            openReservation();
            idleUntil(() -> sent.bookTime != null);
            // Characters 12 and 13 of the sent time must read 14, the hour the clock was set to.
            assertEquals("14", sent.bookTime.substring(12, 14));
        } finally {
            // Unregistering and restoring the zone in finally keeps a failure here from leaking
            // the listener or the shifted clock into other tests.
            EventBus.getDefault().unregister(sent);
            TimeZone.setDefault(zone);
        }
    }
}
