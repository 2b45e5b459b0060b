/*
 * Keeps one vendor's rewarded ad ready and shows it. The Builder fills in the context, index,
 * prefixed ids and listeners. preload starts a load chain at the first id, and load sends each
 * request to AdColony or to the Google rewarded video instance, according to the vendor. The
 * callbacks from both SDKs all go through onLoaded, onFailed, onOpened, onClosed and onRewarded,
 * which report to mkListener and, when set, adsListener. The state these share is current,
 * bLoading and the loaded ad. preload must come before show, and on the AdColony path a successful
 * show uses up the ad.
 */
package com.common.android.ads.platform.multiple;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.listener.AdsListenerWithRewarded;
import com.common.android.ads.tools.AdsLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded ads of one vendor: vendor 3 plays through AdColony, any other through DFP. Its ad
 * ids are tried in the order they were added until one loads.
 */
public class SingleReward {
    private static final String TAG = "SingleReward";
    private final Context context;
    /**
     * Set only through the Builder and only read back by getIndex.
     */
    private int index;
    private final List<AdUnitEntry> adIds = new ArrayList<>();
    private String appId;
    private AdsListener adsListener;
    private MkCustomRewardedVideoListener mkListener;
    /**
     * Position in adIds of the id being loaded or last loaded; onFailed moves on from it, and the
     * DFP reward callback reads the unit id at it.
     */
    private int current = 0;
    /**
     * True from preload until the chain ends in a load or in a failure of the last id, so a second
     * preload can't start another chain.
     */
    private boolean bLoading = false;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * The filled AdColony ad, held from onRequestFilled until show takes it or destroy drops it.
     */
    private AdColonyInterstitial mAdColonyAd;
    /**
     * AdColony is configured once, at the first vendor-3 load, with every zone id in adIds.
     */
    private boolean bAdColonyConfigured = false;

    /**
     * Private, so instances come only from the Builder.
     */
    private SingleReward(Context context) {
        this.context = context;
    }

    /**
     * Each setter writes into the single instance made in the constructor, so build returns that
     * same object every time.
     */
    public static class Builder {
        private final SingleReward reward;

        public Builder(Context context) {
            reward = new SingleReward(context);
        }

        public Builder setIndex(int index) {
            reward.index = index;
            return this;
        }

        public Builder addAdID(String idWithVendorPrefix) {
            reward.addAdID(idWithVendorPrefix);
            return this;
        }

        public Builder setAppID(String appIdWithVendorPrefix) {
            reward.setAppID(appIdWithVendorPrefix);
            return this;
        }

        public Builder setAdListener(AdsListener adsListener) {
            reward.adsListener = adsListener;
            return this;
        }

        public Builder setMkCustomRewardedVideoListener(MkCustomRewardedVideoListener listener) {
            reward.mkListener = listener;
            return this;
        }

        public SingleReward build() {
            return reward;
        }
    }

    public int getVendor() {
        // The first id's vendor decides the path for every id. It is -1 with no ids, so
        // isPreloaded then takes the DFP branch.
        return adIds.isEmpty() ? -1 : adIds.get(0).getVendor();
    }

    public void addAdID(String idWithVendorPrefix) {
        adIds.add(new AdUnitEntry(idWithVendorPrefix));
    }

    public void setAppID(String appIdWithVendorPrefix) {
        this.appId = appIdWithVendorPrefix;
    }

    public boolean isPreloaded() {
        if (getVendor() == 3) {
            // On AdColony an ad counts as ready once a request has filled and show hasn't yet
            // taken it.
            return mAdColonyAd != null;
        }
        return mRewardedVideoAd != null && mRewardedVideoAd.isLoaded();
    }

    public void preload() {
        // Does nothing while a chain is running, an ad is ready or no id was added; otherwise
        // every new chain starts again at position 0.
        if (!bLoading && !isPreloaded() && !adIds.isEmpty()) {
            bLoading = true;
            load(0);
        }
    }

    private void load(int position) {
        // Stored first, so the failure callback for this request knows which id comes next.
        current = position;
        String adUnitId = adIds.get(position).getAdUnitId();
        AdsLog.d(context, TAG, "vendor " + getVendor() + " loads " + adUnitId);
        if (getVendor() == 3) {
            if (!bAdColonyConfigured) {
                String[] zoneIds = new String[adIds.size()];
                for (int i = 0; i < zoneIds.length; i++) {
                    zoneIds[i] = adIds.get(i).getAdUnitId();
                }
                // The cast means the context must be an Activity on the AdColony path. The app id
                // goes through AdUnitEntry like the ad ids, or null is passed when none was set.
                AdColony.configure((Activity) context, appId != null ? new AdUnitEntry(appId).getAdUnitId() : null, zoneIds);
                AdColony.setRewardListener(adColonyRewardListener);
                bAdColonyConfigured = true;
            }
            AdColony.requestInterstitial(adUnitId, adColonyListener);
        } else {
            // The Google instance and its listener are set up once and reused for each later id.
            if (mRewardedVideoAd == null) {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                mRewardedVideoAd.setRewardedVideoAdListener(dfpListener);
            }
            mRewardedVideoAd.loadAd(adUnitId, new PublisherAdRequest.Builder().build());
        }
    }

