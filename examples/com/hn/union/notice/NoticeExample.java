package com.hn.union.notice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Plays the ad-union SDK: starts the notice plug-in, opens an activity and prints its dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeExample {
    /**
     * JUnit makes a new instance for each test, so these keep the texts as they were before
     * onApplicationCreate changed them.
     */
    private final String title = NoticeConstants.privacyTitleSuffix;
    private final String subTitle = NoticeConstants.subTitle;
    private final String content = NoticeConstants.defaultContent;

    @After
    public void restoreTexts() {
        // onApplicationCreate rewrites these statics; put them back for other classes in this JVM.
        NoticeConstants.privacyTitleSuffix = title;
        NoticeConstants.subTitle = subTitle;
        NoticeConstants.defaultContent = content;
    }

    @Test
    public void showNotice() throws Exception {
        // The notice and its exit button are switched on, so the dialog has both a positive and a
        // negative button to print.
        JSONObject params = new JSONObject()
                .put("is_show_notice", true)
                .put("comp_type", 2)
                .put("confirm_text", "Agree")
                .put("is_show_exit_btn", true)
                .put("exit_btn_text", "Leave")
                .put("is_exit_game", true);
        Entry entry = new Entry();
        entry.init(RuntimeEnvironment.getApplication(), params, new BaseEntry.InitListener() {
            public void onSuccess() { System.out.println("notice init: success"); }
            public void onFail(HNAdError error) { System.out.println("notice init: " + error); }
        });
        entry.onApplicationCreate();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Work the plug-in queues when the activity starts gets 100 ms to run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This expects the dialog's view to be a ViewGroup whose first child is a TextView; if it
        // is not, the casts throw.
        TextView subTitle = (TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        System.out.println("title:    " + shadowOf(dialog).getTitle());
        System.out.println("subtitle: " + subTitle.getText());
        System.out.println("confirm:  " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        View exit = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        System.out.println("exit:     " + ((TextView) exit).getText());
        // Clicking exit is followed by an idle of the looper, so click handlers queued on the main
        // thread run before the state is printed.
        exit.performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("after exit: dialog showing=" + dialog.isShowing() + ", activity finishing=" + activity.isFinishing());
    }
}
