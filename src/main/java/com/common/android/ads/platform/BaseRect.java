/*
 * Holds the context, listeners, debug flag and an optional lifecycle callback shared by rect
 * units. Subclasses supply loading, placing and recycling of ad views. The onActivity* methods
 * receive every activity event, and only resume, pause and destroy are passed on to the callback,
 * and only when one is set.
 */
package com.common.android.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;

import java.util.List;

/**
 * Base of the rect ads. RectAds forwards the application's activity lifecycle here; pause, resume
 * and destroy reach the RectViewLifecycleCallback.
 */
public abstract class BaseRect {
    protected Context context;
    protected AdsListener adsListener;
    protected Handler mReloadHandler;
    protected boolean isDebug = false;
    protected AdsAnalyticsListener adsAnalyticsListener;
    /**
     * Null until set. Each forwarding method checks for null, so setting null stops the forwarding
     * without errors.
     */
    private RectViewLifecycleCallback rectViewLifecycleCallback;

    public interface RectViewLifecycleCallback {
        void onRectViewPause(Activity who);

        void onRectViewResume(Activity who);

        void onRectViewDestory(Activity who);
    }

    public BaseRect(Context context) {
        this.context = context;
    }

    public void setRectViewLifecycleCallback(RectViewLifecycleCallback callback) {
        this.rectViewLifecycleCallback = callback;
    }

    protected abstract void initBanner();

    public abstract void preload();

    public abstract void destory();

    public abstract void remove();

    public abstract void showAdIn(int adsCount, int margin, ViewGroup parent);

    public abstract void setLayout(FrameLayout.LayoutParams layout);

    public abstract View getAdView();

    public abstract List<View> getAdViews(int adsCount);

    public abstract void handleRecycle(RecyclerView.ViewHolder holder);

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener) {
        this.adsAnalyticsListener = adsAnalyticsListener;
    }

    /**
     * Nothing has loaded at this level.
     */
    public boolean isLoad() {
        return false;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    /**
     * This runs for every activity in the app, not only the one showing ads, which is why the
     * callback is handed the activity so it can tell them apart.
     */
    public void onActivityResumed(Activity activity) {
        if (rectViewLifecycleCallback != null)
            rectViewLifecycleCallback.onRectViewResume(activity);
    }

    public void onActivityPaused(Activity activity) {
        if (rectViewLifecycleCallback != null)
            rectViewLifecycleCallback.onRectViewPause(activity);
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * The destroyed activity is passed along, so the callback can release views tied to that
     * activity only.
     */
    public void onActivityDestroyed(Activity activity) {
        if (rectViewLifecycleCallback != null)
            rectViewLifecycleCallback.onRectViewDestory(activity);
    }
}
