/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a DFP rewarded video.
 * show() reports opened; SHOW_DURATION_MS later the video has played, so it rewards and closes.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedVideoAd {
    private static final String TAG = "RewardedVideoAd";
    /** The reward that every ad unit of the stand-in is set up to give. */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "coins";
        }

        @Override
        public int getAmount() {
            return 10;
        }
    };
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId);
        final int error = AdRequest.errorFor(context, adUnitId);
        AdRequest.main().post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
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
        loaded = false;
        AdRequest.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
            }
        });
        // The real SDK rewards only once the user has watched the video, and closes only when the
        // user dismisses it.
        AdRequest.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(REWARD);
                listener.onRewardedVideoAdClosed();
            }
        }, AdRequest.SHOW_DURATION_MS);
    }

    public void pause(Context context) {
        Log.d(TAG, "pause");
    }

    public void resume(Context context) {
        Log.d(TAG, "resume");
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
        loaded = false;
    }
}
