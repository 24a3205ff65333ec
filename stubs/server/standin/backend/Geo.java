/*
 * Part of the backend stand-in: distances between the device's fix and the places in the data.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class Geo {

    /** Metres between two points on the earth (haversine); -1 when the request gave no fix. */
    static double metres(JsonObject request, JsonObject place) {
        String lat = Json.text(request, "latitude");
        String lon = Json.text(request, "longitude");
        if (lat.isEmpty() || lon.isEmpty()) {
            return -1;
        }
        double la1 = Math.toRadians(Double.parseDouble(lat));
        double la2 = Math.toRadians(Double.parseDouble(Json.text(place, "latitude")));
        double dLa = la2 - la1;
        double dLo = Math.toRadians(Double.parseDouble(Json.text(place, "longitude")) - Double.parseDouble(lon));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** "850m", "1.2km"; "" without a fix. */
    static String text(double metres) {
        if (metres < 0) {
            return "";
        }
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    /** A copy of the place holding its "distance" text from the request's fix. */
    static JsonObject located(JsonObject place, JsonObject request) {
        JsonObject copy = place.deepCopy();
        copy.addProperty("distance", text(metres(request, place)));
        return copy;
    }

    /**
     * The records of a section in one city (in every city when none is given), nearest first (data
     * order without a fix), each a located copy.
     */
    static List<JsonObject> nearest(JsonArray section, String city, JsonObject request) {
        List<JsonObject> found = Json.where(section, place -> city.isEmpty() || city.equals(Json.text(place, "cityName")));
        found.sort(Comparator.comparingDouble(place -> metres(request, place)));
        found.replaceAll(place -> located(place, request));
        return found;
    }
}
