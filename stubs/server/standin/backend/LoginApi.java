/*
 * Part of the backend stand-in: SMS login. The identify code a real server would text to the
 * phone is written to the server's log; login with that code finds the phone's user or makes one.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer backend) {
        // Request {phoneNbr}.
        backend.register("getIdentifyCode", body -> {
            String phone = Json.text(body, "phoneNbr");
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.Remark("手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes(backend).addProperty(phone, code);
            BackendServer.log("identify code for " + phone + ": " + code);
            return Json.remark("验证码已发送");
        });

        // Request {userName: the phone, passWord: the identify code}; each code serves once.
        backend.register("login", body -> {
            String phone = Json.text(body, "userName");
            String code = Json.text(body, "passWord");
            if (code.isEmpty() || !code.equals(Json.text(codes(backend), phone))) {
                throw new BackendServer.Remark("验证码错误");
            }
            codes(backend).remove(phone);
            JsonObject user = userOfPhone(backend, phone);
            JsonObject answer = Json.copy(user, new JsonObject(), "userId", "userIcon", "nickName", "custLevel", "sex", "address", "riderBgImage");
            JsonObject car = MeApi.defaultCar(backend, Json.text(user, "userId"));
            car = car == null ? new JsonObject() : car;
            answer.addProperty("carId", Json.text(car, "userCarId"));
            answer.addProperty("carImageUrl", Json.text(car, "brandIcon"));
            answer.addProperty("carKilometers", Json.text(car, "carKilometers"));
            answer.addProperty("carBrandName", Json.text(car, "brandName"));
            return answer;
        });
    }

    /** The user of the phone; a new phone makes a new user. */
    public static JsonObject userOfPhone(BackendServer backend, String phone) {
        JsonObject user = user(backend, "phone", phone);
        if (user == null) {
            user = new JsonObject();
            // The app shows the userId as the user's phone, masked from its 8th character on.
            user.addProperty("userId", phone);
            user.addProperty("phone", phone);
            user.addProperty("nickName", "车友" + phone.substring(phone.length() - 4));
            user.addProperty("userIcon", "");
            user.addProperty("sex", "");
            user.addProperty("address", "");
            user.addProperty("custLevel", "L1");
            user.addProperty("riderBgImage", "");
            CommonApi.section(backend, "users").add(user);
        }
        return user;
    }

    /** The user whose field has the value, or null. */
    static JsonObject user(BackendServer backend, String key, String value) {
        return Json.find(CommonApi.section(backend, "users"), key, value);
    }

    /** The user of the userId; a Remark to log in when there is none. */
    static JsonObject knownUser(BackendServer backend, String userId) throws BackendServer.Remark {
        JsonObject user = user(backend, "userId", userId);
        if (user == null) {
            throw new BackendServer.Remark("请先登录");
        }
        return user;
    }

    private static JsonObject codes(BackendServer backend) {
        if (!backend.data.has("identifyCodes")) {
            backend.data.add("identifyCodes", new JsonObject());
        }
        return backend.data.getAsJsonObject("identifyCodes");
    }
}
