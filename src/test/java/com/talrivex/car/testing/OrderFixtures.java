package com.talrivex.car.testing;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.master.framework.db.AppSharedPreferencesUtil;
import com.talrivex.car.me.bean.OrderListInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** The order side's records in the backend stand-in, and a logged-in user on the device. */
public final class OrderFixtures {

    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

    private OrderFixtures() {
    }

    /** A screen started with the intent its caller builds; closeAll ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Destroys the screens the test opened, so that none of them hears the next test's answers. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** A user of the stand-in, logged in on the device as LoginActivity leaves it, past MainActivity's start. */
    public static String login(String userId) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        BackendServer backend = TestSupport.backend();
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("phone", userId);
        user.addProperty("nickName", "车友" + userId.substring(7));
        user.addProperty("userIcon", "");
        synchronized (backend) {
            section(backend, "users").add(user);
        }
        AppSharedPreferencesUtil prefs = AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(userId);
        prefs.setNickName("车友" + userId.substring(7));
        return userId;
    }

    /** An order of the user at a store of the data file, in the given state; answers its id. */
    public static String order(String userId, String storeId, String orderName, String price, String statusId, String online) {
        BackendServer backend = TestSupport.backend();
        JsonObject order = new JsonObject();
        synchronized (backend) {
            JsonArray orders = section(backend, "orders");
            String orderId = "T" + userId + "-" + orders.size();
            for (String[] field : new String[][] {{"orderId", orderId}, {"userId", userId}, {"orderName", orderName},
                    {"orderPrice", price}, {"orderStatusId", statusId}, {"businessId", storeId},
                    {"businessName", "store " + storeId}, {"orderTime", "2026-12-01 10:00"}, {"createTime", "2026-12-01 10:00:00"},
                    {"isSupportOnlinePay", online}, {"shopImage", ""}, {"businessImage", ""}}) {
                order.addProperty(field[0], field[1]);
            }
            orders.add(order);
            return orderId;
        }
    }

    /** A coupon the user has claimed, valid between the two times ("yyyy-MM-dd HH:mm:ss"). */
    public static void coupon(String userId, String couponId, String serviceId, String startTime, String endTime) {
        BackendServer backend = TestSupport.backend();
        JsonObject coupon = new JsonObject();
        for (String[] field : new String[][] {{"userId", userId}, {"couponId", couponId}, {"couponName", "券" + couponId},
                {"price", "10"}, {"serviceId", serviceId}, {"applyService", "洗车"}, {"explain", "满30可用"},
                {"startTime", startTime}, {"endTime", endTime}, {"couponSts", "待使用"}}) {
            coupon.addProperty(field[0], field[1]);
        }
        synchronized (backend) {
            section(backend, "userCoupons").add(coupon);
        }
    }

    /** The order as my orders hands it on (extra "orderInfo"): the bean of the stand-in's record. */
    public static Intent orderInfo(String orderId) {
        return new Intent().putExtra("orderInfo", new Gson().fromJson(record("orders", "orderId", orderId), OrderListInfo.class));
    }

    public static JsonObject record(String section, String key, String value) {
        BackendServer backend = TestSupport.backend();
        synchronized (backend) {
            for (com.google.gson.JsonElement e : section(backend, section)) {
                if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A list section of the stand-in's state, made on first use. */
    public static JsonArray section(String name) {
        return section(TestSupport.backend(), name);
    }

    private static JsonArray section(BackendServer backend, String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonArray());
        }
        return backend.data.getAsJsonArray(name);
    }
}
