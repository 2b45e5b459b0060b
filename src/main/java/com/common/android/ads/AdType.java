package com.common.android.ads;

/**
 * The ad types. getValue() equals the matching AdsManager flag, so AdsManager.getAdType() maps a
 * flag such as AD_BANNER onto its type.
 */
public enum AdType {
    AdTypeNone(0), AdTypeBannerAds(1), AdTypeRectAds(2), AdTypeInterstitialAds(4), AdTypeRewardedAds(16), AdTypeNativeAds(32);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
