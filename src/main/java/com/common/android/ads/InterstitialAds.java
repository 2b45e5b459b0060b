/*
 * Keeps one shared InterstitialAds whose calls all forward to a SingleInterstitial built when the
 * instance is made. getInstance() without a context returns null until getInstance(context) has
 * run, and again after onDestroy.
 */
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.platform.multiple.SingleInterstitial;

/**
 * Singleton that forwards to mInterstitial.
 */
public class InterstitialAds {
    public BaseInterstitial mInterstitial;
    protected static InterstitialAds instance = null;

    public InterstitialAds(Context context) {
        mInterstitial = new SingleInterstitial(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * theirs.
     */
    public static InterstitialAds getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAds(context);
        }
        return instance;
    }

    public static InterstitialAds getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        mInterstitial.setDebug(isDebug);
    }

    public void setAdsListener(AdsListener listener) {
        mInterstitial.setAdsListener(listener);
    }

    public void preload() {
        mInterstitial.preload();
    }

    /**
     * true when an ad was shown.
     */
    public boolean show() {
        return mInterstitial.show();
    }

    public void onDestroy() {
        mInterstitial.onDestroy();
        // Clearing instance lets the next getInstance(context) build a fresh interstitial.
        instance = null;
    }
}
