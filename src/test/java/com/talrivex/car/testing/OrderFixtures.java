package com.talrivex.car.testing;

import static com.talrivex.car.testing.TestSupport.record;
import static com.talrivex.car.testing.TestSupport.section;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrivex.car.me.bean.OrderListInfo;

import standin.backend.BackendServer;

/** The order side's records in the backend stand-in. */
public final class OrderFixtures {

    private OrderFixtures() {
    }

    /** An order of the user at a store of the data file, in the given state; answers its id. */
    public static String order(String userId, String storeId, String orderName, String price, String statusId, String online) {
        BackendServer backend = TestSupport.backend();
        JsonObject order = new JsonObject();
        synchronized (backend) {
            JsonArray orders = section("orders");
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
            section("userCoupons").add(coupon);
        }
    }

    /** The order as my orders hands it on (extra "orderInfo"): the bean of the stand-in's record. */
    public static Intent orderInfo(String orderId) {
        return new Intent().putExtra("orderInfo", new Gson().fromJson(record("orders", "orderId", orderId), OrderListInfo.class));
    }
}
