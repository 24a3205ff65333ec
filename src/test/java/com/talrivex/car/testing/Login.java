package com.talrivex.car.testing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.master.framework.db.AppSharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * For tests that need a logged-in user: the user record in the backend stand-in, and the
 * preferences LoginActivity writes after a login.
 */
public final class Login {

    private Login() {
    }

    /** Logs in the user with this phone, made in the stand-in's users first if new; answers its userId. */
    public static String as(BackendServer backend, String phone) {
        JsonObject user = null;
        for (JsonElement e : backend.data.getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(10001 + backend.data.getAsJsonArray("users").size()));
            user.addProperty("phone", phone);
            user.addProperty("nickName", "车友" + phone.substring(phone.length() - 4));
            user.addProperty("custLevel", "1");
            backend.data.getAsJsonArray("users").add(user);
        }
        AppSharedPreferencesUtil prefs = AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.get("userId").getAsString());
        prefs.setNickName(user.get("nickName").getAsString());
        prefs.setCustLevel(user.get("custLevel").getAsString());
        return user.get("userId").getAsString();
    }
}
