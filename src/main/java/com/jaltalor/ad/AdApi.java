/*
 * Client for the backend that gates and tracks the ads. Each request body is a fastjson object
 * encrypted with RC4Util under KEY1 and posted as plain text through OkHttpUtils; replies are
 * decrypted the same way and parsed into AdResp. checkConfig turns the reply code into App's cfg
 * flag, and getAdData replaces the shared adResp and marks it valid on code 200. The report
 * methods post ad and position events only after that and only while the matching switch in
 * adResp.data is 1. Counters, a splash state and a persistent user id are kept in
 * SharedPreferences.
 */
package com.jaltalor.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jaltalor.activity.WebActivity;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.RC4Util;
import com.jaltalor.common.Utils;
import com.jaltalor.game.App;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AdApi {
    /**
     * Event codes sent as atype by reportAdState.
     */
    public static final int AD_REQ_SUCCEED = 1;
    public static final int AD_REQ_FAILED = 2;
    public static final int AD_SHOW = 3;
    public static final int AD_CLICKED = 4;
    public static final int AD_CLOSED = 5;

    /**
     * Event codes sent as pval by reportPosState.
     */
    public static final int POS_AD_SHOW_SUCCEED = 1;
    public static final int POS_AD_SHOW_FAILED = 2;
    public static final int POS_AD_CLICKED = 3;
    public static final int POS_AD_CLOSED = 4;


    public static String URL_AD_DATA = "https://api.gamereport.example/decor";
    public static String URL_I_DATA = "https://api.gamereport.example/idata";
    public static String URL_I_POSITION = "https://api.gamereport.example/iposition";
    public static String URL_CFG = "https://cfg.gameconfig.example/cfg";
    /**
     * Package-name prefix for which a failed config check still sets cfg to 1.
     */
    static final String defaultPkg = "com.cn.srjybh";
    static final String SPLASH_STATE = "SPLASH_STATE";

    /**
     * Shared by every caller; it is replaced, with valid set true, only when getAdData receives
     * code 200.
     */
    public static AdResp adResp = new AdResp();

    public static boolean isValid() {
        if(adResp != null) {
            return adResp.valid;
        }
        return false;
    }

    /**
     * Increments a per-key counter in the preferences file named after the package; a key never
     * written reads as 0, so the first call stores 1.
     */
    public static void addTagNum(String key) {
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName(), Context.MODE_PRIVATE);
        int num = sharedPreferences.getInt(key, 0);
        num++;
        LogUtils.e("set key:" + key + ",value:" + num);
        sharedPreferences.edit().putInt(key, num).apply();
    }

    public static int getTagNum(String key) {
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName(), Context.MODE_PRIVATE);
        int num = sharedPreferences.getInt(key, 0);
        LogUtils.e("get key:" + key + ",value:" + num);
        return num;
    }

    /**
     * Returns 1 when no state has been stored.
     */
    public static int getSplashState() {
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(SPLASH_STATE, 1);
    }

    public static void setSplashState(int v) {
        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(SPLASH_STATE, v).apply();
    }

    /**
     * 检查配置
     */
    public static void checkConfig() {
        // Body fields: package, app version, persistent uid, OAID when the device supports it, API
        // level and model; getAdData sends the same set.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pkg", Utils.getPackageName());
        jsonObject.put("version", Utils.getAppVersionName());
        jsonObject.put("uid", getUID());
        if (DeviceID.supportedOAID(App.inst())) {
            jsonObject.put("oaid", DeviceIdentifier.getOAID(App.inst()));
        }
        jsonObject.put("sdk_int", Build.VERSION.SDK_INT);
        jsonObject.put("model", Build.MODEL);

        String content;
        try {
            // If encoding fails here, no request is sent and cfg is left unchanged.
            content = RC4Util.encryRC4String(jsonObject.toJSONString(), RC4Util.KEY1, "utf-8");
            OkHttpUtils.postString()
                    .url(URL_CFG)
                    .content(content)
                    .mediaType(MediaType.parse("text/plain; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e, int id) {
                            LogUtils.e(response);
                            // On a network or HTTP failure, cfg is set to 1 only for packages
                            // under defaultPkg; for any other package it keeps its value.
                            if(Utils.getPackageName().startsWith(defaultPkg)) {
                                App.inst().setCfg(1);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                response = RC4Util.decryRC4(response, RC4Util.KEY1, "utf-8");
                                LogUtils.e(response);

                                AdResp adResp2 = (AdResp) Utils.json2Object(response, AdResp.class);
                                // Decrypted code 200 sets cfg to 1. Code 8001 also sets 1 and, if
                                // msg contains "http", opens msg in WebActivity; the new-task flag
                                // is needed because the start comes from the application context.
                                // Any other code sets cfg to -1.
                                if (adResp2.code == 200) {
                                    App.inst().setCfg(1);
                                } else if (adResp2.code == 8001) {
                                    App.inst().setCfg(1);
                                    if(adResp2.msg != null && adResp2.msg.contains("http")) {
                                        Intent intent = new Intent(App.inst(), WebActivity.class);
                                        intent.putExtra("url", adResp2.msg);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        App.inst().startActivity(intent);
                                    }

                                }  else {
                                    App.inst().setCfg(-1);
                                    LogUtils.e(response);
                                }

                            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                                LogUtils.e("getAdData UnsupportedEncodingException");
                                if(Utils.getPackageName().startsWith(defaultPkg)) {
                                    App.inst().setCfg(1);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告数据
     */
    public static void getAdData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pkg", Utils.getPackageName());
        jsonObject.put("version", Utils.getAppVersionName());
        jsonObject.put("uid", getUID());
        if (DeviceID.supportedOAID(App.inst())) {
            jsonObject.put("oaid", DeviceIdentifier.getOAID(App.inst()));
        }
        jsonObject.put("sdk_int", Build.VERSION.SDK_INT);
        jsonObject.put("model", Build.MODEL);

        String content;
        try {
            content = RC4Util.encryRC4String(jsonObject.toJSONString(), RC4Util.KEY1, "utf-8");
            OkHttpUtils.postString()
                    .url(URL_AD_DATA)
                    .content(content)
                    .mediaType(MediaType.parse("text/plain; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Response response, Exception e, int id) {
                            LogUtils.e(response);
                            // Only the code of the current adResp is changed; its valid flag stays
                            // as it was.
                            adResp.code = -1;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                response = RC4Util.decryRC4(response, RC4Util.KEY1, "utf-8");
                                LogUtils.e(response);

                                AdResp adResp2 = (AdResp) Utils.json2Object(response, AdResp.class);
                                // Only a 200 reply replaces the shared adResp; any other reply or
                                // a failure keeps the previous one, so an earlier valid response
                                // stays in force.
                                if (adResp2.code == 200) {
                                    LogUtils.toast("后台接口数据:" + response);
                                    adResp = adResp2;
                                    adResp.valid = true;

                                } else {
                                    LogUtils.e(response);
                                }

                            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                                LogUtils.e("getAdData UnsupportedEncodingException");
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void reportAdState(String adPid, int state) {
        reportAdState(adPid, state, "");
    }

    /**
     * 上报广告状态 （请求广告、展示广告、广告点击、广告关闭）
     */
    public static void reportAdState(String adPid, int state, String err) {
        // Sends nothing until getAdData has stored a valid response, and then only while data.v01
        // is 1; the server reply is ignored.
        if(!isValid()) {
            return;
        }
        if (adResp != null && adResp.data != null && adResp.data.v01 == 1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adid", adPid);
            jsonObject.put("atype", state);
            jsonObject.put("error", err);
            jsonObject.put("uid", getUID());
            jsonObject.put("pkg", Utils.getPackageName());
            jsonObject.put("version", Utils.getAppVersionName());
            try {
                String content = RC4Util.encryRC4String(jsonObject.toJSONString(), RC4Util.KEY1, "utf-8");
                OkHttpUtils.postString()
                        .url(URL_I_DATA)
                        .content(content)
                        .mediaType(MediaType.parse("text/plain; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e, int id) {
                                LogUtils.e(response);
                            }

                            @Override
                            public void onResponse(String response, int id) {

                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报广告展示点状况
     */
    public static void reportPosState(String positionName, int state) {
        // The shorter overloads fill the missing error and detail with empty strings.
        reportPosState(positionName, state, "", "");
    }

    /**
     * 上报广告展示点状况
     */
    public static void reportPosState(String positionName, int state, String err) {
        reportPosState(positionName, state, err, "");
    }

    /**
     * 上报广告展示点状况
     */
    public static void reportPosState(String positionName, int state, String err, String adDetail) {
        if(!isValid()) {
            return;
        }

        // Same gate as reportAdState, but using data.v02.
        if (adResp != null && adResp.data != null && adResp.data.v02 == 1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", err);
            jsonObject.put("pname", positionName);
            jsonObject.put("adcontent", adDetail);
            jsonObject.put("pval", state);
            jsonObject.put("uid", getUID());
            jsonObject.put("pkg", Utils.getPackageName());
            jsonObject.put("version", Utils.getAppVersionName());
            try {
                String content = RC4Util.encryRC4String(jsonObject.toJSONString(), RC4Util.KEY1, "utf-8");
                OkHttpUtils.postString()
                        .url(URL_I_POSITION)
                        .content(content)
                        .mediaType(MediaType.parse("text/plain; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e, int id) {
                                LogUtils.e(response);
                            }

                            @Override
                            public void onResponse(String response, int id) {

                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取UID （OAID --- uuid）
     */
    public static String getUID() {

        // Reads the uid from default preferences and creates it on the first call, from the OAID
        // when supported or otherwise from a random UUID; once stored it never changes, so every
        // request carries the same id.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.inst());

        String str = pref.getString("uid", null);

        if (str == null) {
            if (DeviceID.supportedOAID(App.inst())) {
                str = DeviceIdentifier.getOAID(App.inst());
            }

            // An OAID lookup that returns null or empty falls back to a random UUID.
            if(str == null || str.length() == 0) {
                str = UUID.randomUUID().toString();
            }

            pref.edit().putString("uid", str).apply();
        }
        return str;
    }
}
