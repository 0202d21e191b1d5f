/*
 * Turns the init parameters into the notice dialog's texts and flags when the application is
 * created. They are stored in static fields of Entry and NoticeConstants, which
 * NoticeLifecycleCallbacks and NoticeHandler read later. compType picks one of six preset groups
 * of subtitle, feedback prefix and agreement body, and explicit title, sub_title and content
 * values override them. The feedback prefix goes in front of the body only when
 * NoticeConfig.isChannelAllowed is true. Once the texts are set, success is reported and the
 * lifecycle callbacks are registered; they then schedule the notice as activities are created.
 */
package com.hn.union.notice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

public class Entry extends BaseEntry {

    static boolean showNotice = false;
    static boolean exitGame = false;
    static boolean onlyOne = false;
    static String activityName;

    private static boolean enabled = true;
    /**
     * Holds a reference to this entry, so the callbacks can keep the current NoticeHandler in
     * noticeHandler.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new NoticeLifecycleCallbacks(this);
    private static final int messageWhat = 1;
    /**
     * Delay in milliseconds between an activity's creation and its scheduled notice message.
     */
    static final long delayMillis = 100;

    /**
     * Set, replaced and cleared by NoticeLifecycleCallbacks, which keeps at most one handler with
     * a pending message.
     */
    NoticeHandler noticeHandler;

    public Entry() {
        sdkNm = NoticeConstants.sdkName;
        sdkVer = NoticeConstants.sdkVersion;
        sdkPermission = NoticeConstants.emptyArray;
    }
    private static int compType;
    static String confirmText;
    static String exitButtonText;
    static boolean showExitButton;
    static boolean linkOut;
    /**
     * Read by the lifecycle callbacks; while true, newly created activities schedule no notice.
     */
    static boolean isStop;
    static String errorMessage;

