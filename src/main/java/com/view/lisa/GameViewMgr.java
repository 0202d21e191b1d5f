/*
 * Stores the given level in ViewAdConfig and shows the view ad only when the server level is at
 * least that level; with server level 3, levels up to 3 show it and level 4 returns early.
 */
package com.view.lisa;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.viewad.Entry;
import com.hn.union.viewad.ViewAdConfig;

public class GameViewMgr {
    public static void clickView(int level) {
        ViewAdConfig.currentLevel = level;
        Ut.logD("cur level:" + ViewAdConfig.currentLevel + " ser level:" + ViewAdConfig.serverLevel);
        if (ViewAdConfig.serverLevel < ViewAdConfig.currentLevel) {
            return;
        }
        Entry.showViewAd(false);
    }
}
