/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here): a filled ad. show() reports
 * opened; a second later the video has played, so it rewards and closes.
 */
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown = false;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        Log.d("AdColony", "show zone=" + zoneId);
        shown = true;
        AdColony.main().post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
            }
        });
        AdColony.main().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(zoneId));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        }, 1000);
        return true;
    }
}
