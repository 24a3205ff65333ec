/*
 * Part of the backend stand-in: the app-wide funCodes (version check, push token), and the state,
 * login and time helpers the other parts share.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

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
            tokens.add(Json.copy(body, new JsonObject(), "userId", "cityName", "token", "deviceType"));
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

    /** The request's userId field (e.g. "userId", "custId"); a Remark to log in when it is blank. */
    static String loggedIn(JsonObject body, String field) throws BackendServer.Remark {
        String userId = Json.text(body, field);
        if (userId.isEmpty()) {
            throw new BackendServer.Remark("请先登录");
        }
        return userId;
    }

    /** Keeps a Base64 picture and answers the address it is served at; a Remark when it is no Base64. */
    static String keepPicture(BackendServer backend, String name, String base64) throws BackendServer.Remark {
        try {
            return backend.keepFile(name, Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new BackendServer.Remark("图片格式错误");
        }
    }

    /** The time now, as the records keep it ("yyyy-MM-dd HH:mm:ss"). */
    static String now() {
        return time("yyyy-MM-dd HH:mm:ss", new Date());
    }

    static String time(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The day ("yyyy-MM-dd") of a time. */
    static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }
}
