/*
 * Abstract base for one ad slot: it holds ready and shown flags, the displayed ad's text, load and
 * show callbacks, the slot id and name, and refresh timing, while subclasses implement loading,
 * showing, expiry and teardown. getAdDetail walks a view tree to collect its text.
 */
package com.jaltalor.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.union.ad.sdk.api.HNAd;

public abstract class AdBase {

    protected boolean ready = false;
    protected boolean show = false;

    protected String adTitle;
    protected String adContent;

    protected AdCallback adCallback;
    protected AdCallback showCallback;

    public String adPosId;
    public String adPosName;

    protected long lastUpdateTime;
    protected long reqSucceedTime;
    protected long updateInterval = 30*1000L;

    protected long expireTime;

    protected abstract void load(boolean force, AdCallback callback);

    public abstract void show(AdCallback callback);

    public abstract boolean isReady();

    public abstract boolean isShow();

    public abstract boolean isExpired();

    public abstract void update();

    public abstract void hide();

    public abstract void destroy();

    public abstract HNAd getAd();

    /**
     * Depth-first walk that appends each non-empty TextView text to adContent, joined by "|||", so
     * texts "A" then "B" give "A|||B". Only a null view clears adContent, so a second walk without
     * a reset appends to the first result.
     */
    protected void getAdDetail(View view) {
        if (view == null) {
            adContent = "";
        } else if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    String s = ((TextView) child).getText().toString();

                    if(!TextUtils.isEmpty(s)) {
                        if (TextUtils.isEmpty(adContent)) {
                            adContent = s;
                        } else {
                            adContent += "|||" + s;
                        }
                    }
                }
                getAdDetail(child);
            }
        }
    }

}