    @Override
    public void onApplicationCreate() {
        // The util class is looked up by name through the context's class loader. If it is absent,
        // code 112 is reported and nothing below runs, so no texts are set and no callbacks are
        // registered.
        if (Ut.getCls(mContext.getClassLoader(), NoticeConstants.utilClassName) == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(112, NoticeConstants.utilClassNotFoundMsg));
            }
            return;
        }
        // A missing or non-numeric comp_type yields compTypeDefault, which is 0.
        compType = mInitParams.optInt(NoticeConstants.compTypeKey, NoticeConstants.compTypeDefault);
        // The app label is put in front of the suffix first; a non-empty title below replaces the
        // whole result.
        NoticeConstants.privacyTitleSuffix = NoticeConfig.getAppLabel(mContext) + NoticeConstants.privacyTitleSuffix;
        // The feedback prefix on defaultContent is for the subtitle fallback below only; the body
        // gets its own prefix later.
        String subTitleFallback = NoticeConfig.isChannelAllowed(mContext) ? NoticeConstants.qqFeedbackText + NoticeConstants.defaultContent : NoticeConstants.defaultContent;

        // Each of these flags is false when its key is missing.
        showNotice = mInitParams.optBoolean(NoticeConstants.isShowNoticeKey, false);
        exitGame = mInitParams.optBoolean(NoticeConstants.isExitGameKey, false);
        onlyOne = mInitParams.optBoolean(NoticeConstants.isOnlyOneKey, false);
        String title = mInitParams.optString(NoticeConstants.titleKey);
        NoticeConstants.privacyTitleSuffix = TextUtils.isEmpty(title) ? NoticeConstants.privacyTitleSuffix : title;
        boolean channelAllowed = NoticeConfig.isChannelAllowed(mContext);
        String subTitle = mInitParams.optString(NoticeConstants.subTitleKey);
        // A non-empty sub_title wins; otherwise the subtitle comes from the compType preset, and
        // any other type uses the fallback built above.
        if (TextUtils.isEmpty(subTitle)) {
            if (NoticeConfig.isTypeOne(compType)) {
                subTitle = NoticeConstants.subTitleType1;
            } else if (NoticeConfig.isTypeTwo(compType)) {
                subTitle = NoticeConstants.subTitleType2;
            } else if (NoticeConfig.isTypeThree(compType)) {
                subTitle = NoticeConstants.subTitleType3;
            } else if (NoticeConfig.isTypeFour(compType)) {
                subTitle = NoticeConstants.subTitleType4;
            } else if (NoticeConfig.isTypeFive(compType)) {
                subTitle = NoticeConstants.subTitleType5;
            } else if (NoticeConfig.isTypeSix(compType)) {
                subTitle = NoticeConstants.subTitleType6;
            } else {
                subTitle = subTitleFallback;
            }
        }
        NoticeConstants.subTitle = subTitle;

        String feedbackPrefix;
        if (NoticeConfig.isTypeOne(compType)) {
            feedbackPrefix = NoticeConstants.qqFeedbackTitle1;
        } else if (NoticeConfig.isTypeThree(compType)) {
            feedbackPrefix = NoticeConstants.emptyString;
        } else if (NoticeConfig.isTypeTwo(compType)) {
            feedbackPrefix = NoticeConstants.qqFeedbackTitle2;
        } else if (NoticeConfig.isTypeFour(compType)) {
            feedbackPrefix = NoticeConstants.supportEmail;
        } else if (NoticeConfig.isTypeFive(compType)) {
            feedbackPrefix = NoticeConstants.qqFeedbackTitle3;
        } else if (NoticeConfig.isTypeSix(compType)) {
            feedbackPrefix = NoticeConstants.qqFeedbackTitle4;
        } else {
            feedbackPrefix = NoticeConstants.qqFeedbackText;
        }
        String agreementContent;
        if (NoticeConfig.isTypeOne(compType)) {
            agreementContent = NoticeConstants.contentType1;
        } else if (NoticeConfig.isTypeThree(compType)) {
            agreementContent = NoticeConstants.contentType3;
        } else if (NoticeConfig.isTypeTwo(compType)) {
            agreementContent = NoticeConstants.contentType2;
        } else if (NoticeConfig.isTypeFour(compType)) {
            agreementContent = NoticeConstants.contentType4;
        } else if (NoticeConfig.isTypeFive(compType)) {
            agreementContent = NoticeConstants.contentType5;
        } else if (NoticeConfig.isTypeSix(compType)) {
            agreementContent = NoticeConstants.contentType6;
        } else {
            agreementContent = NoticeConstants.defaultContent;
        }
        String content = mInitParams.optString(NoticeConstants.contentKey);
        // Example: compType 4, channel allowed and no content key gives supportEmail followed by
        // contentType4. The same case with a content value gives supportEmail followed by that
        // content. With the channel not allowed, the prefix is dropped in both cases.
        NoticeConstants.defaultContent = TextUtils.isEmpty(content) ? (channelAllowed ? (feedbackPrefix + agreementContent) : agreementContent) : (channelAllowed ? (feedbackPrefix + content) : content);
        confirmText = mInitParams.optString(NoticeConstants.confirmTextKey);
        // Empty or missing confirm text falls back to confirmDefault; the exit button text falls
        // back to cancelDefault in the same way.
        confirmText = TextUtils.isEmpty(confirmText) ? NoticeConstants.confirmDefault : confirmText;
        showExitButton = mInitParams.optBoolean(NoticeConstants.isShowExitBtnKey);
        exitButtonText = mInitParams.optString(NoticeConstants.exitBtnTextKey);
        exitButtonText = TextUtils.isEmpty(exitButtonText) ? NoticeConstants.cancelDefault : exitButtonText;
        linkOut = mInitParams.optBoolean(NoticeConstants.isLinkOutKey);
        // Success is reported before registration. The callbacks are added only when mContext is
        // an Application; otherwise they never schedule a notice.
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void onApplicationTerminate(Context context) {

    }

    @Override
    public void onApplicationLowMemory(Context context) {

    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroying any activity clears the cached NoticeConfig.
        NoticeConfig.cachedConfig = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Loads the named class through the activity's class loader and initialises it, starts it and
     * finishes the current activity. Any exception, such as an unknown class name, is only logged,
     * and the current activity stays open.
     */
    static void startActivityByName(Activity activity, String activityName) {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), Class.forName(activityName, true, activity.getClassLoader()));
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            Log.e("actv", errorMessage);
        }
    }
}
