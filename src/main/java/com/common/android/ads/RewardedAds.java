/*
 * Gives the app one shared rewarded-ad object. The constructor takes the unit from
 * MkMultipleRewards.getInstance(context), and each other method hands its call to that unit.
 * onDestroy() destroys the unit and clears this singleton, so a later getInstance(Context) builds
 * a new wrapper.
 */
package com.common.android.ads;

import android.content.Context;

import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.platform.multiple.MkMultipleRewards;

/**
 * Singleton that forwards to mReward.
 */
public class RewardedAds {
    /**
     * Typed as the base class, so only BaseInterstitial methods are reachable through this
     * wrapper.
     */
    protected BaseInterstitial mReward;
    protected static RewardedAds instance = null;

    public RewardedAds(Context context) {
        mReward = MkMultipleRewards.getInstance(context);
    }

    /**
     * The first context is kept; later calls ignore theirs.
     */
    public static RewardedAds getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAds(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run, and again after onDestroy().
     */
    public static RewardedAds getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        mReward.setDebug(isDebug);
    }

    public void setAdsListener(AdsListener listener) {
        mReward.setAdsListener(listener);
    }

    public void preload() {
        mReward.preload();
    }

    public boolean show() {
        return mReward.show();
    }

    public void onDestroy() {
        mReward.onDestroy();
        instance = null;
    }
}
