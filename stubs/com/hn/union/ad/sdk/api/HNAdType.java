// Stand-in for the ad-union SDK's ad kinds (an ad service outside this project).
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    REWARDVIDEO, INTERSTITIAL, FULLVIDEO, FEED, BANNER
}
