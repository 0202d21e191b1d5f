// Stand-in for the notice helper library's com.recy.sloit.BBNoticeUtil (outside this project, not
// served by any registry): a working replacement of showDialog, the privacy dialog itself.
package com.recy.sloit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BBNoticeUtil {
    private static final String PREFS = "bb_notice";
    private static final String KEY_ACCEPTED = "accepted";

    /**
     * Shows the title, the subtitle and the HTML body; confirm closes the dialog (and, with
     * isOnlyOne, is remembered so later calls show nothing); the exit button, only with
     * isShowExitBtn, closes the dialog and, with isExit, the activity; with linkOut the body's links
     * open in the browser.
     */
    public static void showDialog(final Activity activity, String title, String subTitle, String content,
                                  final boolean isExit, final boolean isOnlyOne, String confirmText,
                                  boolean isShowExitBtn, String exitBtnText, boolean linkOut) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (isOnlyOne && prefs.getBoolean(KEY_ACCEPTED, false)) {
            return;
        }
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad / 2, pad, 0);
        TextView sub = new TextView(activity);
        sub.setText(subTitle);
        layout.addView(sub);
        TextView body = new TextView(activity);
        body.setText(Html.fromHtml(content));
        if (linkOut) {
            body.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(body);
        layout.addView(scroll);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (isOnlyOne) {
                        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    }
                });
        if (isShowExitBtn) {
            builder.setNegativeButton(exitBtnText, (dialog, which) -> {
                if (isExit) {
                    activity.finish();
                }
            });
        }
        builder.show();
    }
}
