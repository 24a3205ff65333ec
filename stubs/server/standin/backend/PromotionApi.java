/*
 * Part of the backend stand-in: promotions of a city, a promotion's coupon, and claiming it (one
 * per user; the claimed coupon goes to userCoupons, which the coupon list reads).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PromotionApi {

    static void register(BackendServer backend) {
        // Request {cityName}: the city's promotions, newest first.
        backend.register("promotionList", body -> {
            JsonArray list = new JsonArray();
            for (JsonObject promotion : ofCity(backend, Json.text(body, "cityName"))) {
                list.add(Json.copy(promotion, new JsonObject(), "promotionId", "title", "publishTime", "imageUrl", "sceneType", "link"));
            }
            JsonObject answer = new JsonObject();
            answer.add("promotionList", list);
            return answer;
        });

        // Request {userId, promotionId}: the coupon, with status "0" once this user holds it, else "1".
        backend.register("promotionDetail", body -> {
            JsonObject promotion = find(backend, "promotionId", Json.text(body, "promotionId"));
            if (promotion == null || !promotion.has("coupon")) {
                throw new BackendServer.Remark("活动不存在");
            }
            JsonObject coupon = promotion.getAsJsonObject("coupon");
            JsonObject answer = Json.copy(promotion, coupon.deepCopy(), "imageUrl", "startTime", "endTime", "promotionExplain");
            answer.addProperty("status", held(backend, Json.text(body, "userId"), Json.text(coupon, "couponId")) ? "0" : "1");
            return answer;
        });

        // Request {userId, couponId}.
        backend.register("getCoupon", body -> {
            String userId = Json.text(LoginApi.knownUser(backend, Json.text(body, "userId")), "userId");
            JsonObject promotion = find(backend, "couponId", Json.text(body, "couponId"));
            if (promotion == null) {
                throw new BackendServer.Remark("优惠券不存在");
            }
            String now = CommonApi.now();
            if (now.compareTo(Json.text(promotion, "startTime")) < 0 || now.compareTo(Json.text(promotion, "endTime")) > 0) {
                throw new BackendServer.Remark("不在活动时间内");
            }
            JsonObject coupon = promotion.getAsJsonObject("coupon");
            if (held(backend, userId, Json.text(coupon, "couponId"))) {
                throw new BackendServer.Remark("您已领取过该优惠券");
            }
            JsonObject record = Json.copy(coupon, new JsonObject(), "couponId", "couponName", "price", "serviceId", "applyService", "explain");
            record.addProperty("userId", userId);
            record.addProperty("startTime", Json.text(coupon, "couponStartDate"));
            record.addProperty("endTime", Json.text(coupon, "couponEndDate"));
            record.addProperty("couponSts", "待使用");
            record.addProperty("getTime", now);
            CommonApi.section(backend, "userCoupons").add(record);
            return Json.remark("领取成功");
        });
    }

    /** The city's promotions that have started and not ended, newest first. */
    static List<JsonObject> running(BackendServer backend, String city) {
        String now = CommonApi.now();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject promotion : ofCity(backend, city)) {
            if (now.compareTo(Json.text(promotion, "startTime")) >= 0 && now.compareTo(Json.text(promotion, "endTime")) <= 0) {
                found.add(promotion);
            }
        }
        return found;
    }

    private static List<JsonObject> ofCity(BackendServer backend, String city) {
        return Json.newestFirst(Json.where(CommonApi.section(backend, "promotions"), p -> city.equals(Json.text(p, "cityName"))), "publishTime");
    }

    /** The promotion whose promotionId (or whose coupon's couponId) is the value. */
    private static JsonObject find(BackendServer backend, String key, String value) {
        for (JsonElement e : CommonApi.section(backend, "promotions")) {
            JsonObject promotion = e.getAsJsonObject();
            JsonObject holder = key.equals("couponId") ? promotion.getAsJsonObject("coupon") : promotion;
            if (holder != null && !value.isEmpty() && value.equals(Json.text(holder, key))) {
                return promotion;
            }
        }
        return null;
    }

    private static boolean held(BackendServer backend, String userId, String couponId) {
        return !Json.where(CommonApi.section(backend, "userCoupons"), record -> userId.equals(Json.text(record, "userId"))
                && couponId.equals(Json.text(record, "couponId"))).isEmpty();
    }
}
