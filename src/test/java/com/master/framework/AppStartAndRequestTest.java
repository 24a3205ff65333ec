/*
 * Runs the application under Robolectric with AppRule's local backend and checks the HTTP executor
 * end to end. It covers startup settings, a POST round trip, the offline path, GET query encoding,
 * remark answers, a multipart upload and a location fix. Answers arrive as EventBus events, so
 * setUp registers a Catcher that keeps the latest event of each type, and the tests wait on its
 * fields with idleUntil. tearDown unregisters the Catcher so later tests receive no stale posts.
 */
package com.master.framework;

import static com.talrivex.car.testing.TestSupport.giveFix;
import static com.talrivex.car.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import com.master.framework.application.BaseApplication;
import com.master.framework.baidumap.BaiDuLocation;
import com.master.framework.bean.AppVersionBean;
import com.master.framework.bean.LocationBean;
import com.master.framework.http.BaseRequestBean;
import com.master.framework.http.BaseResponseBean;
import com.master.framework.http.ConfigOption;
import com.master.framework.http.RequestStatusEvent;
import com.master.framework.http.ResponseStrBean;
import com.master.framework.util.SharedPreferencesUtil;
import com.talrivex.car.testing.AppRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartAndRequestTest {

    /** What the framework posts, as a screen would receive it. */
    public static class Catcher {
        /**
         * Each field holds only the most recent event of its type. A test that waits twice on the
         * same type sets the field back to null in between.
         */
        public AppVersionBean version;
        public ResponseStrBean remark;
        public UploadAnswer upload;
        public LocationBean location;
        public RequestStatusEvent status;

        /**
         * EventBus matches these handlers by the onEventMainThread name and the event's type, and
         * delivers the events on the main thread.
         */
        public void onEventMainThread(AppVersionBean event) {
            version = event;
        }

        public void onEventMainThread(ResponseStrBean event) {
            remark = event;
        }

        public void onEventMainThread(UploadAnswer event) {
            upload = event;
        }

        public void onEventMainThread(LocationBean event) {
            location = event;
        }

        public void onEventMainThread(RequestStatusEvent event) {
            status = event;
        }
    }

    /**
     * Serves as the response type for the upload test. Its two maps hold what the backend returns:
     * the stored file URLs keyed by part name, and the plain form fields.
     */
    public static class UploadAnswer extends BaseResponseBean {
        Map<String, String> fileUrls;
        Map<String, String> fields;
    }

    /**
     * Serves as the request bean for the GET test: name contains a space and an ampersand to
     * exercise encoding, and note stays null to show how an unset field is sent.
     */
    public static class Query extends BaseRequestBean {
        String name = "wash & wax";
        String note;

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * AppRule prepares the application and its backend for each test; setUp reads the backend from
     * it.
     */
    @Rule
    public final AppRule rule = new AppRule();
    /**
     * JUnit makes a fresh test instance per test, so each test gets its own empty Catcher.
     */
    private final Catcher catcher = new Catcher();
    private BackendServer backend;
    private BaseApplication app;

    @Before
    public void setUp() {
        backend = rule.backend;
        // The Robolectric application is the app's BaseApplication, whose httpExecutor every test
        // here drives.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Register before any request is sent, or an answer that arrives first would be missed.
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        // The default bus is shared across tests, so unregister to stop this test's catcher from
        // receiving later posts.
        EventBus.getDefault().unregister(catcher);
    }

    @Test
    public void applicationStartsWithTheManifestBackendAndAPushToken() throws Exception {
        // The executor's base URL must equal the one declared in the manifest, as BackendServer
        // reads it.
        assertEquals(BackendServer.serverUrlFromManifest(), app.httpExecutor.getServerURL());
        // Startup is expected to have finished push registration with a non-empty token.
        assertTrue(BaseApplication.isXgPushSuccess);
        assertFalse(BaseApplication.xgPushToken.isEmpty());
        assertEquals("talrivex-car", BaseApplication.appName);
        // With no older version saved, the app does not count as newly updated; saving 0.9.0 as
        // the last version makes isNewVersion true.
        assertFalse(BaseApplication.isNewVersion());
        SharedPreferencesUtil.getInstance(app).saveVersion("0.9.0");
        assertTrue(BaseApplication.isNewVersion());
        // Remove the saved version so later tests start without it.
        SharedPreferencesUtil.getInstance(app).clearItem("last_save_version");
    }

    @Test
    public void checkVersionTravelsToTheBackendAndBack() {
        // Sends funCode checkVersion with an empty request bean, this test as the poster and null
        // options.
        app.httpExecutor.executePostRequest("checkVersion", new BaseRequestBean(), AppVersionBean.class, this, null);
        // The answer comes back asynchronously, so wait on the catcher instead of asserting at
        // once.
        idleUntil(() -> catcher.version != null);

        // The version number must be the one in the backend's appVersion data, which shows the
        // bean was filled from the real response.
        assertEquals(backend.data.getAsJsonObject("appVersion").get("versionnum").getAsString(),
                catcher.version.getVersionnum());
        // The answer carries its request parameters: the funCode and the poster's class, which
        // screens compare to pick out their own answers.
        assertEquals("checkVersion", catcher.version.requestParams.funCode);
        assertEquals(getClass(), catcher.version.requestParams.posterClass);
        // The release build writes neither the request nor the answer in plain text to the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Using the message as the assert text means a failure shows the offending log line.
            assertFalse(item.msg, item.msg.contains("mobileParam") || item.msg.contains("returnCode"));
        }
    }

    @Test
    public void withoutANetworkNoRequestGoesAndTheTipShows() {
        // Robolectric's ConnectivityManager shadow now reports no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.httpExecutor.executePostRequest("checkVersion", new BaseRequestBean(), AppVersionBean.class, this, null);

        // No status event is posted, so the request stopped before sending.
        assertNull(catcher.status);
        // With default options, the network-error string shows as a toast.
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // With showErrorTip off, the request is still not sent and no status event follows; the
        // toast is not checked again here.
        ConfigOption noTip = new ConfigOption();
        noTip.showErrorTip = false;
        app.httpExecutor.executePostRequest("checkVersion", new BaseRequestBean(), AppVersionBean.class, this, noTip);
        assertNull(catcher.status);
    }

    @Test
    public void aGetRequestEncodesItsValues() throws Exception {
        // Starts a JDK HTTP server on an ephemeral port that records the raw query of a request
        // and replies 404 with no body.
        HttpServer probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda write a result that the test thread reads.
        final String[] query = {null};
        probe.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        probe.start();
        try {
            // Passes an absolute URL to the probe server instead of a funCode.
            app.httpExecutor.executeRequest(Request.Method.GET, "http://127.0.0.1:" + probe.getAddress().getPort() + "/get",
                    new Query(), AppVersionBean.class, this, null);
            idleUntil(() -> query[0] != null);
            // Query's name "wash & wax" becomes wash+%26+wax, with spaces as + and & as %26. The
            // null note is sent as an empty value, and name comes before note.
            assertEquals("name=wash+%26+wax&note=", query[0]);
        } finally {
            // Stop the probe even when an assertion fails, so its port is freed.
            probe.stop(0);
        }
    }

    @Test
    public void aRemarkAnswerIsPostedAsResponseStrBean() {
        // An unknown funCode makes the backend refuse, and the executor posts that refusal as a
        // ResponseStrBean instead of an AppVersionBean.
        app.httpExecutor.executePostRequest("noSuchFunction", new BaseRequestBean(), AppVersionBean.class, this, null);
        idleUntil(() -> catcher.remark != null);

        // resultRemark carries the backend's message about the unknown function unchanged.
        assertEquals("未知的接口：noSuchFunction", catcher.remark.getResultRemark());
        assertEquals("noSuchFunction", catcher.remark.getRequestParams().funCode);

        // A list request's refusal names its request too, which the screens' handlers read.
        catcher.remark = null;
        ConfigOption list = new ConfigOption();
        // Setting a type on the options makes this a list request; the anonymous TypeToken
        // subclass keeps List<AppVersionBean> available at runtime.
        list.type = new TypeToken<List<AppVersionBean>>() {
        }.getType();
        app.httpExecutor.executePostRequest("noSuchList", new BaseRequestBean(), AppVersionBean.class, this, list);
        idleUntil(() -> catcher.remark != null);
        assertEquals("noSuchList", catcher.remark.getRequestParams().funCode);
    }

    @Test
    public void anUploadPostsTheBackendsAnswer() throws Exception {
        // A four-byte temp file is the picture to upload; its length is checked again where the
        // backend stores it.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        // The files map gives part names; the headImg key comes back as a key of fileUrls.
        Map<String, File> files = new HashMap<>();
        files.put("headImg", picture);
        // userId goes as a plain form field, and the backend returns it in fields.
        app.httpExecutor.executeUploadRequest(backend.base + "/upload", files,
                new HashMap<>(Collections.singletonMap("userId", "7")), UploadAnswer.class, this, null);
        idleUntil(() -> catcher.upload != null);

        assertEquals("7", catcher.upload.fields.get("userId"));
        String url = catcher.upload.fileUrls.get("headImg");
        // Looks the stored file up by the last path segment of the returned URL, so a URL ending
        // in /ab.png looks up ab.png; four bytes go in and four bytes must be stored.
        assertEquals(4, backend.file(url.substring(url.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void baiduLocationPostsTheDevicesFix() {
        // Sets up a location fix at these coordinates with a city and an address.
        giveFix(31.2304, 121.4737, "上海", "上海市黄浦区人民大道200号");

        final String[] city = {null};
        // The second argument is the screen name, which comes back as the posted LocationBean's
        // activity name.
        BaiDuLocation location = new BaiDuLocation(app, "SomeScreen");
        // The listener receives the city, as the assertion on city[0] below shows.
        location.setOnLocationListener(updated -> city[0] = updated);
        location.startLocation();
        idleUntil(() -> catcher.location != null);

        assertEquals("SomeScreen", catcher.location.getActivityName());
        assertEquals("上海", BaseApplication.locationCity);
        assertEquals("上海", city[0]);
        // Latitude is kept as a string in the same decimal form, 31.2304; longitude is only
        // checked to be set.
        assertEquals("31.2304", BaseApplication.latitude);
        assertEquals("上海市黄浦区人民大道200号", BaseApplication.addr);
        assertNotNull(BaseApplication.longitude);
    }
}
