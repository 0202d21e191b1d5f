package com.jaltalor.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalor.activity.WebActivity;
import com.jaltalor.common.PermissionUtils;
import com.jaltalor.common.RC4Util;
import com.jaltalor.common.Utils;
import com.jaltalor.game.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** AdApi against a local server (RC4+Base64 bodies), the helpers. */
@RunWith(RobolectricTestRunner.class)
public class ShellServiceTest {

    /**
     * The real URLs, captured at class load so tearDown can put the static fields back.
     */
    private static final String[] URLS = {AdApi.URL_CFG, AdApi.URL_AD_DATA, AdApi.URL_I_DATA, AdApi.URL_I_POSITION};
    /**
     * Concurrent because the dispatcher runs on the server's thread.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse r = answers.get(request.getPath());
                return r != null ? r : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Points every AdApi endpoint at the local server.
        AdApi.URL_CFG = server.url("/cfg").toString();
        AdApi.URL_AD_DATA = server.url("/decor").toString();
        AdApi.URL_I_DATA = server.url("/idata").toString();
        AdApi.URL_I_POSITION = server.url("/iposition").toString();
        AdApi.adResp = new AdResp();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AdApi.URL_CFG = URLS[0];
        AdApi.URL_AD_DATA = URLS[1];
        AdApi.URL_I_DATA = URLS[2];
        AdApi.URL_I_POSITION = URLS[3];
        AdApi.adResp = new AdResp();
    }

    private void answer(String path, String json) throws Exception {
        // Bodies are RC4-encoded with KEY1 as UTF-8, the same way AdApi decodes them.
        answers.put(path, new MockResponse().setBody(RC4Util.encryRC4String(json, RC4Util.KEY1, "utf-8")));
    }

    private JSONObject body(RecordedRequest r) throws Exception {
        assertNotNull("no request", r);
        return JSON.parseObject(RC4Util.decryRC4(r.getBody().readUtf8(), RC4Util.KEY1, "utf-8"));
    }

    private RecordedRequest next() throws InterruptedException {
        // Gives null after 5 s with no request; body() then fails with "no request".
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most about 5 s (500 × 10 ms), running the main looper so that callbacks
        // posted there take effect.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static BooleanSupplier logged(String text) {
        return () -> ShadowLog.getLogsForTag("jaltalor").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void appStartChecksConfigAndFetchesAdData() throws Exception {
        answer("/cfg", "{\"code\":200}");
        answer("/decor", "{\"code\":200,\"data\":{\"v01\":1,\"v02\":1}}");
        App.inst().onCreate();
        await(() -> App.inst().getCfg() == 1 && AdApi.isValid());
        assertEquals(1, AdApi.adResp.data.v01);
        JSONObject sent = body(next());
        // The first request recorded is the config check.
        assertEquals("com.jaltalor.hn", sent.getString("pkg"));
        assertEquals("1.0.0", sent.getString("version"));
        assertEquals(AdApi.getUID(), sent.getString("uid"));
        // The OAID stub reports no support, so no oaid is sent.
        assertFalse(sent.containsKey("oaid"));
    }

    @Test
    public void checkConfigAnswers() throws Exception {
        // 8001 opens the msg as a web page and still sets cfg 1.
        answer("/cfg", "{\"code\":8001,\"msg\":\"https://notice.example/page\"}");
        AdApi.checkConfig();
        await(() -> App.inst().getCfg() == 1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://notice.example/page", web.getStringExtra("url"));

        answer("/cfg", "{\"code\":403}");
        AdApi.checkConfig();
        await(() -> App.inst().getCfg() == -1);

        answers.put("/cfg", new MockResponse().setResponseCode(502)); // this package keeps its state
        AdApi.checkConfig();
        await(logged("code=502"));
        assertEquals(-1, App.inst().getCfg());

        // Same context as the test app, but with a different package name.
        Application defaultPkg = new Application() {
            { attachBaseContext(RuntimeEnvironment.getApplication()); }

            @Override
            public String getPackageName() {
                return "com.cn.srjybh.game";
            }
        };
        Utils.init(defaultPkg); // the default package takes an error as cfg 1
        AdApi.checkConfig();
        await(() -> App.inst().getCfg() == 1);
        // An error on the default package opens no web page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Restores the real application for the tests that follow.
        Utils.init(App.inst());
    }

    @Test
    public void adDataGatesReports() throws Exception {
        // Dropped: no ad data has been accepted yet.
        AdApi.reportAdState("p1", AdApi.AD_SHOW); // not valid yet
        // Code 500 leaves AdApi invalid even though data is present.
        answer("/decor", "{\"code\":500,\"data\":{\"v01\":1,\"v02\":1}}");
        AdApi.getAdData();
        await(logged("\"code\":500"));
        AdApi.reportPosState("n1", AdApi.POS_AD_SHOW_SUCCEED);
        assertFalse(AdApi.isValid());

        answer("/decor", "{\"code\":200,\"data\":{\"v01\":1,\"v02\":0}}");
        AdApi.getAdData();
        await(AdApi::isValid);
        // Drops the two /decor requests; the reports made before validity sent nothing.
        next();
        next();
        AdApi.reportPosState("n2", AdApi.POS_AD_CLICKED, "e"); // v02 off
        AdApi.reportAdState("p3", AdApi.AD_CLICKED, "err");
        RecordedRequest r = next();
        assertEquals("/idata", r.getPath());
        JSONObject sent = body(r);
        assertEquals("p3", sent.getString("adid"));
        // AD_CLICKED is sent as atype 4.
        assertEquals(4, sent.getIntValue("atype"));
        assertEquals("err", sent.getString("error"));

        // v01 off drops ad reports, and v02 on lets position reports through.
        AdApi.adResp.data.v01 = 0;
        AdApi.adResp.data.v02 = 1;
        AdApi.reportAdState("p4", AdApi.AD_CLOSED);
        AdApi.reportPosState("n5", AdApi.POS_AD_CLOSED, "", "title|||text");
        r = next();
        assertEquals("/iposition", r.getPath());
        sent = body(r);
        assertEquals("n5", sent.getString("pname"));
        assertEquals(4, sent.getIntValue("pval"));
        assertEquals("title|||text", sent.getString("adcontent"));
        // The p4 report must not arrive at all.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));

        answers.put("/decor", new MockResponse().setResponseCode(503));
        AdApi.getAdData();
        // An HTTP error marks the ad data code -1.
        await(() -> AdApi.adResp.code == -1);
    }

    @Test
    public void uidTagCountersAndSplashState() {
        String uid = AdApi.getUID();
        assertEquals(uid, AdApi.getUID());
        // Without OAID support the uid must be a UUID.
        UUID.fromString(uid); // no OAID on this device
        assertEquals(0, AdApi.getTagNum("game_over"));
        AdApi.addTagNum("game_over");
        AdApi.addTagNum("game_over");
        assertEquals(2, AdApi.getTagNum("game_over"));
        // The splash state defaults to 1.
        assertEquals(1, AdApi.getSplashState());
        AdApi.setSplashState(0);
        assertEquals(0, AdApi.getSplashState());
    }

    @Test
    public void webPagePermissionsAndHelpers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://notice.example/p");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("https://notice.example/p", shadowOf(view).getLastLoadedUrl());

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns false even when it does ask.
        assertFalse(PermissionUtils.requestPermissions(a, 7));
        assertEquals(7, shadowOf(a).getLastRequestedPermission().requestCode);
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PermissionUtils.requestPermissions(b, 8)); // asked within the hour
        assertNull(shadowOf(b).getLastRequestedPermission());
        // Puts the last request 3601 s back, just past the hour.
        App.inst().getSharedPreferences("com.jaltalor.hn", Context.MODE_PRIVATE).edit()
                .putLong("LAST_REQ_PERMISSION_TIME", System.currentTimeMillis() - 3601000L).apply();
        assertFalse(PermissionUtils.requestPermissions(b, 9));
        assertEquals(9, shadowOf(b).getLastRequestedPermission().requestCode);

        String secret = "{\"code\":200,\"msg\":\"中文 ok\"}";
        String coded = RC4Util.encryRC4String(secret, RC4Util.KEY1, "utf-8");
        assertNotEquals(secret, coded);
        assertEquals(secret, RC4Util.decryRC4(coded, RC4Util.KEY1, "utf-8"));
        // Odd-length hex gets a leading zero: "0ff10" gives the bytes 00 ff 10.
        assertEquals("00ff10", RC4Util.bytesToHex(RC4Util.hexToByte("0ff10")));

        AdResp resp = (AdResp) Utils.json2Object("{\"code\":8001,\"msg\":\"m\",\"data\":{\"v02\":1}}", AdResp.class);
        assertEquals(8001, resp.code);
        assertEquals(1, resp.data.v02);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // Seconds from 23:59:59 today; the milliseconds drop out in the division by 1000.
        assertEquals(end.getTimeInMillis() / 1000, Utils.getTodayEndSec());

        FeedAd feed = new FeedAd("ys1", AdConfig.FEED1_01_POS_ID, 600000);
        LinearLayout root = new LinearLayout(a);
        FrameLayout inner = new FrameLayout(a);
        root.addView(text(new TextView(a), "Title"));
        root.addView(new ImageView(a));
        root.addView(inner);
        inner.addView(text(new TextView(a), ""));
        inner.addView(text(new Button(a), "Install"));
        feed.getAdDetail(root);
        // Non-empty texts, Button included, are joined depth-first with "|||"; the ImageView and
        // the empty text add nothing.
        assertEquals("Title|||Install", feed.adContent);
        feed.getAdDetail(null);
        // A null view leaves "".
        assertEquals("", feed.adContent);
    }

    private static TextView text(TextView view, String s) {
        view.setText(s);
        return view;
    }
}
