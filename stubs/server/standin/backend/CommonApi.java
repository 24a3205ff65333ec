/*
 * Part of the backend stand-in: the app-wide funCodes (version check, push token).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class CommonApi {

    static void register(BackendServer backend) {
        // The current version record of the app.
        backend.register("checkVersion", body -> backend.data.getAsJsonObject("appVersion").deepCopy());

        // One record per device token: who, where, which token and kind of device.
        backend.register("registeredToken", body -> {
            JsonArray tokens = section(backend, "tokens");
            String token = Json.text(body, "token");
            if (token.isEmpty()) {
                throw new BackendServer.Remark("token不能为空");
            }
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (token.equals(Json.text(tokens.get(i).getAsJsonObject(), "token"))) {
                    tokens.remove(i);
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", Json.text(body, "userId"));
            record.addProperty("cityName", Json.text(body, "cityName"));
            record.addProperty("token", token);
            record.addProperty("deviceType", Json.text(body, "deviceType"));
            tokens.add(record);
            return Json.remark("注册成功");
        });
    }

    /** A list section of the state, made empty on first use. */
    static JsonArray section(BackendServer backend, String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonArray());
        }
        return backend.data.getAsJsonArray(name);
    }
}
