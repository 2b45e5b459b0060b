package com.common.android.ads.listener;

/**
 * Handed to the rect ads through RectAds.setAdsAnalyticsListener.
 */
public interface AdsAnalyticsListener {
}
