// Stand-in for the ad-union SDK's utility class (an ad service outside this project). Its store of
// parameters holds plain text here, so deCode and decry_RC4_string hand their argument back as it
// is; the v* reporting calls only log.
package com.hn.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Ut {
    private static final String TAG = "HNUnion";

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getSHA(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static boolean isScreenOriatationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStringEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** Reads a parameter the SDK stored: the preferences file name, the key and its default. */
    public static String getStringParam(Context context, String fileName, String key, String defValue, int mode) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String deCode(String value) {
        return value;
    }

    public static String decry_RC4_string(String value) {
        return value;
    }

    public static void vShow(Activity activity, String sdkName, String sdkVersion, String type, String posId) {
        logD("vShow " + sdkName + " " + sdkVersion + " " + type + " " + posId);
    }

    public static void vOnShow(String posId) {
        logD("vOnShow " + posId);
    }

    public static void vOnClick(String posId) {
        logD("vOnClick " + posId);
    }

    public static void vOnClose(String posId) {
        logD("vOnClose " + posId);
    }

    public static void vOnFail(String posId) {
        logD("vOnFail " + posId);
    }
}
