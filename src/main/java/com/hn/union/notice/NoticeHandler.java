package com.hn.union.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hn.union.ad.sdk.Ut;
import com.recy.sloit.BBNoticeUtil;

import java.lang.ref.WeakReference;

class NoticeHandler extends Handler {

    static final int MSG_SHOW_NOTICE = 1;

    WeakReference<Activity> activityRef;

    public NoticeHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_NOTICE:
                try {
                    Ut.logD("isShow:" + Entry.showNotice);
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        Ut.logD("activity:" + Entry.showNotice);
                        return;
                    }
                    String title;
                    String subTitle;
                    String content;
                    boolean defIsExit;
                    boolean defIsOnlyOne;
                    String defConfirmText;
                    boolean defIsShowExitBtn;
                    String defExitBtnText;
                    boolean defLinkOut;
                    if (Entry.showNotice) {
                        title = NoticeConstants.privacyTitleSuffix;
                        subTitle = NoticeConstants.subTitle;
                        content = NoticeConstants.defaultContent;
                        defIsExit = Entry.exitGame;
                        defIsOnlyOne = Entry.onlyOne;
                        defConfirmText = Entry.confirmText;
                        defIsShowExitBtn = Entry.showExitButton;
                        defExitBtnText = Entry.exitButtonText;
                        defLinkOut = Entry.linkOut;
                    } else {
                        //配置文件是否允许显示
                        if (!NoticeConfig.isShowNotice(activity)) {
                            Entry.errorMessage = NoticeConfig.getMetaString(activity, NoticeConstants.ecGameMain, NoticeConstants.defaultValue);
                            if (Entry.errorMessage.startsWith(".")) {
                                Entry.errorMessage = activity.getPackageName() + Entry.errorMessage;
                            }
                            if (NoticeConstants.defaultValue.equals(Entry.errorMessage)) {
                                Ut.logE("error --> " + Entry.errorMessage);
                                return;
                            }
                            Entry.isStop = true;
                            Entry.startActivityByName(activity, Entry.errorMessage);
                            return;
                        }
                        Ut.logD("isShowNtf");
                        title = NoticeConfig.getTitle(activity);
                        subTitle = NoticeConfig.getSubTitle(activity);
                        content = NoticeConfig.getContent(activity);
                        defIsExit = NoticeConfig.isExitGame(activity);
                        defIsOnlyOne = NoticeConfig.isOnlyOne(activity);
                        defConfirmText = NoticeConfig.getConfirmText(activity);
                        defIsShowExitBtn = NoticeConfig.isShowExitButton(activity);
                        defExitBtnText = NoticeConfig.getExitButtonText(activity);
                        defLinkOut = NoticeConfig.isLinkOut(activity);
                    }
                    BBNoticeUtil.showDialog(activity,
                            title, subTitle, content,
                            defIsExit,
                            defIsOnlyOne, defConfirmText,
                            defIsShowExitBtn, defExitBtnText, defLinkOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }
}
