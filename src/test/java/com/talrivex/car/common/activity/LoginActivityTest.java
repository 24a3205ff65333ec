/*
 * Exercises the SMS login screen against the test backend. requestCode types a phone number, taps
 * the code button, then reads the issued code from the backend's "identifyCodes" object keyed by
 * that phone. submit types a code and taps login. One test covers a wrong code, a first login that
 * creates the user, and a later login of the same phone. The other covers the agreement checkbox
 * gate and the agreement page loaded from the backend's host.
 */
package com.talrivex.car.common.activity;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.talrivex.car.R;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {


    @Rule
    public final AppRule app = new AppRule();

    private LoginActivity loginScreen() {
        // The login screen is started directly from an explicit intent, not reached from the home
        // screen.
        return Screens.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Asks for the SMS code and reads it where the stand-in wrote it. */
    private String requestCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.phone_nbr_edit_text)).setText(phone);
        login.findViewById(R.id.get_code_button).performClick();
        // Both the section and this phone's key must exist before the code is read. The code is
        // issued asynchronously.
        idleUntil(() -> app.backend.data.has("identifyCodes") && app.backend.data.getAsJsonObject("identifyCodes").has(phone));
        return app.backend.data.getAsJsonObject("identifyCodes").get(phone).getAsString();
    }

    private void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.code_edit_text)).setText(code);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void theSmsCodeLogsInANewPhoneAsANewUserAndAWrongCodeIsRefused() {
        LoginActivity login = loginScreen();
        String code = requestCode(login, "13912345678");
        // Right after a request, the code button stops taking clicks.
        assertFalse(login.findViewById(R.id.get_code_button).isClickable());

        submit(login, "12345");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open for another try.
        assertFalse(login.isFinishing());

        submit(login, code);
        idleUntil(login::isFinishing);
        // RESULT_OK tells the screen's caller that the login succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String userId = app.prefs.getUserId();
        // A new user's nickname is "车友" followed by the phone's last four digits: 13912345678
        // gives 5678.
        assertEquals("车友5678", app.prefs.getNickName());
        // Exactly one users record pairs this userId with the phone, so the login created a single
        // user.
        assertEquals(1, app.backend.data.getAsJsonArray("users").asList().stream()
                .filter(u -> u.getAsJsonObject().get("userId").getAsString().equals(userId)
                        && u.getAsJsonObject().get("phone").getAsString().equals("13912345678")).count());

        // The code served once; with a new one the same phone is the same user.
        app.prefs.setUserId("");
        LoginActivity again = loginScreen();
        submit(again, requestCode(again, "13912345678"));
        idleUntil(again::isFinishing);
        // The stored id was emptied before this login, so a match shows that the second login
        // returned the first user's id.
        assertEquals(userId, app.prefs.getUserId());
    }

    @Test
    public void loginWaitsForTheAgreementWhichComesFromTheServersHost() throws Exception {
        LoginActivity login = loginScreen();
        // The agreement box starts checked, as the refusal toast below requires, and this tap
        // unchecks it.
        login.findViewById(R.id.login_select_if).performClick();
        ((EditText) login.findViewById(R.id.phone_nbr_edit_text)).setText("13912340000");
        submit(login, "123456");
        // Read without idling: the refusal happens at the tap, before any request.
        assertEquals("你必须同意星星车帮用户服务协议才能进行下一步操作", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.logn_content).performClick();
        AgreementActivity agreement = Screens.startNext(login, AgreementActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.agreement_web_view)).getLastLoadedUrl();
        // The page URL is the backend base plus this path, so the agreement comes from the same
        // host as the API.
        assertEquals(app.backend.base + "/interfaces/notify!softwareLicense", url);
        // The page is fetched over HTTP from the backend. try-with-resources closes the stream
        // even when the assertion fails.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("星星车帮用户服务协议"));
        }
    }
}
