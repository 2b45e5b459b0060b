/*
 * Defines a rect unit built through its Builder: the setters fill in the listener, vendor, ad unit
 * id and index, then build() creates the ad view. preload() requests an ad unless one is loading
 * or a fresh one is held, and loaded ads expire after an hour. The caller records showing through
 * setShowed. showIn adds the view to a parent with equal margins, handleRecycle detaches it from a
 * RecyclerView row about to be reused, and pause, resume and destory pass through to the ad view.
 */
package com.common.android.ads.platform.multiple;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.tools.AdsLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * One rect ad unit: a view holding a 300x250 DFP ad view. Two units are equal when their ad unit
 * ids are.
 */
public class SingleRect extends FrameLayout {
    private static final String TAG = "SingleRect";
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long EXPIRE_TIME = 60 * 60 * 1000;
    private AdsListener adsListener;
    /**
     * Stays -1 unless setAdVendor is called.
     */
    private int vendor = -1;
    private String adUnitId;
    /**
     * Zero-based; logs print it plus one, so index 0 appears as Rect_1.
     */
    private int index;
    private PublisherAdView mAdView;
    private boolean bLoaded = false;
    private boolean bLoading = false;
    private boolean bShowed = false;
    /**
     * Taken from elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes, so expiry follows real elapsed time.
     */
    private long mLoadedTime = 0;

    /**
     * Private, so units come only from Builder, whose build() runs initAdView() before the unit is
     * returned.
     */
    private SingleRect(Context context) {
        super(context);
    }

    public static class Builder {
        private final SingleRect rect;

        public Builder(Context context) {
            rect = new SingleRect(context);
        }

        public Builder setAdListener(AdsListener adsListener) {
            rect.adsListener = adsListener;
            return this;
        }

        public Builder setAdVendor(int vendor) {
            rect.vendor = vendor;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            rect.adUnitId = adUnitId;
            return this;
        }

        public Builder setIndex(int index) {
            rect.index = index;
            return this;
        }

        public SingleRect build() {
            // initAdView runs here, after the setters, because it reads adUnitId. An id set after
            // build() would not reach the ad view.
            rect.initAdView();
            return rect;
        }
    }

    private void initAdView() {
        mAdView = new PublisherAdView(getContext());
        mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bLoading = false;
                bLoaded = true;
                mLoadedTime = SystemClock.elapsedRealtime();
                AdsLog.d(getContext(), TAG, "Rect_" + (index + 1) + " loaded,id = " + adUnitId);
                if (adsListener != null)
                    adsListener.onAdsLoaded(AdType.AdTypeRectAds);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bLoading = false;
                AdsLog.d(getContext(), TAG, "Rect_" + (index + 1) + " failed,error = " + errorCode);
                if (adsListener != null)
                    adsListener.onAdsFailed(AdType.AdTypeRectAds, AdsErrorCode.fromErrorCode(errorCode));
            }

            @Override
            public void onAdClicked() {
                if (adsListener != null)
                    adsListener.onAdsClicked(AdType.AdTypeRectAds);
            }

            @Override
            public void onAdOpened() {
                if (adsListener != null)
                    adsListener.onAdsExpanded(AdType.AdTypeRectAds);
            }

            @Override
            public void onAdClosed() {
                if (adsListener != null)
                    adsListener.onAdsCollapsed(AdType.AdTypeRectAds);
            }
        });
        // The ad view becomes this frame's child, so placing this view in a parent shows the ad.
        addView(mAdView);
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    /**
     * Requests an ad unless one is on its way or a loaded one has not expired yet.
     */
    public void preload() {
        // Example: an ad loaded at t=0 is not reloaded at 30 minutes but is reloaded at 61
        // minutes, when isAdExpired() turns true. A failed load leaves bLoaded as it was.
        if (!bLoading && (!bLoaded || isAdExpired())) {
            bLoading = true;
            mAdView.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    public boolean isLoad() {
        return bLoaded;
    }

    public boolean isAdExpired() {
        // The comparison is strict, so at exactly one hour the ad still counts as fresh. An ad
        // that never loaded is never expired.
        return bLoaded && SystemClock.elapsedRealtime() - mLoadedTime > EXPIRE_TIME;
    }

    public void resetLoadedStatus() {
        // Lets the caller force the next preload() to request again even while the held ad is
        // fresh.
        bLoaded = false;
    }

    public void setShowed(boolean showed) {
        bShowed = showed;
    }

    public boolean isShowed() {
        return bShowed;
    }

    public void showIn(ViewGroup parent, int margin) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        // addView throws if this view already has a parent, so a placed unit must be removed
        // before it is shown elsewhere.
        parent.addView(this, params);
    }

    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public int getIndex() {
        return index;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void pause() {
        mAdView.pause();
    }

    public void resume() {
        mAdView.resume();
    }

    public void destory() {
        removeFromParent();
        mAdView.destroy();
    }

    /**
     * A row about to be reused must not keep this view: it is taken off when the holder's item
     * view holds it.
     */
    public void handleRecycle(RecyclerView.ViewHolder holder) {
        // Walks up every ancestor, not just the direct parent, so the view is found even when
        // nested in layouts inside the row.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent == holder.itemView) {
                removeFromParent();
                return;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // hashCode uses the same id, so hash-based sets hold one unit per id. Two units with null
        // ids also count as equal.
        return obj instanceof SingleRect && TextUtils.equals(adUnitId, ((SingleRect) obj).adUnitId);
    }

    @Override
    public int hashCode() {
        return adUnitId != null ? adUnitId.hashCode() : 0;
    }
}
