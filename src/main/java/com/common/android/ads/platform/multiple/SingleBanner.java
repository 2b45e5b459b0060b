/*
 * Loads and places one banner ad view, tracked by three flags: loading, loaded and showing.
 * preload() and pickFromQueue() start a request only when the banner is neither loaded nor
 * loading. show() adds the view to the activity's content frame. The layout setters store new
 * params and apply them to the view only while it is showing. Every view change is posted with
 * runOnUiThread on the current activity, and activity resume and pause events let a showing banner
 * follow the user into registered activities.
 */
package com.common.android.ads.platform.multiple;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.tools.AdsLog;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * The banner unit: a DFP ad view for the first entry of the manifest's "Phone Banner" or
 * "Pad Banner", shown in an activity's content view. Without a network, or when its load fails,
 * it waits in AdsManager's queue until a tick loads it.
 */
public class SingleBanner {
    private static final String TAG = "SingleBanner";
    private final Context context;
    /**
     * The activity whose content view holds the banner. It changes when a showing banner moves
     * into a resumed activity, and each runOnUiThread call in this class goes through it.
     */
    private Activity mActivity;
    private AdsListener adsListener;
    private boolean isDebug = false;
    private final String adId;
    private final AdSize adSize;
    private final PublisherAdView mAdView;
    /**
     * Set when an ad loads and never cleared in this class. After the first success preload() and
     * pickFromQueue() do nothing, and reloads come only from mRefreshTask.
     */
    private boolean bLoaded = false;
    /**
     * Set before each request and cleared by either load callback, so preload() and
     * pickFromQueue() skip while a request is pending.
     */
    private boolean bLoading = false;
    /**
     * True between showIn and remove. Layout changes reach the view only while it is set, and a
     * resumed activity takes the banner only then.
     */
    private boolean bShowing = false;
    /**
     * Layout that showIn uses when it adds the view. applyLayout replaces it even while the banner
     * is not showing.
     */
    private FrameLayout.LayoutParams mLayoutParams;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between reloads, read again by mRefreshTask each time it reschedules itself.
     */
    private int mRefreshInterval = 0;

