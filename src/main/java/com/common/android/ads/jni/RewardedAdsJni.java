package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.RewardedAds;

/**
 * Entry point of native engines: native code reaches the rewarded ads through this class.
 */
public class RewardedAdsJni {
    private static RewardedAdsJni instance = null;
    private Context context;

    private RewardedAdsJni(Context context) {
        this.context = context;
    }

    public static RewardedAdsJni getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAdsJni(context);
        }
        instance.context = context;
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        RewardedAds.getInstance(context).setDebugMode(isDebug);
    }
}
