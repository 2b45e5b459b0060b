package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.BannerAds;

/**
 * Entry point of native engines: native code reaches the banner ads through this class.
 */
public class BannerAdsJni {
    private static BannerAdsJni instance = null;
    private Context context;

    private BannerAdsJni(Context context) {
        this.context = context;
    }

    public static BannerAdsJni getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAdsJni(context);
        }
        instance.context = context;
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        BannerAds.getInstance(context).setDebugMode(isDebug);
    }
}
