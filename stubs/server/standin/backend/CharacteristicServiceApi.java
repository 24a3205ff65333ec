/*
 * Part of the backend stand-in: insurers of a city, and 4S (rescue) stores paged by distance.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;

class CharacteristicServiceApi {

    static void register(BackendServer backend) {
        // Request {cityName, latitude, longitude}: nearest first.
        backend.register("insurerList", body -> {
            JsonObject answer = new JsonObject();
            answer.add("insurerList", Json.array(Geo.nearest(CommonApi.section(backend, "insurers"), Json.text(body, "cityName"), body)));
            return answer;
        });

        // Request {currentCity, latitude, longitude, serviceType, orderType, pageNo, pageSize}.
        backend.register("issuesList", body -> {
            String serviceType = Json.text(body, "serviceType");
            List<JsonObject> found = Geo.nearest(CommonApi.section(backend, "issues"), Json.text(body, "currentCity"), body);
            found.removeIf(o -> !serviceType.isEmpty() && !serviceType.equals(Json.text(o, "serviceType")));
            JsonObject answer = new JsonObject();
            answer.addProperty("issuesCount", String.valueOf(found.size()));
            answer.add("issuesList", Json.array(Json.page(found, body, 20)));
            return answer;
        });
    }
}
