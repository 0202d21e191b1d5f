package com.hn.union.miad;

import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the miad plug-in: show/click counts per ad type, the show delay and the circular
 * (expand) lists from the init params, and one adapter per ad type for expand ads.
 */
public class GlobalControlMgr {

    /**
     * The ordinals index showNum and clickNum. Those arrays are sized by values().length, so they
     * grow with the enum.
     */
    public enum AdTypeCTR {
        Interstitial,
        RewardVideo,
        Splash,
        Feed
    }

    static final String TYPE_KEY = "type";
    static final String POS_ID_KEY = "posId";

    /** Show delay in milliseconds, from the init params. */
    static int delayTime = 0;
    /** srcPosId -> list of {"type", "posId"}, from the init params. */
    static JSONObject circular;
    /**
     * The counts live only in memory and start at 0 in each process.
     */
    static final int[] showNum = new int[AdTypeCTR.values().length];
    static final int[] clickNum = new int[AdTypeCTR.values().length];
    static final Map<String, IHNAd> hnAds = new HashMap<>();

    /**
     * Counts a show (isClick false) or a click (isClick true) of the type.
     */
    public static void setDataForCTR(AdTypeCTR type, boolean isClick) {
        if (isClick) {
            // A null type throws NullPointerException at ordinal().
            clickNum[type.ordinal()]++;
        } else {
            showNum[type.ordinal()]++;
        }
        Ut.logD("ctr " + type.name() + " show:" + showNum[type.ordinal()] + " click:" + clickNum[type.ordinal()]);
    }

    public static int getDelayTime() {
        return delayTime;
    }

    public static boolean isHaveCircular(String srcPosId) {
        // An empty array still counts as true here, even though getExpandAdData then returns an
        // empty list.
        return circular != null && circular.optJSONArray(srcPosId) != null;
    }

    public static List<JSONObject> getExpandAdData(String srcPosId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = circular == null ? null : circular.optJSONArray(srcPosId);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The list's type with the fewest shows in showCounts (the first such in list order), leaving
     * out the comma-separated failedTypes; "" when no type is left.
     */
    public static String getExpandType(List<JSONObject> list, Map<String, String> showCounts, String failedTypes) {
        // failedTypes must not be null. Splitting "" gives [""], and empty types are skipped
        // anyway, so "" leaves nothing out.
        List<String> failed = Arrays.asList(failedTypes.split(","));
        String expandType = "";
        int fewest = Integer.MAX_VALUE;
        for (JSONObject item : list) {
            String type = item.optString(TYPE_KEY);
            if (TextUtils.isEmpty(type) || failed.contains(type)) {
                continue;
            }
            int count = 0;
            // A type missing from showCounts counts as 0 shows. A value that is not a number
            // throws NumberFormatException.
            if (showCounts != null && showCounts.get(type) != null) {
                count = Integer.parseInt(showCounts.get(type));
            }
            // The strict < means ties keep the earlier entry. For example, Interstitial "2" and
            // RewardVideo "2" give Interstitial; with failedTypes "Interstitial" they give
            // RewardVideo.
            if (count < fewest) {
                fewest = count;
                expandType = type;
            }
        }
        return expandType;
    }

    public static String getAdDataListPosId(List<JSONObject> list, String type) {
        for (JSONObject item : list) {
            // The first entry of that type wins. A null type throws NullPointerException.
            if (type.equals(item.optString(TYPE_KEY))) {
                return item.optString(POS_ID_KEY);
            }
        }
        return "";
    }

    /**
     * This plug-in's adapter for the type, one instance per type; null for a type it has none for.
     */
    public static IHNAd getHNAdForType(String type) {
        IHNAd ad = hnAds.get(type);
        // Feed and unknown types are not cached, so every call for them checks again and returns
        // null.
        if (ad == null) {
            if (AdTypeCTR.Interstitial.name().equals(type)) {
                ad = new Interstitial();
            } else if (AdTypeCTR.RewardVideo.name().equals(type)) {
                ad = new RewardVideo();
            } else if (AdTypeCTR.Splash.name().equals(type)) {
                ad = new Splash();
            }
            if (ad != null) {
                hnAds.put(type, ad);
            }
        }
        return ad;
    }
}
