/*
 * Lets native code reach the shared InterstitialAds through one object whose stored context is
 * replaced on each getInstance(Context) call.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.InterstitialAds;

/**
 * Entry point of native engines: native code reaches the interstitial ads through this class.
 */
public class InterstitialAdsJni {
    private static InterstitialAdsJni instance = null;
    private Context context;

    private InterstitialAdsJni(Context context) {
        this.context = context;
    }

    public static InterstitialAdsJni getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdsJni(context);
        }
        instance.context = context;
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        // InterstitialAds.getInstance(context) keeps the first context it ever saw, so a newer
        // context stored here does not change the unit.
        InterstitialAds.getInstance(context).setDebugMode(isDebug);
    }
}
