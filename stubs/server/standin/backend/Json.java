/*
 * Part of the backend stand-in: small helpers for reading requests and writing answers.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Json {

    /** A field as text; absent or null gives "". */
    static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An answer holding only resultRemark. */
    static JsonObject remark(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("resultRemark", text);
        return o;
    }
}
