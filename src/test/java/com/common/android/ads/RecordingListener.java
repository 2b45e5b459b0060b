/*
 * Test listener that keeps every ad callback in call order, so a test can compare the whole
 * sequence with one assertEquals.
 */
package com.common.android.ads;

import com.common.android.ads.listener.AdsListenerWithRewarded;

import java.util.ArrayList;
import java.util.List;

/** Records each ad event as "event type" lines, e.g. "loaded AdTypeBannerAds". */
public class RecordingListener implements AdsListenerWithRewarded {
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    public final List<String> events = new ArrayList<>();

    public void onAdsLoaded(AdType adType) { events.add("loaded " + adType); }
    public void onAdsFailed(AdType adType, AdsErrorCode errorCode) { events.add("failed " + adType + " " + errorCode); }
    public void onAdsClicked(AdType adType) { events.add("clicked " + adType); }
    public void onAdsExpanded(AdType adType) { events.add("expanded " + adType); }
    public void onAdsCollapsed(AdType adType) { events.add("collapsed " + adType); }
    /**
     * A reward line also carries the unit id, the amount and the skipped flag, in that order.
     */
    public void onRewarded(String unitId, int amount, boolean isSkipped) { events.add("rewarded " + unitId + " " + amount + " " + isSkipped); }
}
