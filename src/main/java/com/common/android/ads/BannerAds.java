/*
 * Gives the app one shared banner. getInstance(Context) builds a SingleBanner for the given
 * activity and registers this object for the application's activity callbacks. Resumes and pauses
 * of any activity then reach the banner, which may move into that activity or pause and resume its
 * ad view. The other methods hand their arguments straight to mBanner. onDestroy() unregisters the
 * callbacks, destroys the banner and clears the singleton, so the next getInstance(Context) builds
 * a fresh one.
 */
package com.common.android.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.multiple.SingleBanner;

/**
 * Singleton that forwards to mBanner, and also forwards the application-wide activity lifecycle
 * to it.
 */
public class BannerAds implements Application.ActivityLifecycleCallbacks {
    public SingleBanner mBanner;
    protected static BannerAds instance = null;
    protected Context context;

    /**
     * context must be an Activity: the banner shows in its content view.
     */
    public BannerAds(Context context) {
        // Kept so onDestroy() can reach the same Application to unregister. A context that is not
        // an Activity throws ClassCastException in the cast below.
        this.context = context;
        mBanner = new SingleBanner(context);
        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * The first context is kept; later calls ignore theirs.
     */
    public static BannerAds getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAds(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run, and again after onDestroy().
     */
    public static BannerAds getInstance() {
        return instance;
    }

    public void setDebugMode(boolean isDebug) {
        mBanner.setDebug(isDebug);
    }

    public void setAdsListener(AdsListener listener) {
        mBanner.setAdsListener(listener);
    }

    public void preload() {
        mBanner.preload();
    }

    public void show() {
        mBanner.show();
    }

    public void remove() {
        mBanner.remove();
    }

    public void setVisible(boolean visible) {
        mBanner.setVisible(visible);
    }

    public void setLayout(int position) {
        mBanner.setLayout(position);
    }

    public void setPosition(int x, int y) {
        mBanner.setPosition(x, y);
    }

    public void setPositionVertical(int y) {
        mBanner.setPositionVertical(y);
    }

    public int getAdViewWidth() {
        return mBanner.getAdViewWidth();
    }

    public int getAdViewHeight() {
        return mBanner.getAdViewHeight();
    }

    public void setRefreshInterval(int interval) {
        mBanner.setRefreshInterval(interval);
    }

    public void onDestroy() {
        ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
        // This stops the banner's refresh task and takes its ad view off its parent before the
        // view is destroyed.
        mBanner.destroy();
        instance = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume and pause are forwarded. The banner uses them to follow the user into the
        // resumed activity and to pause or resume its ad view.
        mBanner.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mBanner.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
