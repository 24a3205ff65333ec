/*
 * Part of the backend stand-in: the cities the service runs in, and the home tab (ads, shortcuts,
 * the two hot promotions, recommended stores near the fix).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HomeApi {

    static final int RECOMMENDED_STORES = 5;

    static void register(BackendServer backend) {
        backend.register("getPromotionCity", body -> {
            JsonObject answer = new JsonObject();
            answer.add("cityList", CommonApi.section(backend, "cities").deepCopy());
            return answer;
        });

        // Request {latitude, longitude, cityName, userId}.
        backend.register("getHomeInfo", body -> {
            String city = Json.text(body, "cityName");
            JsonArray ads = Json.array(Json.where(CommonApi.section(backend, "ads"), ad -> Json.text(ad, "cityName").isEmpty()
                    || Json.text(ad, "cityName").equals(city))).deepCopy();
            JsonArray preferences = new JsonArray();
            for (JsonObject promotion : PromotionApi.running(backend, city)) {
                if (preferences.size() < 2 && promotion.has("hot") && promotion.get("hot").getAsBoolean()) {
                    JsonObject preference = new JsonObject();
                    preference.addProperty("preferenceId", Json.text(promotion, "promotionId"));
                    preference.addProperty("preferenceName", Json.text(promotion, "title"));
                    preference.addProperty("imageUrl", Json.text(promotion, "imageUrl"));
                    preference.addProperty("sceneType", Json.text(promotion, "sceneType"));
                    preference.addProperty("link", Json.text(promotion, "link"));
                    preferences.add(preference);
                }
            }
            JsonArray stores = new JsonArray();
            for (JsonObject store : Geo.nearest(CommonApi.section(backend, "stores"), city, body)) {
                JsonArray discounts = store.getAsJsonArray("discounts");
                if (stores.size() < RECOMMENDED_STORES && discounts != null && discounts.size() > 0) {
                    // The store's first discount, with its own image if it has one.
                    JsonObject row = discounts.get(0).getAsJsonObject().deepCopy();
                    for (String key : new String[] {"storeId", "storeName", "imageUrl", "distance"}) {
                        if (Json.text(row, key).isEmpty()) {
                            row.addProperty(key, Json.text(store, key));
                        }
                    }
                    stores.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("adsList", ads);
            answer.add("functionList", CommonApi.section(backend, "functions").deepCopy());
            answer.add("preferenceList", preferences);
            answer.add("storeList", stores);
            return answer;
        });
    }
}
