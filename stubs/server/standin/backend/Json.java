/*
 * Part of the backend stand-in: small helpers for reading requests and records and writing answers.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class Json {

    /** A field as text; absent or null gives "". */
    static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The text as a whole number; otherwise when it is none. */
    static int integer(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The text as a number; otherwise when it is none. */
    static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The request's pageSize; otherwise when it gives none above 0. */
    static int pageSize(JsonObject body, int otherwise) {
        int size = integer(text(body, "pageSize"), 0);
        return size > 0 ? size : otherwise;
    }

    /** The request's page of the list (pageNo counts from 1). */
    static <T> List<T> page(List<T> all, JsonObject body, int defaultSize) {
        int size = pageSize(body, defaultSize);
        int from = (Math.max(1, integer(text(body, "pageNo"), 1)) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** The index of the first record whose field has the value; -1 when none has it or the value is blank. */
    static int indexOf(JsonArray records, String field, String value) {
        for (int i = 0; i < records.size(); i++) {
            if (!value.isEmpty() && value.equals(text(records.get(i).getAsJsonObject(), field))) {
                return i;
            }
        }
        return -1;
    }

    /** The first record whose field has the value, or null. */
    static JsonObject find(JsonArray records, String field, String value) {
        int at = indexOf(records, field, value);
        return at < 0 ? null : records.get(at).getAsJsonObject();
    }

    /** The records that pass the test, in their order. */
    static List<JsonObject> where(JsonArray records, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : records) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The records as a JSON array (the objects themselves, not copies). */
    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }

    /** Sorts the records by the time in the field, newest first; answers them. */
    static List<JsonObject> newestFirst(List<JsonObject> records, String field) {
        records.sort((a, b) -> text(b, field).compareTo(text(a, field)));
        return records;
    }

    /** Copies the fields, as text, from one object to another; answers the other. */
    static JsonObject copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            to.addProperty(field, text(from, field));
        }
        return to;
    }

    /** An answer holding only resultRemark. */
    static JsonObject remark(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("resultRemark", text);
        return o;
    }
}