    public SingleBanner(Context context) {
        this.context = context;
        mActivity = (Activity) context;
        // The tablet check picks which manifest key is read. Its value may list several
        // comma-separated entries, and only the first is used.
        String adids = AdsTools.getMetaData(context, AdsTools.isTablet(context) ? "Pad Banner" : "Phone Banner");
        // Example: "1:/6499/example/banner, 2:xyz" gives the first entry "1:/6499/example/banner"
        // and the id "/6499/example/banner". With no manifest value, the id stays null.
        adId = adids != null ? new AdUnitEntry(adids.split(",")[0].trim()).getAdUnitId() : null;
        int[] size = AdsTools.isTablet(context) ? AdsTools.getAdjustBannerSize4Tablet(context) : null;
        // Tablets may get an adjusted size in dp from AdsTools. Phones, and a null result, fall
        // back to the standard banner size.
        adSize = size != null ? new AdSize(size[0], size[1]) : AdSize.BANNER;
        mLayoutParams = new FrameLayout.LayoutParams(getAdViewWidth(), getAdViewHeight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mAdView = new PublisherAdView(context);
        mAdView.setAdSizes(adSize);
        mAdView.setAdUnitId(adId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bLoading = false;
                bLoaded = true;
                AdsLog.d(SingleBanner.this.context, TAG, "banner loaded,id = " + adId);
                if (adsListener != null)
                    adsListener.onAdsLoaded(AdType.AdTypeBannerAds);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bLoading = false;
                // Load failures share onFailed with the no-network path, so both put the banner in
                // the queue and send one onAdsFailed report.
                onFailed(AdsErrorCode.fromErrorCode(errorCode));
            }

            @Override
            public void onAdClicked() {
                if (adsListener != null)
                    adsListener.onAdsClicked(AdType.AdTypeBannerAds);
            }

            @Override
            public void onAdOpened() {
                if (adsListener != null)
                    adsListener.onAdsExpanded(AdType.AdTypeBannerAds);
            }

            @Override
            public void onAdClosed() {
                if (adsListener != null)
                    adsListener.onAdsCollapsed(AdType.AdTypeBannerAds);
            }
        });
    }

    private void onFailed(AdsErrorCode errorCode) {
        AdsLog.d(context, TAG, "banner failed (" + errorCode + "),waits in the queue");
        // Each failure queues this banner again, and the queue's ticks come back through
        // pickFromQueue().
        AdsManager.getInstance(context).cacheToQueue(this);
        if (adsListener != null)
            adsListener.onAdsFailed(AdType.AdTypeBannerAds, errorCode);
    }

    private void request() {
        // Set before loadAd, so a preload() that arrives during the request is ignored.
        bLoading = true;
        mAdView.loadAd(new PublisherAdRequest.Builder().build());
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

    public void preload() {
        if (!bLoaded && !bLoading) {
            if (AdsTools.isNetworkAvailable(context)) {
                request();
            } else {
                onFailed(AdsErrorCode.NETWORK_ERROR);
            }
        }
    }

    /**
     * A queue tick: requests again once the network is back.
     */
    public void pickFromQueue() {
        // Unlike preload(), a tick without a network does nothing, so the banner is neither queued
        // again nor reported as failed a second time.
        if (!bLoaded && !bLoading && AdsTools.isNetworkAvailable(context)) {
            request();
        }
    }

    public boolean isActive() {
        return bLoaded;
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // preload() runs first, so a banner that never loaded starts its request as it
                // appears. It does nothing when the banner is already loaded or loading.
                preload();
                showIn(mActivity);
            }
        });
    }

    private void showIn(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is added only when its parent differs, so repeated show() calls are harmless.
        // Moving to a new activity detaches the view first, because an Android view can have only
        // one parent.
        if (mAdView.getParent() != content) {
            removeFromParent();
            content.addView(mAdView, mLayoutParams);
        }
        // Recording the activity here makes later runOnUiThread calls and the pause and resume
        // checks target the activity that now holds the view.
        mActivity = activity;
        bShowing = true;
    }

    private void removeFromParent() {
        if (mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }

    public void remove() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeFromParent();
                bShowing = false;
            }
        });
    }

    public void setVisible(final boolean visible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the hidden banner takes no space in the layout.
                mAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * position is an android.view.Gravity value.
     */
    public void setLayout(int position) {
        applyLayout(new FrameLayout.LayoutParams(getAdViewWidth(), getAdViewHeight(), position));
    }

    /**
     * Puts the banner's top-left corner at x, y pixels.
     */
    public void setPosition(int x, int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getAdViewWidth(), getAdViewHeight(), Gravity.TOP | Gravity.LEFT);
        // With top-left gravity the margins become offsets from the frame's corner. For example,
        // x=20 and y=100 put the corner 20 px in from the left and 100 px down.
        params.leftMargin = x;
        params.topMargin = y;
        applyLayout(params);
    }

    /**
     * Centres the banner horizontally with its top at y pixels.
     */
    public void setPositionVertical(int y) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getAdViewWidth(), getAdViewHeight(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = y;
        applyLayout(params);
    }

    private void applyLayout(final FrameLayout.LayoutParams params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored on the UI thread, so it stays in order with showIn, which reads it when
                // adding the view.
                mLayoutParams = params;
                if (bShowing)
                    mAdView.setLayoutParams(params);
            }
        });
    }

    public int getAdViewWidth() {
        return Math.round(AdsTools.convertDpToPixel(adSize.getWidth()));
    }

    public int getAdViewHeight() {
        return Math.round(AdsTools.convertDpToPixel(adSize.getHeight()));
    }

    /**
     * Reloads the banner every interval milliseconds; 0 or less stops it.
     */
    public void setRefreshInterval(int interval) {
        mRefreshInterval = interval;
        // Any earlier schedule is removed first, so calling this again changes the interval
        // without running two refresh loops.
        mHandler.removeCallbacks(mRefreshTask);
        if (interval > 0)
            mHandler.postDelayed(mRefreshTask, interval);
    }

    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            AdsLog.d(context, TAG, "refresh banner,id = " + adId);
            request();
            // Each run reschedules with the current mRefreshInterval. setRefreshInterval(0)
            // removes the pending run and ends the loop.
            mHandler.postDelayed(this, mRefreshInterval);
        }
    };

    /**
     * A showing banner moves into a resumed activity that is registered for banners; the
     * activity holding the banner pauses and resumes its ad view.
     */
    public void onActivityResumed(Activity activity) {
        // The banner moves only when it is showing, the activity differs from the current one and
        // the activity is registered for banners.
        if (bShowing && activity != mActivity && AdsTools.isContextRegisteredForBanner(activity))
            showIn(activity);
        // Checked after the move, so a banner that just moved into this activity also has its ad
        // view resumed.
        if (activity == mActivity)
            mAdView.resume();
    }

    public void onActivityPaused(Activity activity) {
        if (activity == mActivity)
            mAdView.pause();
    }

    public void destroy() {
        // The refresh task is removed first, so no further request is posted to the destroyed
        // view.
        mHandler.removeCallbacks(mRefreshTask);
        removeFromParent();
        mAdView.destroy();
    }
}
