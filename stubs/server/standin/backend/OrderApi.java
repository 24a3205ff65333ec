/*
 * Part of the backend stand-in: orders per user with their states (D to pay, E to comment, CE
 * commented, P cancelled), paying them (cash at the store; Alipay gets an order string and a signing
 * key made for this stand-in, and nothing is ever paid online), bookings per store, service and time
 * slot, comments on the store, and the user's claimed coupons (section userCoupons).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderApi {

    /** Bookings one slot takes; the app greys a slot whose count is "10". */
    static final int SLOT_CAPACITY = 10;
    private static final String[][] STATES = {{"D", "待付款"}, {"E", "待评价"}, {"CE", "已评价"}, {"P", "已取消"}};
    private static String signingKey;

    static void register(BackendServer backend) {
        // An order to pay later: {custId, price, businessId, businessName, servId, servName}.
        backend.register("createOrder", body -> {
            JsonObject store = StoreApi.store(backend, Json.text(body, "businessId"));
            JsonObject service = service(store, Json.text(body, "servId"));
            JsonObject order = newOrder(backend, CommonApi.loggedIn(body, "custId"), store, service, Json.text(body, "servName"));
            order.addProperty("orderPrice", Json.text(body, "price"));
            return Json.remark("订单提交成功");
        });

        // Paying a service at once: cash at the store is paid (E); Alipay and WeChat leave it D.
        backend.register("payBuildOrder", body -> {
            String userId = CommonApi.loggedIn(body, "custId");
            JsonObject store = StoreApi.store(backend, Json.text(body, "shopId"));
            double consumption = amount(Json.text(body, "consumption"));
            JsonObject order = Json.text(body, "soNbr").isEmpty()
                    ? newOrder(backend, userId, store, service(store, Json.text(body, "servId")), Json.text(body, "subject"))
                    : ownOrder(backend, userId, Json.text(body, "soNbr"), "D");
            double pay = consumption;
            String couponId = Json.text(body, "couponId");
            if (!couponId.isEmpty()) {
                JsonObject coupon = usableCoupon(backend, userId, couponId, Json.text(order, "serviceId"));
                pay = Math.max(0.01, consumption - amount(Json.text(coupon, "price")));
                coupon.addProperty("used", "Y");
                order.addProperty("couponId", couponId);
                order.addProperty("couponPrice", Json.text(coupon, "price"));
            }
            order.addProperty("orderPrice", money(consumption));
            order.addProperty("orderPay", money(pay));
            JsonObject answer = pay(backend, order, Json.text(body, "payType"));
            answer.addProperty("soNbr", Json.text(order, "orderId"));
            return answer;
        });

        // Paying an order to pay: {custId, soNbr, payType, price, subject, body}.
        backend.register("payOrder", body -> {
            JsonObject order = ownOrder(backend, CommonApi.loggedIn(body, "custId"), Json.text(body, "soNbr"), "D");
            order.addProperty("orderPay", Json.text(order, "orderPrice"));
            return pay(backend, order, Json.text(body, "payType"));
        });

        // Today's, tomorrow's and the day after's slots of a store's service, with their counts.
        backend.register("bookDetail", body -> {
            JsonObject store = StoreApi.store(backend, Json.text(body, "businessId"));
            String serviceId = Json.text(service(store, Json.text(body, "serviceId")), "serviceId");
            String userId = Json.text(body, "userId");
            Calendar day = Calendar.getInstance();
            JsonObject answer = new JsonObject();
            for (String name : new String[] {"today", "tomorrow", "afterday"}) {
                JsonArray slots = new JsonArray();
                String date = CommonApi.time("yyyy-MM-dd", day.getTime());
                for (String interval : intervals(store)) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("interval", interval);
                    slot.addProperty("bookCount", String.valueOf(bookings(backend, store, serviceId, date, interval, "").size()));
                    slot.addProperty("isBook", userId.isEmpty() || bookings(backend, store, serviceId, date, interval, userId).isEmpty() ? "1" : "0");
                    slots.add(slot);
                }
                answer.add(name, slots);
                day.add(Calendar.DAY_OF_YEAR, 1);
            }
            return answer;
        });

        // Books a slot ({startTime: "yyyy-MM-dd  HH:mm"}) and makes its order, to pay at the store.
        backend.register("bookBuildOrder", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            JsonObject store = StoreApi.store(backend, Json.text(body, "shopId"));
            JsonObject service = service(store, Json.text(body, "servId"));
            String[] start = Json.text(body, "startTime").trim().split("\\s+");
            String interval = null;
            for (String each : intervals(store)) {
                if (start.length == 2 && each.startsWith(start[1])) {
                    interval = each;
                }
            }
            if (interval == null) {
                throw new BackendServer.Remark("请选择服务时间！");
            }
            String serviceId = Json.text(service, "serviceId");
            if (date(start[0] + " " + interval.substring(6), "yyyy-MM-dd HH:mm").before(new Date())) {
                throw new BackendServer.Remark("该时段已过，请选择其他时段");
            }
            if (!bookings(backend, store, serviceId, start[0], interval, userId).isEmpty()) {
                throw new BackendServer.Remark("您已预约该时段");
            }
            if (bookings(backend, store, serviceId, start[0], interval, "").size() >= SLOT_CAPACITY) {
                throw new BackendServer.Remark("该时段已约满，请选择其他时段");
            }
            JsonObject order = newOrder(backend, userId, store, service, Json.text(body, "serviceName"));
            String price = Json.text(body, "orderPrice");
            order.addProperty("orderPrice", price.isEmpty() ? Json.text(service, "offPrice") : price);
            order.addProperty("bookDate", start[0] + " " + interval);
            JsonObject booking = new JsonObject();
            for (String[] field : new String[][] {{"storeId", Json.text(store, "storeId")}, {"serviceId", serviceId},
                    {"date", start[0]}, {"interval", interval}, {"userId", userId}, {"orderId", Json.text(order, "orderId")}}) {
                booking.addProperty(field[0], field[1]);
            }
            CommonApi.section(backend, "bookings").add(booking);
            return Json.remark("成功生成订单!");
        });

        // A comment on a paid order (E): kept on the store, whose rate follows; the order becomes CE.
        backend.register("publishComment", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            JsonObject order = ownOrder(backend, userId, Json.text(body, "orderId"), "E");
            if (Json.text(body, "commentContent").trim().isEmpty()) {
                throw new BackendServer.Remark("请填写评价内容～");
            }
            double rate = Math.max(0, Math.min(1, amount(Json.text(body, "rate"))));
            JsonObject store = StoreApi.store(backend, Json.text(order, "businessId"));
            JsonObject user = LoginApi.user(backend, "userId", userId);
            user = user == null ? new JsonObject() : user;
            JsonArray images = new JsonArray();
            JsonElement sent = body.get("commentImgUrlList");
            for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("commentImgUrl", CommonApi.keepPicture(backend, "comment.jpg", Json.text(e.getAsJsonObject(), "commentImgUrl")));
                images.add(image);
            }
            JsonArray comments = store.has("comments") ? store.getAsJsonArray("comments") : new JsonArray();
            store.add("comments", comments);
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", Json.text(order, "orderId"));
            comment.addProperty("userId", userId);
            String nick = Json.text(body, "userNickName");
            comment.addProperty("userNickName", nick.isEmpty() ? Json.text(user, "nickName") : nick);
            comment.addProperty("userImgUrl", Json.text(user, "userIcon"));
            comment.addProperty("rate", String.valueOf(rate));
            comment.addProperty("commentContent", Json.text(body, "commentContent"));
            comment.addProperty("commentDate", Json.text(body, "commentDate"));
            comment.addProperty("serviceName", Json.text(order, "orderName"));
            comment.add("commentImgUrlList", images);
            comments.add(comment);
            double sum = 0;
            for (JsonElement e : comments) {
                sum += amount(Json.text(e.getAsJsonObject(), "rate"));
            }
            store.addProperty("rate", String.format(Locale.US, "%.2f", sum / comments.size()));
            order.addProperty("orderScore", String.valueOf(Math.round(rate * 10)));
            state(order, "CE");
            return Json.remark("评价成功");
        });

        // The user's orders, newest first, pageSize a page, with the total.
        backend.register("orderList", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            List<JsonObject> mine = Json.where(CommonApi.section(backend, "orders"), o -> userId.equals(Json.text(o, "userId")));
            Collections.reverse(mine);
            JsonArray page = new JsonArray();
            for (JsonObject order : Json.page(mine, body, 15)) {
                page.add(order.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalCount", String.valueOf(mine.size()));
            answer.add("orderList", page);
            return answer;
        });

        // Cancelling an order to pay (D → P) frees its booked slot.
        backend.register("cancleOrder", body -> {
            JsonObject order = ownOrder(backend, CommonApi.loggedIn(body, "userId"), Json.text(body, "orderId"), "D");
            state(order, "P");
            JsonArray bookings = CommonApi.section(backend, "bookings");
            for (int i = bookings.size() - 1; i >= 0; i--) {
                if (Json.text(order, "orderId").equals(Json.text(bookings.get(i).getAsJsonObject(), "orderId"))) {
                    bookings.remove(i);
                }
            }
            return Json.remark("订单已取消");
        });

        // An order with its store's address, hours, phone and place.
        backend.register("orderDetail", body -> {
            JsonObject order = Json.find(CommonApi.section(backend, "orders"), "orderId", Json.text(body, "orderId"));
            if (order == null) {
                throw new BackendServer.Remark("订单不存在");
            }
            JsonObject store = StoreApi.store(backend, Json.text(order, "businessId"));
            JsonObject answer = Json.copy(order, new JsonObject(), "orderId", "createTime", "payTime", "orderScore", "serviceDetail", "businessId", "businessName");
            for (String[] key : new String[][] {{"businessAddr", "address"}, {"businessPhone", "businessPhone"},
                    {"businessBeginTime", "beginWorkTime"}, {"businessEndTime", "endWorkTime"},
                    {"businessLatitude", "latitude"}, {"businessLongitude", "longitude"}}) {
                answer.addProperty(key[0], Json.text(store, key[1]));
            }
            return answer;
        });

        // The user's claimed coupons; the status follows use and the dates.
        backend.register("myCouponList", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            String now = CommonApi.now();
            JsonArray list = new JsonArray();
            for (JsonObject held : Json.where(CommonApi.section(backend, "userCoupons"), c -> userId.equals(Json.text(c, "userId")))) {
                JsonObject coupon = Json.copy(held, new JsonObject(), "couponId", "couponName", "price", "explain", "applyService", "serviceId");
                coupon.addProperty("startTime", CommonApi.day(Json.text(held, "startTime")));
                coupon.addProperty("endTime", CommonApi.day(Json.text(held, "endTime")));
                coupon.addProperty("couponSts", "Y".equals(Json.text(held, "used")) ? "已使用"
                        : now.compareTo(Json.text(held, "endTime")) > 0 ? "已过期"
                        : now.compareTo(Json.text(held, "startTime")) < 0 ? "未生效" : "待使用");
                list.add(coupon);
            }
            JsonObject answer = new JsonObject();
            answer.add("couponList", list);
            return answer;
        });
    }

    /** What paying takes: cash marks the order paid; Alipay gets the order string and key to sign it. */
    private static JsonObject pay(BackendServer backend, JsonObject order, String payType) throws BackendServer.Remark {
        JsonObject answer = new JsonObject();
        order.addProperty("payType", payType);
        if ("C".equals(payType)) {
            order.addProperty("payTime", CommonApi.now());
            state(order, "E");
        } else if ("A".equals(payType)) {
            answer.addProperty("orderInfo", "partner=\"standin\"&seller_id=\"standin\"&out_trade_no=\"" + Json.text(order, "orderId")
                    + "\"&subject=\"" + Json.text(order, "orderName") + "\"&body=\"" + Json.text(order, "businessName")
                    + Json.text(order, "orderName") + "\"&total_fee=\"" + Json.text(order, "orderPay")
                    + "\"&notify_url=\"" + backend.base + "/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"");
            answer.addProperty("privateKey", signingKey());
        } else if ("W".equals(payType)) {
            // The WeChat fields are fixed text and the prepayId is built from the order id, where
            // WeChat Pay would issue a prepay id from its own order call; nothing is sent to
            // WeChat, so the order stays D.
            answer.addProperty("wechatAppId", "standin");
            answer.addProperty("prepayId", "prepay" + Json.text(order, "orderId"));
            answer.addProperty("wechatMchId", "standin");
            answer.addProperty("wechatApiKey", "standin");
        } else {
            throw new BackendServer.Remark("请选择支付方式");
        }
        return answer;
    }

    /** The key the stand-in hands out for signing its order strings: Base64 PKCS#8 RSA, made once. */
    private static synchronized String signingKey() {
        if (signingKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                signingKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return signingKey;
    }

    private static JsonObject newOrder(BackendServer backend, String userId, JsonObject store, JsonObject service, String name) {
        Date now = new Date();
        JsonArray orders = CommonApi.section(backend, "orders");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", CommonApi.time("yyyyMMddHHmmss", now) + String.format("%04d", orders.size() + 1));
        order.addProperty("userId", userId);
        order.addProperty("orderName", name.isEmpty() ? Json.text(service, "serviceName") : name);
        order.addProperty("serviceId", Json.text(service, "serviceId"));
        order.addProperty("serviceDetail", Json.text(service, "serviceDetail"));
        order.addProperty("createTime", CommonApi.time("yyyy-MM-dd HH:mm:ss", now));
        order.addProperty("orderTime", CommonApi.time("yyyy-MM-dd HH:mm", now));
        order.addProperty("businessId", Json.text(store, "storeId"));
        order.addProperty("businessName", Json.text(store, "storeName"));
        order.addProperty("shopName", Json.text(store, "storeName"));
        order.addProperty("businessImage", Json.text(store, "imageUrl"));
        order.addProperty("shopImage", Json.text(store, "imageUrl"));
        order.addProperty("isSupportOnlinePay", "Y".equals(Json.text(store, "isSupportOnlinePay")) ? "Y" : "N");
        state(order, "D");
        orders.add(order);
        return order;
    }

    private static void state(JsonObject order, String id) {
        for (String[] state : STATES) {
            if (state[0].equals(id)) {
                order.addProperty("orderStatusId", id);
                order.addProperty("orderStatus", state[1]);
            }
        }
    }

    /** The user's order, which must be in the given state. */
    private static JsonObject ownOrder(BackendServer backend, String userId, String orderId, String state) throws BackendServer.Remark {
        for (JsonElement e : CommonApi.section(backend, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (orderId.equals(Json.text(order, "orderId")) && userId.equals(Json.text(order, "userId"))) {
                if (!state.equals(Json.text(order, "orderStatusId"))) {
                    throw new BackendServer.Remark("订单" + Json.text(order, "orderStatus") + "，不能进行此操作");
                }
                return order;
            }
        }
        throw new BackendServer.Remark("订单不存在");
    }

    private static JsonObject usableCoupon(BackendServer backend, String userId, String couponId, String serviceId) throws BackendServer.Remark {
        String now = CommonApi.now();
        List<JsonObject> usable = Json.where(CommonApi.section(backend, "userCoupons"), held -> userId.equals(Json.text(held, "userId"))
                && couponId.equals(Json.text(held, "couponId"))
                && !"Y".equals(Json.text(held, "used")) && now.compareTo(Json.text(held, "startTime")) >= 0
                && now.compareTo(Json.text(held, "endTime")) <= 0
                && ("0".equals(Json.text(held, "serviceId")) || serviceId.equals(Json.text(held, "serviceId"))));
        if (usable.isEmpty()) {
            throw new BackendServer.Remark("优惠券不可用");
        }
        return usable.get(0);
    }

    /** The bookings of a store's service in a slot; of one user if userId is not blank. */
    private static List<JsonObject> bookings(BackendServer backend, JsonObject store, String serviceId, String date, String interval, String userId) {
        return Json.where(CommonApi.section(backend, "bookings"), b -> Json.text(store, "storeId").equals(Json.text(b, "storeId"))
                && serviceId.equals(Json.text(b, "serviceId")) && date.equals(Json.text(b, "date"))
                && interval.equals(Json.text(b, "interval")) && (userId.isEmpty() || userId.equals(Json.text(b, "userId"))));
    }

    /** Two-hour slots ("08:00-10:00") within the store's opening hours. */
    private static List<String> intervals(JsonObject store) {
        List<String> slots = new ArrayList<String>();
        int end = Json.integer(Json.text(store, "endWorkTime").split(":")[0], 20);
        for (int h = Json.integer(Json.text(store, "beginWorkTime").split(":")[0], 8); h + 2 <= end; h += 2) {
            slots.add(String.format("%02d:00-%02d:00", h, h + 2));
        }
        return slots;
    }

    /** The store's service (or discount) with the id. */
    private static JsonObject service(JsonObject store, String serviceId) throws BackendServer.Remark {
        for (String list : new String[] {"services", "discounts"}) {
            for (JsonElement e : store.has(list) ? store.getAsJsonArray(list) : new JsonArray()) {
                JsonObject s = e.getAsJsonObject();
                if (serviceId.equals(Json.text(s, "serviceId")) || serviceId.equals(Json.text(s, "discountServiceId"))) {
                    return s;
                }
            }
        }
        throw new BackendServer.Remark("服务项目不存在");
    }

    private static double amount(String text) throws BackendServer.Remark {
        double amount = Json.number(text, Double.NaN);
        if (Double.isNaN(amount)) {
            throw new BackendServer.Remark("请输入正确的金额");
        }
        return amount;
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    private static Date date(String text, String pattern) throws BackendServer.Remark {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new BackendServer.Remark("请选择服务时间！");
        }
    }
}
