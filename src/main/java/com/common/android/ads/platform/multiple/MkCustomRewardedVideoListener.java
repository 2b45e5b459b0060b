package com.common.android.ads.platform.multiple;

/**
 * How a SingleReward tells MkMultipleRewards what its vendor's ad did.
 */
public interface MkCustomRewardedVideoListener {
    void onRewardedVideoAdLoaded(int vendorCode);

    void onRewardedVideoAdOpened(int vendorCode);

    void onRewardedVideoAdOpenedFailed(int vendorCode);

    void onRewardedVideoAdClosed(int vendorCode);

    void onRewardedVideoAdLeftApplication(int vendorCode);

    void onRewardedVideoAdFailedToLoad(int vendorCode, String errMessage);
}
