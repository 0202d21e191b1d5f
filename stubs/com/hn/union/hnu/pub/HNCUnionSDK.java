// Stand-in for the ad-union SDK's main entry (an ad and sign-in service outside this project).
// requestCustomData answers the JSON set with setCustomData, login the UserInfo set with
// setUserInfo (failures when none is set), quit shows a two-button dialog; the rest does nothing.
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

public class HNCUnionSDK {
    private static String customData;
    private static UserInfo userInfo;

    public static void setCustomData(String json) {
        customData = json;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        if (customData != null) {
            listener.onSuccess(customData);
        } else {
            listener.onFail("no custom data");
        }
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        if (userInfo != null) {
            listener.onSuccess(userInfo);
        } else {
            listener.onFailure("not signed in");
        }
    }

    public static void quit(Activity activity, IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", (dialog, which) -> listener.onQuit())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .show();
    }

    public static void onMainActivityCreate(Activity activity) {
    }

    public static void jumpSpecialArea(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
