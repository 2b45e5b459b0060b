/*
 * Keeps one shared rect-ad wrapper around the BaseRect obtained from MkMultipleRects and forwards
 * each call to it, doing nothing where it is missing. On creation it registers for the
 * application's activity lifecycle callbacks and passes every callback straight to the BaseRect.
 * onDestroy unregisters them, removes and destroys the rect, and clears the singleton.
 */
package com.common.android.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseRect;
import com.common.android.ads.platform.multiple.MkMultipleRects;

import java.util.List;

public class RectAds implements Application.ActivityLifecycleCallbacks {
    protected BaseRect mRect;
    protected static RectAds instance = null;
    protected Context context;
    /**
     * The context must be an Activity for the cast to succeed. init runs before registration so
     * that mRect is set before any lifecycle callback can reach it.
     */
    public RectAds(Context context) {
        this.context = context;
        init();
        ((Activity)context).getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Created on the first call with a context; the no-argument getInstance() returns null until
     * then and again after onDestroy.
     */
    public static RectAds getInstance(Context context) {
        if (instance == null) {
            instance = new RectAds(context);
        }
        return instance;
    }

    public static RectAds getInstance() {
        return instance;
    }

    protected void init() {
        mRect = MkMultipleRects.getInstance(context);
    }

    public void setAdsListener(AdsListener listener) {
        if (mRect != null)
            mRect.setAdsListener(listener);
    }

    public void preload() {
        if (mRect != null)
            mRect.preload();
    }

    public void setDebugMode(boolean isDebug) {
        if (mRect != null)
            mRect.setDebug(isDebug);
    }

    public void remove() {
        if (mRect != null)
            mRect.remove();
    }

    /**
     * Unregistering happens first because it needs the context, which is then nulled. remove runs
     * before the rect is destroyed, and instance is cleared last so getInstance(context) builds a
     * new wrapper.
     */
    public void onDestroy() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        remove();
        context = null;
        if (mRect != null)
            mRect.destory();
        instance = null;
    }

    public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener) {
        if (mRect != null)
            mRect.setAdsAnalyticsListener(adsAnalyticsListener);
    }

    @Deprecated
    public View getNextView() {
        return mRect != null ? mRect.getAdView() : null;
    }

    @Deprecated
    public List<View> getAdViews(int count) {
        return mRect != null ? mRect.getAdViews(count) : null;
    };

    /**
     * Forwards the count, margin and parent to the rect, which fills parent; nothing happens when
     * mRect is null.
     */
    public void showAdIn(int adsCount, int marginAmongAds, ViewGroup parent) {
        if (mRect != null) {
            mRect.showAdIn(adsCount, marginAmongAds, parent);
        }
    }

    public void handleRecycle(RecyclerView.ViewHolder holder) {
        if (mRect != null)
            mRect.handleRecycle(holder);
    }

    /**
     * Returns false when there is no rect; otherwise it returns the rect's own load state.
     */
    public boolean isLoad() {
        return mRect != null ? mRect.isLoad() : false;
    }

    /**
     * Every lifecycle callback forwards to mRect with the same arguments, for any activity in the
     * application, not only the one that created this instance.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mRect.onActivityCreated( activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mRect.onActivityStarted( activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mRect.onActivityResumed( activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mRect.onActivityPaused( activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mRect.onActivityStopped( activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        mRect.onActivitySaveInstanceState( activity,outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mRect.onActivityDestroyed( activity);
    }
}
