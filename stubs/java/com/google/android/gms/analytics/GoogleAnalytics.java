/*
 * Stand-in for Google Analytics (Universal Analytics no longer takes hits, and its SDK comes only
 * as a chain of Play services AARs). Hits that trackers send wait here until dispatchLocalHits()
 * writes them to logcat under the tag "GoogleAnalytics".
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static GoogleAnalytics instance;
    final List<Map<String, String>> localHits = new ArrayList<>();

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Log.d(TAG, "newTracker tid=" + trackingId);
        return new Tracker(this, trackingId);
    }

    public void dispatchLocalHits() {
        synchronized (localHits) {
            for (Map<String, String> hit : localHits) {
                Log.d(TAG, "dispatch " + hit);
            }
            localHits.clear();
        }
    }
}
