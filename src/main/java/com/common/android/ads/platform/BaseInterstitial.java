/*
 * Holds the state every full-screen unit shares: context, listener, debug flag, ad id and whether
 * an ad is showing. It declares the init, load, show, auto-show and destroy steps that each
 * subclass supplies.
 */
package com.common.android.ads.platform;

import android.content.Context;

import com.common.android.ads.listener.AdsListener;

/**
 * Base of the full-screen ad units.
 */
public abstract class BaseInterstitial {
    protected Context context;
    protected AdsListener adsListener;
    /**
     * SingleInterstitial sets this on its vendor's open event and clears it on close, so show()
     * can refuse a second ad over a visible one.
     */
    protected boolean isAdsShowing = false;
    protected boolean isDebug = false;
    protected String adId;

    public BaseInterstitial(Context context) {
        this.context = context;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public String getAdId() {
        return adId;
    }

    public abstract void initInterstitial();

    public abstract void preload();

    public abstract boolean isPreloaded();

    public abstract boolean show();

    public abstract void setAutoShow(boolean autoshow);

    public abstract boolean isAutoShow();

    public abstract void onDestroy();
}
