// Stand-in for the mediation ad SDK's reward record (an ad service outside this project); the
// project reads none of its members.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
