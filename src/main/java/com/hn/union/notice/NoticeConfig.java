package com.hn.union.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.hn.union.ad.sdk.Ut;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeConfig {

    public static JSONObject cachedConfig;

    private static String hashKey(Context context,int index) {
        return Ut.getSHA(context == null ? String.valueOf(index) : (context.getPackageName() + index));
    }

    public static String getMetaString(Context context, String metaKey, String defValue) {
        String ret = defValue;
        if (context != null && !TextUtils.isEmpty(metaKey)) {
            try {
                ApplicationInfo appi = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appi) {
                    Object value = appi.metaData.get(metaKey);
                    if (value != null) {
                        ret = value instanceof String ? (String) value : String.valueOf(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Ut.logD("ut get metadata fail. key=" + metaKey + ", value=" + ret);
            }
        }
        return ret;
    }


    public static boolean isTypeOne(int type) {
        return type == NoticeConstants.compType1;
    }

    //是否显示通知, 默认不显示
    public static boolean isShowNotice(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            if (config.has(NoticeConstants.isShowNoticeKey)) {
                return config.optBoolean(NoticeConstants.isShowNoticeKey, false);
            }
        }
        return false;
    }

    // 判断是否是主进程
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        boolean isMain = false;
        String pkgName = context.getPackageName();
        String procName = getProcessName(context);
        if (pkgName.equals(procName))
            isMain = true;
        return isMain;
    }

    // 获取当前进程名
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isTypeTwo(int type) {
        return type == NoticeConstants.compType2;
    }

    //是否退出游戏
    public static boolean isExitGame(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            if (config.has(NoticeConstants.isExitGameKey)) {
                return config.optBoolean(NoticeConstants.isExitGameKey, false);
            }
        }
        return false;
    }

    public static boolean isTypeThree(int type) {
        return type == NoticeConstants.compType3;
    }

    //是否只显示一次?
    public static boolean isOnlyOne(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            if (config.has(NoticeConstants.isOnlyOneKey)) {
                return config.optBoolean(NoticeConstants.isOnlyOneKey, false);
            }
        }
        return false;
    }

    //按包名后缀或渠道号判断是否允许
    public static boolean isChannelAllowed(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (packageName.endsWith(NoticeConstants.nearmeSuffix) || packageName.endsWith(NoticeConstants.vivoSuffix)) {
            return true;
        }
        int strId = Ut.getStringId(context, NoticeConstants.ecIapChannelId);
        if (strId < 1) {
            Ut.logE("strid is " + strId);
            return false;
        }
        String value = context.getResources().getString(strId);
        if (NoticeConstants.appId1006.equals(value) || NoticeConstants.appId1070.equals(value) || NoticeConstants.appId1007.equals(value) || NoticeConstants.appId1017.equals(value)) {
            return true;
        }
        return false;
    }

    public static String getTitle(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            return config.optString(NoticeConstants.titleKey);
        }
        return null;
    }


    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.
                    getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo ai = packageInfo.applicationInfo;
            int labelRes = ai.labelRes;
            return labelRes > 0 ?
                    context.getResources().getString(labelRes) :
                    ai.nonLocalizedLabel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isTypeFour(int type) {
        return type == NoticeConstants.compType4;
    }

    public static String getSubTitle(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            return config.optString(NoticeConstants.subTitleKey);
        }
        return null;
    }

    public static boolean isTypeFive(int type) {
        return type == NoticeConstants.compType5;
    }

    public static String getContent(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            return config.optString(NoticeConstants.contentKey);
        }
        return null;
    }

    public static boolean isTypeSix(int type) {
        return type == NoticeConstants.compType6;
    }

    public static String getConfirmText(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            return config.optString(NoticeConstants.confirmTextKey);
        }
        return null;
    }

    public static String getExitButtonText(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            return config.optString(NoticeConstants.exitBtnTextKey);
        }
        return null;
    }

    public static boolean isShowExitButton(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            if (config.has(NoticeConstants.isShowExitBtnKey)) {
                return config.optBoolean(NoticeConstants.isShowExitBtnKey, false);
            }
        }
        return false;
    }

    public static boolean isLinkOut(Activity context) {
        JSONObject config = loadConfig(context);
        if (config != null) {
            if (config.has(NoticeConstants.isLinkOutKey)) {
                return config.optBoolean(NoticeConstants.isLinkOutKey, false);
            }
        }
        return false;
    }

    //解析配置文件(做一层缓存)
    private static JSONObject loadConfig(Activity activity) {
        try {
            if (cachedConfig != null) {
                return cachedConfig;
            }
            String value = Ut.getStringParam(activity, Ut.deCode(Ut_IAP_KEY), hashKey(activity, 1),
                    Ut.deCode(Ut_IAP_DEF), 1);
            if (!Ut.isStringEmpty(value)) {
                JSONObject jsonObject = new JSONObject(Ut.decry_RC4_string(value));
                JSONObject dataObject = jsonObject.optJSONObject(NoticeConstants.dataKey);
                JSONArray jsonArray = dataObject.getJSONArray(NoticeConstants.keyR);
                if (jsonArray != null && jsonArray.length() > 0) {
                    int arrayLength = jsonArray.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject content = jsonArray.getJSONObject(i);
                        String q1 = content.optString(NoticeConstants.keyQ1);
                        if (NoticeConstants.sdkNameTag.equals(q1)) {
                            String base64Encode = new String(Base64.decode(content.optString(NoticeConstants.keyQ3), Base64.DEFAULT));
                            cachedConfig = new JSONObject(base64Encode);
                            return cachedConfig;
                        }
                    }
                }
                return null;
            }
        } catch (Exception e) {
            Ut.logD("param error");
        }
        return null;
    }

    //读取参数所用的键和默认值
    private static final String Ut_IAP_KEY = "BAEmBAYNAA==";
    private static final String Ut_IAP_DEF = "";
}
