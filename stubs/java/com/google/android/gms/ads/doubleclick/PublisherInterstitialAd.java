/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a DFP interstitial.
 * show() reports opened, and closed SHOW_DURATION_MS later.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {
    private static final String TAG = "PublisherInterstitialAd";
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId);
        final int error = AdRequest.errorFor(context, adUnitId);
        AdRequest.main().post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        Log.d(TAG, "show " + adUnitId);
        loaded = false;
        AdRequest.main().post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
            }
        });
        // Closes by itself after the delay, while a real interstitial stays open until the user
        // dismisses it.
        AdRequest.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        }, AdRequest.SHOW_DURATION_MS);
    }
}
