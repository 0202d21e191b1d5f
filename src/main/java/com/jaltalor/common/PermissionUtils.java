/*
 * Requests a fixed set of Android runtime permissions, prompting at most once per hour.
 * requestPermissions() clears the shared permissionList, then checkPermissions() appends each
 * permission not yet granted. If any are missing, it stores the request time in SharedPreferences
 * named after the package and asks the activity for them.
 */
package com.jaltalor.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    final static String LAST_REQ_PERMISSION_TIME = "LAST_REQ_PERMISSION_TIME";
    /**
     * Shared scratch list; requestPermissions() clears it before each round of checks.
     */
    static List<String> permissionList = new ArrayList<>();

    private PermissionUtils(){}

    /**
     * Returns true only when all seven permissions are already granted; every other path returns
     * false, including the path that shows the prompt.
     */
    public static boolean requestPermissions(Activity activity, int requestCode){

        SharedPreferences sharedPreferences = Utils.getApp().getSharedPreferences(Utils.getApp().getPackageName(), Context.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong(LAST_REQ_PERMISSION_TIME,0);

        // Below API 23 there is no runtime permission model, and the method returns false without
        // checking.
        if(Build.VERSION.SDK_INT<23)
            return false;

        permissionList.clear();

        checkPermissions(activity,Manifest.permission.INTERNET);
        checkPermissions(activity,Manifest.permission.READ_PHONE_STATE);
        checkPermissions(activity,Manifest.permission.ACCESS_NETWORK_STATE);
        checkPermissions(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checkPermissions(activity,Manifest.permission.ACCESS_WIFI_STATE);
        checkPermissions(activity,Manifest.permission.REQUEST_INSTALL_PACKAGES);
        checkPermissions(activity,Manifest.permission.WAKE_LOCK);

        if(permissionList.size()>0){
            // 60*60*1000 = 3600000 ms. A request made less than one hour after the stored time
            // returns false without prompting.
            if (System.currentTimeMillis() - lastTime < 60*60*1000L){
                return false;
            }
            // Saved before prompting, so the one-hour window counts from the request, whatever the
            // user answers.
            sharedPreferences.edit().putLong(LAST_REQ_PERMISSION_TIME,System.currentTimeMillis()).apply();
            String permission[]=new String[permissionList.size()];
            permissionList.toArray(permission);
            activity.requestPermissions(permission,requestCode);
            return false;
        }

        return true;
    }

    /**
     * Besides returning the result, it adds a missing permission to the shared list that
     * requestPermissions() reads.
     */
    public static boolean checkPermissions(Activity activity, String permission){
        if(activity.checkSelfPermission(permission)== PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            LogUtils.d("checkPermissions："+permission+"->"+"FALSE");
            permissionList.add(permission);
            return false;
        }
    }

}
