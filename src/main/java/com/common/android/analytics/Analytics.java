/*
 * Sends analytics events as fire-and-forget HTTP GETs. setup stores the platform code and SDK
 * version once. Each doAnalytics call adds them and the event fields to the query, appends it to
 * AnalyticsUtils' URL and requests it on a new thread, logging the response code or the error.
 * setup must run before the first event, because encoding a null version throws and the event is
 * then only logged as failed.
 */
package com.common.android.analytics;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's own CDS analytics: each event is an HTTP GET of the 1x1-pixel URL that
 * AnalyticsUtils.setTestUrl names, with the setup's and the event's values as its query.
 */
public class Analytics {
    private static final String TAG = "CDSAnalytics";
    private static Analytics instance;
    private int platformCode;
    private String sdkVersion;

    /**
     * The context is not used; the single instance is made on the first call.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setup(int platformCode, String sdkVersion) {
        this.platformCode = platformCode;
        this.sdkVersion = sdkVersion;
    }

    public void doAnalytics(String category, String action, String label, int value) {
        try {
            // Each text value is URL-encoded as UTF-8 (a label "a b&c" becomes "a+b%26c"); the two
            // ints are appended as they are.
            String query = "platform=" + platformCode + "&sdk_version=" + URLEncoder.encode(sdkVersion, "UTF-8")
                    + "&category=" + URLEncoder.encode(category, "UTF-8") + "&action=" + URLEncoder.encode(action, "UTF-8")
                    + "&label=" + URLEncoder.encode(label, "UTF-8") + "&value=" + value;
            final URL url = new URL(AnalyticsUtils.getTestUrl() + query);
            // Android does not allow network access on the main thread. getResponseCode is the
            // call that actually sends the request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        Log.d(TAG, "GET " + url + " -> " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        Log.e(TAG, "GET " + url + " failed: " + e);
                    }
                }
            }).start();
        } catch (Exception e) {
            // A bad URL or failed encoding drops the event; only this log line is left.
            Log.e(TAG, "doAnalytics failed: " + e);
        }
    }
}
