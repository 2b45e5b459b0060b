/*
 * Wraps one interstitial ad created lazily by initInterstitial(), which preload() calls.
 * isPreloaded() and show() fail until preload() has run and the ad has loaded. onDestroy() drops
 * the ad, and the next preload() builds a new one. Load and failure events go to the listener,
 * open and close toggle the shared isAdsShowing flag, and with auto-show on, a finished load shows
 * the ad at once.
 */
package com.common.android.ads.platform.multiple;

import android.content.Context;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.tools.AdsLog;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * The interstitial unit: a DFP interstitial for the first entry of the manifest's
 * "Phone Interstitial" or "Pad Interstitial".
 */
public class SingleInterstitial extends BaseInterstitial {
    private static final String TAG = "SingleInterstitial";
    private PublisherInterstitialAd mInterstitialAd;
    private boolean bAutoShow = false;

    public SingleInterstitial(Context context) {
        super(context);
        // Only the first comma-separated manifest entry is used, and any vendor prefix before ':'
        // is cut from the id.
        String adids = AdsTools.getMetaData(context, AdsTools.isTablet(context) ? "Pad Interstitial" : "Phone Interstitial");
        adId = adids != null ? new AdUnitEntry(adids.split(",")[0].trim()).getAdUnitId() : null;
    }

    @Override
    public void initInterstitial() {
        // Guarded so that repeated preload() calls reuse one ad object and its listener.
        if (mInterstitialAd == null) {
            mInterstitialAd = new PublisherInterstitialAd(context);
            mInterstitialAd.setAdUnitId(adId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdsLog.d(context, TAG, "interstitial loaded,id = " + adId);
                    if (adsListener != null)
                        adsListener.onAdsLoaded(AdType.AdTypeInterstitialAds);
                    // Auto-show goes through show(), which still refuses while another ad is
                    // showing.
                    if (bAutoShow)
                        show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdsLog.d(context, TAG, "interstitial failed,error = " + errorCode);
                    if (adsListener != null)
                        adsListener.onAdsFailed(AdType.AdTypeInterstitialAds, AdsErrorCode.fromErrorCode(errorCode));
                }

                @Override
                public void onAdOpened() {
                    // show() reads this flag, so no second show starts over a visible ad until
                    // onAdClosed clears it.
                    isAdsShowing = true;
                    if (adsListener != null)
                        adsListener.onAdsExpanded(AdType.AdTypeInterstitialAds);
                }

                @Override
                public void onAdClosed() {
                    isAdsShowing = false;
                    if (adsListener != null)
                        adsListener.onAdsCollapsed(AdType.AdTypeInterstitialAds);
                }

                @Override
                public void onAdClicked() {
                    if (adsListener != null)
                        adsListener.onAdsClicked(AdType.AdTypeInterstitialAds);
                }
            });
        }
    }

    @Override
    public void preload() {
        initInterstitial();
        // A loaded ad is kept rather than replaced, so preloading again after a load makes no new
        // request.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public boolean isPreloaded() {
        // Null-checked because the ad object exists only after the first preload(), and again not
        // after onDestroy().
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * false until an ad has loaded, and while one is showing.
     */
    @Override
    public boolean show() {
        if (!isAdsShowing && isPreloaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }

    @Override
    public void setAutoShow(boolean autoshow) {
        bAutoShow = autoshow;
    }

    @Override
    public boolean isAutoShow() {
        return bAutoShow;
    }

    @Override
    public void onDestroy() {
        // After this, show() returns false until a new preload() builds and loads a fresh ad.
        mInterstitialAd = null;
    }
}
