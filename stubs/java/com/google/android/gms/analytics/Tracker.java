/* Stand-in for Google Analytics (see GoogleAnalytics): a tracker writes each setting and hit to logcat. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        Log.d(GoogleAnalytics.TAG, "enableExceptionReporting " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.d(GoogleAnalytics.TAG, "enableAdvertisingIdCollection " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.d(GoogleAnalytics.TAG, "enableAutoActivityTracking " + enable);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        // Unlike the real Tracker, which hands hits to a dispatcher that sends them to Google
        // Analytics, here a hit only reaches logcat and the local queue.
        hit.put("tid", trackingId);
        if (screenName != null) {
            hit.put("cd", screenName);
        }
        Log.d(GoogleAnalytics.TAG, "send " + hit);
        synchronized (analytics.localHits) {
            analytics.localHits.add(hit);
        }
    }
}