    private void onLoaded() {
        bLoading = false;
        // mkListener is called without a null check, so it must be set through the Builder.
        mkListener.onRewardedVideoAdLoaded(getVendor());
        if (adsListener != null)
            adsListener.onAdsLoaded(AdType.AdTypeRewardedAds);
    }

    /**
     * The next ad id is tried; once every id has failed, the failure is reported.
     */
    private void onFailed(AdsErrorCode errorCode, String errMessage) {
        // With three ids, a failure at 0 loads 1 and a failure at 1 loads 2; only a failure at 2
        // is reported. bLoading stays true in between.
        if (current + 1 < adIds.size()) {
            load(current + 1);
            return;
        }
        bLoading = false;
        mkListener.onRewardedVideoAdFailedToLoad(getVendor(), errMessage);
        if (adsListener != null)
            adsListener.onAdsFailed(AdType.AdTypeRewardedAds, errorCode);
    }

    private void onOpened() {
        mkListener.onRewardedVideoAdOpened(getVendor());
        if (adsListener != null)
            adsListener.onAdsExpanded(AdType.AdTypeRewardedAds);
    }

    private void onClosed() {
        mkListener.onRewardedVideoAdClosed(getVendor());
        if (adsListener != null)
            adsListener.onAdsCollapsed(AdType.AdTypeRewardedAds);
    }

    private void onRewarded(String unitId, int amount, boolean isSkipped) {
        // Rewards reach only an adsListener that implements AdsListenerWithRewarded; mkListener
        // gets none.
        if (adsListener instanceof AdsListenerWithRewarded)
            ((AdsListenerWithRewarded) adsListener).onRewarded(unitId, amount, isSkipped);
    }

    public boolean show() {
        if (isPreloaded()) {
            // DFP returns true as soon as show is called.
            if (getVendor() != 3) {
                mRewardedVideoAd.show();
                return true;
            }
            // The field is cleared before show, so an AdColony ad is shown at most once. If show
            // returns false, the ad is gone and a new preload is needed.
            AdColonyInterstitial ad = mAdColonyAd;
            mAdColonyAd = null;
            if (ad.show()) {
                return true;
            }
        }
        // Reached when nothing was ready or AdColony refused to show.
        mkListener.onRewardedVideoAdOpenedFailed(getVendor());
        return false;
    }

    public void pause() {
        // Only the Google instance gets lifecycle calls; AdColony gets none.
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.pause(context);
    }

    public void resume() {
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.resume(context);
    }

    public void destroy() {
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.destroy(context);
        // The AdColony ad is dropped here, so isPreloaded is false for vendor 3 afterwards.
        mAdColonyAd = null;
    }

    public int getIndex() {
        return index;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    private final RewardedVideoAdListener dfpListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            onLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            onOpened();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            onClosed();
        }

        @Override
        public void onRewarded(RewardItem reward) {
            // The unit id is the one at current, the id whose load succeeded, and DFP rewards are
            // never marked as skipped.
            SingleReward.this.onRewarded(adIds.get(current).getAdUnitId(), reward.getAmount(), false);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            // On DFP, leaving the app counts as a click for adsListener.
            mkListener.onRewardedVideoAdLeftApplication(getVendor());
            if (adsListener != null)
                adsListener.onAdsClicked(AdType.AdTypeRewardedAds);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The SDK's int code goes through AdsErrorCode.fromErrorCode for adsListener, and the
            // raw number is kept in the message for mkListener.
            onFailed(AdsErrorCode.fromErrorCode(errorCode), "DFP error code " + errorCode);
        }
    };

    private final AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Stored before onLoaded, so listeners called there already see isPreloaded return
            // true.
            mAdColonyAd = ad;
            onLoaded();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // An unfilled zone counts as a failure and moves the chain to the next id.
            onFailed(AdsErrorCode.NO_FILL, "AdColony zone " + zone.getZoneID() + " not filled");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            SingleReward.this.onOpened();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            SingleReward.this.onClosed();
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            // On AdColony a click goes only to adsListener, and leaving the app only to
            // mkListener.
            if (adsListener != null)
                adsListener.onAdsClicked(AdType.AdTypeRewardedAds);
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            mkListener.onRewardedVideoAdLeftApplication(getVendor());
        }
    };

    private final AdColonyRewardListener adColonyRewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward reward) {
            // The zone id serves as the unit id, and a reward AdColony marks unsuccessful is
            // passed on as skipped.
            onRewarded(reward.getZoneID(), reward.getRewardAmount(), !reward.success());
        }
    };
}
