/*
 * Part of the backend stand-in: the stores side (store list and map, store home, collections,
 * maintain plans, comments, move-car requests). Reads and writes the sections stores, collections,
 * moveCarRequests, and reads cars.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StoreApi {

    static void register(BackendServer backend) {
        // Stores of the city offering the service type, sorted, one page of rows with the total.
        backend.register("basicServiceBusinessList", body -> {
            String city = Json.text(body, "currentCity");
            String type = Json.text(body, "serviceType");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject store : Geo.nearest(CommonApi.section(backend, "stores"), city, body)) {
                JsonObject service = featured(store, type);
                if (service != null) {
                    rows.add(row(store, service));
                }
            }
            // Nearest first ("distance"), or by rate or price, nearest first among equals.
            String order = Json.text(body, "orderType");
            Comparator<JsonObject> by = null;
            if ("rate".equals(order)) {
                by = Comparator.comparingDouble(r -> -number(r, "rate"));
            } else if ("priceasc".equals(order)) {
                by = Comparator.comparingDouble(r -> number(r, "offPrice"));
            } else if ("pricedesc".equals(order)) {
                by = Comparator.comparingDouble(r -> -number(r, "offPrice"));
            }
            if (by != null) {
                rows.sort(by);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", String.valueOf(rows.size()));
            answer.add("storeList", Json.array(Json.page(rows, body, 30)));
            return answer;
        });

        // Stores inside the box of the two corners that offer the service type, nearest first.
        backend.register("businessListMap", body -> {
            double[] a = point(Json.text(body, "point1"));
            double[] b = point(Json.text(body, "point2"));
            if (a == null || b == null) {
                throw new BackendServer.Remark("地图范围有误");
            }
            double[] location = point(Json.text(body, "location"));
            JsonObject here = new JsonObject();
            if (location != null) {
                here.addProperty("latitude", String.valueOf(location[0]));
                here.addProperty("longitude", String.valueOf(location[1]));
            }
            JsonArray list = new JsonArray();
            for (JsonObject store : Geo.nearest(CommonApi.section(backend, "stores"), "", here)) {
                JsonObject service = featured(store, Json.text(body, "serviceType"));
                double lat = number(store, "latitude");
                double lon = number(store, "longitude");
                if (service != null && lat >= Math.min(a[0], b[0]) && lat <= Math.max(a[0], b[0])
                        && lon >= Math.min(a[1], b[1]) && lon <= Math.max(a[1], b[1])) {
                    list.add(row(store, service));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("shopList", list);
            return answer;
        });

        // One store: its details, services by type, the plan for the car's kilometres, first comments.
        backend.register("businessHome", body -> {
            JsonObject store = store(backend, Json.text(body, "businessId"));
            JsonObject answer = Json.copy(store, new JsonObject(), "rank", "rate", "address", "businessPhone");
            answer.addProperty("businessId", Json.text(store, "storeId"));
            answer.addProperty("businessName", Json.text(store, "storeName"));
            answer.addProperty("beginWorktime", Json.text(store, "beginWorkTime"));
            answer.addProperty("endWorktime", Json.text(store, "endWorkTime"));
            answer.addProperty("businessLatitude", Json.text(store, "latitude"));
            answer.addProperty("businessLongitude", Json.text(store, "longitude"));
            answer.addProperty("serviceType", Json.text(body, "serviceType"));
            boolean collected = collection(backend, Json.text(body, "userId"), Json.text(store, "storeId")) >= 0;
            answer.addProperty("isCollection", collected ? "0" : "1");
            answer.add("imageUrlList", store.getAsJsonArray("imageUrlList").deepCopy());
            JsonArray wash = new JsonArray();
            JsonArray beauty = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("services")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject item = Json.copy(s, new JsonObject(), "serviceId", "serviceName", "origPrice", "offPrice", "soldCount", "serviceDetail");
                item.addProperty("isDiscount", discounted(store, Json.text(s, "serviceId")) ? "0" : "1");
                String type = Json.text(s, "serviceType");
                if ("WASH".equals(type)) {
                    wash.add(item);
                } else if ("BEAUTY".equals(type)) {
                    beauty.add(item);
                }
            }
            answer.add("washServiceList", wash);
            answer.add("beautyServiceList", beauty);
            JsonArray plans = new JsonArray();
            JsonObject plan = recommendedPlan(store, Json.text(body, "carKilometers"));
            if (plan != null) {
                plans.add(Json.copy(plan, new JsonObject(), "serviceId", "serviceName", "serviceContent"));
            }
            answer.add("maintainServiceList", plans);
            answer.add("commentList", Json.array(comments(store, "0").stream().limit(3).toList()));
            return answer;
        });

        backend.register("collectionBusiness", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            String storeId = Json.text(store(backend, Json.text(body, "businessId")), "storeId");
            if (collection(backend, userId, storeId) < 0) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", userId);
                record.addProperty("storeId", storeId);
                CommonApi.section(backend, "collections").add(record);
            }
            return Json.remark("收藏成功");
        });

        backend.register("cancelCollection", body -> {
            int index = collection(backend, CommonApi.loggedIn(body, "userId"), Json.text(body, "businessId"));
            if (index >= 0) {
                CommonApi.section(backend, "collections").remove(index);
            }
            return Json.remark("已取消收藏");
        });

        // The store's maintain plans by kilometres; the one for the car's kilometres has isDefault "0".
        backend.register("maintainDetail", body -> {
            JsonObject store = store(backend, Json.text(body, "businessId"));
            JsonObject recommended = recommendedPlan(store, Json.text(body, "carKilometers"));
            JsonArray list = new JsonArray();
            for (JsonObject plan : plans(store)) {
                JsonObject item = Json.copy(plan, new JsonObject(), "serviceId", "serviceName", "vmt", "serviceContent");
                item.addProperty("isDefault", plan == recommended ? "0" : "1");
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("maintainList", list);
            return answer;
        });

        // commentType "0" all, "1" good (rate from 0.8), "2" bad (rate to 0.4); newest first, paged.
        backend.register("commentList", body -> {
            JsonObject store = store(backend, Json.text(body, "businessId"));
            JsonObject answer = new JsonObject();
            answer.add("commentList", Json.array(Json.page(comments(store, Json.text(body, "commentType")), body, 30)));
            return answer;
        });

        // Records the request for the plate; the owner is found among the users' cars.
        backend.register("moveCar", body -> {
            String plate = Json.text(body, "otherSidePlateNbr");
            if (plate.length() != 7) {
                throw new BackendServer.Remark("车牌号有误，请核对");
            }
            String owner = "";
            for (JsonElement e : CommonApi.section(backend, "cars")) {
                if (plate.equalsIgnoreCase(Json.text(e.getAsJsonObject(), "plateNumbers"))) {
                    owner = Json.text(e.getAsJsonObject(), "userId");
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", Json.text(body, "userId"));
            record.addProperty("otherSidePlateNbr", plate);
            record.addProperty("currentLocation", Json.text(body, "currentLocation"));
            record.addProperty("ownerUserId", owner);
            record.addProperty("requestTime", CommonApi.now());
            CommonApi.section(backend, "moveCarRequests").add(record);
            return Json.remark(owner.isEmpty() ? "该车牌尚未登记，已记录您的挪车请求" : "已通知" + plate + "的车主，请稍候");
        });
    }

    /** The store of the id; a Remark when there is none. */
    static JsonObject store(BackendServer backend, String storeId) throws BackendServer.Remark {
        JsonObject store = Json.find(CommonApi.section(backend, "stores"), "storeId", storeId);
        if (store == null) {
            throw new BackendServer.Remark("商家不存在");
        }
        return store;
    }

    private static int collection(BackendServer backend, String userId, String storeId) {
        JsonArray all = CommonApi.section(backend, "collections");
        for (int i = 0; i < all.size(); i++) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (!userId.isEmpty() && userId.equals(Json.text(c, "userId")) && storeId.equals(Json.text(c, "storeId"))) {
                return i;
            }
        }
        return -1;
    }

    /** The store's first service of the type (any type for ALL or blank); null if it has none. */
    static JsonObject featured(JsonObject store, String type) {
        for (JsonElement e : store.getAsJsonArray("services")) {
            if (type.isEmpty() || "ALL".equals(type) || type.equals(Json.text(e.getAsJsonObject(), "serviceType"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean discounted(JsonObject store, String serviceId) {
        if (store.has("discounts")) {
            for (JsonElement e : store.getAsJsonArray("discounts")) {
                if (serviceId.equals(Json.text(e.getAsJsonObject(), "discountServiceId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A list row: the store (a copy holding its distance, from Geo) with one of its services. */
    static JsonObject row(JsonObject store, JsonObject service) {
        JsonObject r = Json.copy(service, new JsonObject(), "serviceId", "serviceName", "offPrice", "origPrice", "serviceDetail");
        r.addProperty("businessId", Json.text(store, "storeId"));
        r.addProperty("businessName", Json.text(store, "storeName"));
        r.addProperty("sellCount", Json.text(service, "soldCount"));
        Json.copy(store, r, "beginWorkTime", "endWorkTime", "address", "rate", "rank", "assure", "imageUrl");
        r.addProperty("businessLatitude", Json.text(store, "latitude"));
        r.addProperty("businessLongitude", Json.text(store, "longitude"));
        r.addProperty("distance", Json.text(store, "distance"));
        return r;
    }

    /** The MAINTAIN services (plans) by kilometres, from vmt such as "10000km". */
    private static List<JsonObject> plans(JsonObject store) {
        List<JsonObject> plans = Json.where(store.getAsJsonArray("services"), s -> "MAINTAIN".equals(Json.text(s, "serviceType")));
        plans.sort(Comparator.comparingInt(StoreApi::kilometres));
        return plans;
    }

    private static int kilometres(JsonObject plan) {
        return Json.integer(Json.text(plan, "vmt").replaceAll("\\D", ""), 0);
    }

    /** The first plan at or beyond the car's kilometres (the last plan past them all); null without kilometres. */
    private static JsonObject recommendedPlan(JsonObject store, String carKilometers) {
        List<JsonObject> plans = plans(store);
        int km = Json.integer(carKilometers, -1);
        if (km < 0 || plans.isEmpty()) {
            return null;
        }
        for (JsonObject plan : plans) {
            if (kilometres(plan) >= km) {
                return plan;
            }
        }
        return plans.get(plans.size() - 1);
    }

    /** Copies of the store's comments of the type, newest first. */
    private static List<JsonObject> comments(JsonObject store, String type) {
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        if (store.has("comments")) {
            for (JsonObject c : Json.where(store.getAsJsonArray("comments"), c -> "1".equals(type) ? number(c, "rate") >= 0.8
                    : "2".equals(type) ? number(c, "rate") <= 0.4 : true)) {
                chosen.add(c.deepCopy());
            }
        }
        return Json.newestFirst(chosen, "commentDate");
    }

    /** "latitude,longitude" as two numbers; null when it is not that. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        double[] point = parts.length == 2 ? new double[] {Json.number(parts[0], Double.NaN), Json.number(parts[1], Double.NaN)} : null;
        return point == null || Double.isNaN(point[0]) || Double.isNaN(point[1]) ? null : point;
    }

    private static double number(JsonObject o, String field) {
        return Json.number(Json.text(o, field), 0);
    }

}
