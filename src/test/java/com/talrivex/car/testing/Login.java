package com.talrivex.car.testing;

import com.google.gson.JsonObject;
import com.master.framework.db.AppSharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;
import standin.backend.LoginApi;

/**
 * For tests that need a logged-in user: the user record in the backend stand-in, and the
 * preferences LoginActivity writes after a login.
 */
public final class Login {

    private Login() {
    }

    /** Logs in the user of this phone (made in the stand-in's users if new); answers its userId. */
    public static String as(BackendServer backend, String phone) {
        JsonObject user;
        synchronized (backend) {
            user = LoginApi.userOfPhone(backend, phone);
        }
        AppSharedPreferencesUtil prefs = AppSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId(user.get("userId").getAsString());
        prefs.setNickName(user.get("nickName").getAsString());
        prefs.setCustLevel(user.get("custLevel").getAsString());
        return user.get("userId").getAsString();
    }
}
