package com.common.android.analytics;

public class AnalyticsUtils {
    private static String testUrl;

    /**
     * The 1x1-pixel URL that Analytics sends its events to, ending where the query begins.
     */
    public static void setTestUrl(String url) {
        testUrl = url;
    }

    static String getTestUrl() {
        return testUrl;
    }
}
