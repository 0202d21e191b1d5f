package com.hn.union.notice;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.hn.union.notice.NoticeConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeEntryTest {
    /**
     * The NoticeConstants defaults. start() overwrites these statics and restore() puts them back.
     */
    private final String title0 = privacyTitleSuffix, sub0 = subTitle, body0 = defaultContent;
    private final List<Object> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() {
        privacyTitleSuffix = title0;
        subTitle = sub0;
        defaultContent = body0;
        // These are static too and would carry over into the next test.
        NoticeConfig.cachedConfig = null;
        Entry.isStop = false;
        Entry.activityName = null;
        results.clear();
    }

    private Entry start(Context ctx, String params) throws Exception {
        Entry entry = new Entry();
        entry.init(ctx, new JSONObject(params), new BaseEntry.InitListener() {
            public void onSuccess() { results.add("ok"); }
            public void onFail(HNAdError error) { results.add(error.code); }
        });
        entry.onApplicationCreate();
        return entry;
    }

    /**
     * Gives Entry another package name or class loader; the texts it picks and the helper class it
     * loads depend on them.
     */
    private Context wrap(String pkg, ClassLoader loader) {
        return new ContextWrapper(app) {
            @Override public String getPackageName() { return pkg; }
            @Override public ClassLoader getClassLoader() { return loader; }
        };
    }

    /**
     * Creates an activity and runs the main looper idleMs ahead; the notice appears 100 ms after
     * creation.
     */
    private static Activity open(long idleMs) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by "|", so a dialog's
     * body can be searched.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void onApplicationCreateBuildsTextsFromParams() throws Exception {
        start(app, "{comp_type:5,confirm_text:'OK'}");
        assertEquals(Arrays.asList("ok"), results);
        // A prefix goes before the default title suffix. Exit text falls back to cancelDefault
        // when none is given.
        assertEquals("Jaltalor" + title0, privacyTitleSuffix);
        assertEquals(subTitleType5, subTitle);
        assertEquals(contentType5, defaultContent);
        assertEquals("OK", Entry.confirmText);
        assertEquals(cancelDefault, Entry.exitButtonText);
    }

    @Test
    public void newActivityGetsParamNoticeAfter100ms() throws Exception {
        start(app, "{is_show_notice:true,comp_type:3,is_show_exit_btn:true,exit_btn_text:'Quit',is_exit_game:true}");
        // No dialog at 99 ms; it appears at the 100th.
        Activity activity = open(99);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Jaltalor" + title0, shadowOf(d).getTitle());
        assertTrue(texts(d.getWindow().getDecorView()).contains("|" + subTitleType3 + "|"));
        assertEquals(confirmDefault, d.getButton(BUTTON_POSITIVE).getText());
        // With is_exit_game, the negative button finishes the activity.
        d.getButton(BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compTypeTextSetsWithChannelPrefix() throws Exception {
        // comp_type 1 to 6 picks the subtitle and body. For this package name the body also gets a
        // per-type prefix, which is empty for type 3.
        String[] subs = {subTitleType1, subTitleType2, subTitleType3, subTitleType4, subTitleType5, subTitleType6};
        String[] prefixes = {qqFeedbackTitle1, qqFeedbackTitle2, "", supportEmail, qqFeedbackTitle3, qqFeedbackTitle4};
        String[] bodies = {contentType1, contentType2, contentType3, contentType4, contentType5, contentType6};
        for (int t = 1; t <= 6; t++) {
            restore();
            start(wrap("com.game.nearme.gamecenter", app.getClassLoader()), "{comp_type:" + t + "}");
            assertEquals(subs[t - 1], subTitle);
            assertEquals(prefixes[t - 1] + bodies[t - 1], defaultContent);
        }
        restore();
        // For this package name, without comp_type, subtitle and body both become qqFeedbackText
        // plus the default body.
        start(wrap("com.game.vivo", app.getClassLoader()), "{}");
        assertEquals(qqFeedbackText + body0, subTitle);
        assertEquals(qqFeedbackText + body0, defaultContent);
        restore();
        // An unknown comp_type leaves the default body.
        start(app, "{comp_type:9}");
        assertEquals(body0, defaultContent);
    }

    @Test
    public void titleSubTitleAndContentParamsOverride() throws Exception {
        // title, sub_title and content replace the texts, but the comp_type prefix still goes
        // before content.
        start(wrap("com.game.vivo", app.getClassLoader()), "{comp_type:2,title:'T',sub_title:'S',content:'<p>C</p>'}");
        assertEquals("T", privacyTitleSuffix);
        assertEquals("S", subTitle);
        assertEquals(qqFeedbackTitle2 + "<p>C</p>", defaultContent);
    }

    @Test
    public void missingHelperClassFails112() throws Exception {
        // A class loader with no parent cannot find the helper class. Init fails with 112 and the
        // texts stay as they were.
        start(wrap(app.getPackageName(), new ClassLoader(null) { }), "{comp_type:1}");
        assertEquals(Arrays.asList(112), results);
        assertEquals(sub0, subTitle);
    }

    @Test
    public void serverConfigDialogAndOnDestroyClearsCache() throws Exception {
        // The preference file name is a private constant of NoticeConfig.
        Field key = NoticeConfig.class.getDeclaredField("Ut_IAP_KEY");
        key.setAccessible(true);
        String cfg = "{\"is_show_notice\":true,\"title\":\"ST\",\"sub_title\":\"SS\",\"content\":\"<p>SC</p>\",\"confirm_text\":\"SY\"}";
        // The stored notice is Base64 JSON in q3 of the "Notice" entry, keyed by Ut.getSHA of the
        // package name followed by "1".
        String q3 = Base64.encodeToString(cfg.getBytes("UTF-8"), Base64.NO_WRAP);
        app.getSharedPreferences((String) key.get(null), 0).edit().putString(Ut.getSHA(app.getPackageName() + 1),
                "{\"data\":{\"q\":[{\"q1\":\"Notice\",\"q3\":\"" + q3 + "\"}]}}").commit();
        Entry entry = start(app, "{comp_type:1}");
        Activity activity = open(100);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ST", shadowOf(d).getTitle());
        assertTrue(texts(d.getWindow().getDecorView()).contains("|SS|SC"));
        assertEquals("SY", d.getButton(BUTTON_POSITIVE).getText());
        // Server texts win over the defaults. No exit button is asked for, so the negative button
        // is hidden.
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        assertNotNull(NoticeConfig.cachedConfig);
        // onDestroy drops the cached config.
        entry.onDestroy(activity);
        assertNull(NoticeConfig.cachedConfig);
    }

    @Test
    public void noNoticeJumpsToGameMainAndStops() throws Exception {
        // The ecGameMain meta-data names the activity opened when no notice is shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ecGameMain, Activity.class.getName());
        start(app, "{is_show_notice:false}");
        Activity activity = open(100);
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(Entry.isStop);
        // Once stopped, a new activity is left running.
        assertFalse(open(100).isFinishing());
    }

    @Test
    public void onlyOneAcceptanceIsRemembered() throws Exception {
        // With is_only_one, one acceptance means the next activity gets no dialog: only one was
        // ever shown.
        start(app, "{is_show_notice:true,is_only_one:true}");
        open(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        open(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
