/*
 * Part of the backend stand-in: insurers of a city, and 4S (rescue) stores paged by distance.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class CharacteristicServiceApi {

    static void register(BackendServer backend) {
        // Request {cityName, latitude, longitude}: nearest first.
        backend.register("insurerList", body -> {
            JsonArray list = new JsonArray();
            for (JsonObject insurer : Geo.nearest(CommonApi.section(backend, "insurers"), Json.text(body, "cityName"), body)) {
                list.add(insurer);
            }
            JsonObject answer = new JsonObject();
            answer.add("insurerList", list);
            return answer;
        });

        // Request {currentCity, latitude, longitude, serviceType, orderType, pageNo, pageSize}.
        backend.register("issuesList", body -> {
            String serviceType = Json.text(body, "serviceType");
            List<JsonObject> found = Geo.nearest(CommonApi.section(backend, "issues"), Json.text(body, "currentCity"), body);
            found.removeIf(o -> !serviceType.isEmpty() && !serviceType.equals(Json.text(o, "serviceType")));
            int pageNo = Math.max(1, Integer.parseInt(Json.text(body, "pageNo")));
            int pageSize = Integer.parseInt(Json.text(body, "pageSize"));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                page.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("issuesCount", String.valueOf(found.size()));
            answer.add("issuesList", page);
            return answer;
        });
    }
}
