package com.talrivex.car.me.fragment;

import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrivex.car.R;
import com.talrivex.car.common.activity.LoginActivity;
import com.talrivex.car.common.activity.MainActivity;
import com.talrivex.car.me.activity.AboutActivity;
import com.talrivex.car.me.activity.MyFavoriteCarListAtivity;
import com.talrivex.car.me.activity.PersonalInfoActivity;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.Screens;
import com.talrivex.car.testing.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The app started from its launcher, on the me tab (answers not yet taken from the main looper). */
    private static MainActivity meTab() {
        // Screens.launchApp answers the launched MainActivity, and the tap on personal_id switches
        // it to the me tab. The main looper is not idled here, so a test can read what shows
        // before the tab's requests are answered.
        MainActivity main = Screens.launchApp();
        main.findViewById(R.id.personal_id).performClick();
        return main;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the entry, takes the next activity started for result, and asserts that it targets the
     * given class. The intent is handed back so a test can answer it with receiveResult.
     */
    private static ShadowActivity.IntentForResult clicked(MainActivity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void loggedOutTheEntriesAskForALoginAndTheOthersOpen() {
        MainActivity main = meTab();
        // Logged out, the nick row asks for a login and the grade row is gone.
        assertTrue(text(main, R.id.me_fragment_nick).startsWith("请先登录"));
        assertEquals(View.GONE, main.findViewById(R.id.me_fragment_grade_layout).getVisibility());

        // Each of these six entries needs a user, so while logged out each of them opens
        // LoginActivity for result.
        for (int entry : new int[] {R.id.me_fragment_my_car_linear, R.id.me_fragment_my_discount_linear, R.id.me_fragment_myorder,
                R.id.personal_info_linear, R.id.me_fragment_collection, R.id.me_fragment_opinion}) {
            clicked(main, entry, LoginActivity.class);
        }
        // About, the service number and the share need no login: the number starts a dial intent,
        // and the share wraps a send intent in a chooser.
        clicked(main, R.id.me_fragment_about_me, AboutActivity.class);
        main.findViewById(R.id.me_fragment_service_num).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        main.findViewById(R.id.me_fragment_service_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.talrivex.car"));

        // Back from a login: the nick and the grade from the prefs, shown.
        ShadowActivity.IntentForResult login = clicked(main, R.id.me_fragment_my_car_linear, LoginActivity.class);
        Login.as(app.backend, "13900000081");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("车友0081", text(main, R.id.me_fragment_nick));
        assertEquals("L1", text(main, R.id.me_fragment_grade));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_fragment_grade_layout).getVisibility());
        // Now logged in, the same entry opens the car list instead of the login.
        clicked(main, R.id.me_fragment_my_car_linear, MyFavoriteCarListAtivity.class);
    }

    @Test
    public void personalInfoFillsTheHeaderAndThePrefsAndALogoutThereEmptiesIt() {
        String userId = Login.as(app.backend, "13900000082");
        JsonObject user = TestSupport.record("users", "userId", userId);
        user.addProperty("nickName", "小明");
        user.addProperty("custLevel", "L3");
        user.addProperty("sex", "F");
        user.addProperty("address", "保定市竞秀区");
        user.addProperty("userIcon", app.backend.base + "/files/brand_101.png");
        // The prefs hold L2 so the grade stored at the last login can be told apart from the L3
        // the answer brings.
        app.prefs.setCustLevel("L2");

        // The grade stored at the last login shows until personalInfo answers.
        MainActivity main = meTab();
        assertEquals("L2", text(main, R.id.me_fragment_grade));
        // idleUntil runs the main looper until the answer's nick shows; then the grade and the
        // prefs hold the answered values.
        idleUntil(() -> "小明".equals(text(main, R.id.me_fragment_nick)));
        assertEquals("L3", text(main, R.id.me_fragment_grade));
        assertEquals("L3", app.prefs.getCustLevel());
        // The answer's sex "F" is stored in the prefs as 女.
        assertEquals("女", app.prefs.getSex());
        assertEquals("保定市竞秀区", app.prefs.getAddress());
        assertEquals(app.backend.base + "/files/brand_101.png", app.prefs.getUserIcon());

        ShadowActivity.IntentForResult info = clicked(main, R.id.personal_info_linear, PersonalInfoActivity.class);
        // The info screen answers with judge "2", which the tab takes as a logout: the nick asks
        // for a login again and the grade row is hidden.
        shadowOf(main).receiveResult(info.intent, Activity.RESULT_OK, new Intent().putExtra("judge", "2"));
        assertEquals("请先登录!", text(main, R.id.me_fragment_nick));
        assertEquals(View.GONE, main.findViewById(R.id.me_fragment_grade_layout).getVisibility());
    }
}
