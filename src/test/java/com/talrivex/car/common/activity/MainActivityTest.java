/*
 * Tests the home activity through whole-app launches. Each test prepares preferences, the cached
 * city file or the backend data, starts the app with Screens.launchApp, and uses idleUntil to wait
 * for asynchronous results. The tests cover the prompt when the location fix differs from the
 * chosen city, the push-token registration, the tab buttons and the right-hand title button, the
 * first start that routes through the city picker, the startup version check, and the double-back
 * exit. The exit test catches System.exit by installing a temporary SecurityManager.
 */
package com.talrivex.car.common.activity;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.master.framework.application.BaseApplication;
import com.master.framework.util.FileTools;
import com.master.framework.widget.TakePhotoDialog;
import com.talrivex.car.R;
import com.talrivex.car.common.bean.SelectCityResponseBean;
import com.talrivex.car.config.Constants;
import com.talrivex.car.home.bean.StoreBean;
import com.talrivex.car.me.activity.AddCarActivity;
import com.talrivex.car.me.activity.MyFavoriteCarListAtivity;
import com.talrivex.car.testing.Login;
import com.talrivex.car.testing.AppRule;
import com.talrivex.car.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {


    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theFixIsStoredOffersTheSwitchAndRegistersThePushToken() {
        app.prefs.setCurrentCity("岳阳市");
        // The cached city list holds both the current city and the fix's city.
        FileTools.writeFile(Constants.cityFilePath, "[{\"cityName\":\"岳阳市\",\"alphaCode\":\"Y\"},{\"cityName\":\"保定市\",\"alphaCode\":\"B\"}]");
        giveFix(38.8739, 115.4646, "保定市", "保定市竞秀区东风路88号");

        MainActivity main = Screens.launchApp();
        // The prompt appears only after the fix is handled, so the test waits for a dialog with
        // that message.
        idleUntil(() -> Screens.dialogSaying("当前城市保定市，是否切换") != null);
        AlertDialog prompt = Screens.dialogSaying("当前城市保定市，是否切换");
        // The fix's city is stored as the location city at once, but the shown current city stays
        // 岳阳市 until the switch is accepted.
        assertEquals("保定市", app.prefs.getLocationCity());
        assertEquals("岳阳市", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());

        // Registration is complete once the saved token equals BaseApplication.xgPushToken.
        idleUntil(() -> BaseApplication.xgPushToken.equals(app.prefs.getToken()));
        // findFirst().get() throws when the backend has no record for the token, which fails the
        // test.
        JsonElement record = app.backend.data.getAsJsonArray("tokens").asList().stream()
                .filter(t -> BaseApplication.xgPushToken.equals(t.getAsJsonObject().get("token").getAsString()))
                .findFirst().get();
        // The token record carries the city of the fix.
        assertEquals("保定市", record.getAsJsonObject().get("cityName").getAsString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the prompt changes the saved current city as well as the left label.
        idleUntil(() -> "保定市".equals(app.prefs.getCurrentCity()));
        assertEquals("保定市", ((TextView) main.findViewById(R.id.tv_left)).getText().toString());
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theTabsOpenFromTheirButtonsAndTheRightButtonFollowsTheTabAndTheUser() {
        MainActivity main = Screens.launchApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The buttons run from personal to home while the pager indexes run the other way
        // (personal 3, friends 2, promotion 1, home 0), hence 3 - i.
        int[] buttons = {R.id.personal_id, R.id.friend_id, R.id.promotion_id, R.id.home_id};
        String[] titles = {"我的", "车友圈", "活动", "首页"};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            // Idling the main looper lets the page change and the title update run before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3 - i, pager.getCurrentItem());
            assertEquals(titles[i], title(main));
        }

        // Home tab: login first, then add a car, then the car list.
        main.findViewById(R.id.ll_right).performClick();
        // Without a login, the right button starts LoginActivity for a result with request code 1.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        // Login.as signs the phone in. With no default car, the right button then opens
        // AddCarActivity.
        Login.as(app.backend, "13600002222");
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(AddCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once a default car id is set, the same button opens the car list instead.
        app.prefs.setDefaultCarId("1");
        main.findViewById(R.id.ll_right).performClick();
        assertEquals(MyFavoriteCarListAtivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Friends tab: the photo dialog for a new post.
        main.findViewById(R.id.friend_id).performClick();
        // On the friends tab, the right button shows the photo dialog.
        main.findViewById(R.id.ll_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TakePhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstStartAsksForTheCityAndOpensItsHomeThenLaterStartsGoStraightHome() {
        // With all preferences cleared, the launch counts as a first start.
        app.prefs.clearAllItem();
        giveFix(38.8739, 115.4646, "保定市", "保定市竞秀区东风路88号");
        MainActivity first = Screens.launchApp();
        // On a first start, the home screen finishes at once and starts the city picker.
        assertTrue(first.isFinishing());
        SelectCityActivity select = Screens.startNext(first, SelectCityActivity.class);
        ListView cities = (ListView) select.findViewById(R.id.select_city_list_view);
        idleUntil(() -> cities.getAdapter().getCount() > 2);
        // The search starts at 2 because rows 0 and 1 are the located-city and recent-city
        // headers.
        int yueyang = 2;
        while (!"岳阳市".equals(((SelectCityResponseBean.CityListBean) cities.getAdapter().getItem(yueyang)).getCityName())) {
            yueyang++;
        }
        cities.performItemClick(null, yueyang, yueyang);
        assertTrue(select.isFinishing());

        // On a first start, the choice starts a new home screen rather than returning a result.
        MainActivity home = Screens.startNext(select, MainActivity.class);
        assertEquals("岳阳市", ((TextView) home.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("岳阳市", app.prefs.getCurrentCity());
        ListView stores = (ListView) home.findViewById(R.id.store_listview);
        idleUntil(() -> stores.getAdapter().getCount() > 0);
        // "2001" is the first store the backend lists for 岳阳市.
        assertEquals("2001", ((StoreBean) stores.getAdapter().getItem(0)).getStoreId());
        // Every screen is closed so that the next launch starts fresh from the saved preferences.
        Screens.closeAll();

        MainActivity again = Screens.launchApp();
        // The saved city lets the second launch skip the picker.
        assertFalse(again.isFinishing());
        assertEquals("岳阳市", ((TextView) again.findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void theStartChecksTheVersion() {
        Screens.launchApp();
        // The dialog is matched by the version description held in the backend data.
        String news = app.backend.data.getAsJsonObject("appVersion").get("versiondesc").getAsString();
        idleUntil(() -> Screens.dialogSaying(news) != null);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Screens.launchApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the second press again only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The toasts are reset so that the next check sees a new toast, not the old one.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 1000 ms keeps the third press inside the window opened by the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(main.isFinishing());

        // A press inside the window starts the exit, which runs after a delay.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        // checkExit records the status and throws, so System.exit cannot end the test JVM. The
        // empty checkPermission lets every other check pass, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // 700 ms lets the delayed exit run. Its SecurityException comes out of idleFor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        } catch (SecurityException exit) {
            // System.exit, stopped here
        } finally {
            // The previous manager is restored in finally so that later tests run without the exit
            // trap.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertEquals(0, exitStatus[0]);
    }
}
