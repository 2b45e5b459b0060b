/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a rewarded video's reward. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
