/*
 * Exercises the rewarded-ad flow through AdsManager under Robolectric: setup, preload, show,
 * reward and collapse, each recorded by a RecordingListener as a string. The zone-id meta-data is
 * rewritten per test to drive fallback across ids and vendors. The main looper must be idled after
 * preload and show, because load results and playback callbacks arrive as posted messages rather
 * than inside the calls. tearDown destroys the manager singleton so each test starts from a fresh
 * instance.
 */
package com.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
    private Activity activity;
    private AdsManager manager;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdsManager.getInstance(activity);
    }

    @After
    public void tearDown() {
        AdsManager.destroy();
    }

    /**
     * Replaces the Phone_Rewarded_Zoneid meta-data in the shadowed package info so the manager
     * sees this list; entries are comma-separated vendor:id pairs.
     */
    private void setZoneIds(String zoneIds) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("Phone_Rewarded_Zoneid", zoneIds);
    }

    /**
     * The listener is attached after setup, on the instance RewardedAds.getInstance() returns
     * then; idling runs the posted load results before any assertion.
     */
    private void preload() {
        manager.setup(AdsManager.AD_REWARDED, false);
        RewardedAds.getInstance().setAdsListener(listener);
        manager.preloadAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The second showAd must also return true once the first show has been processed; the
     * one-second idle lets the timed reward and collapse callbacks fire.
     */
    private void showToTheEnd() {
        assertTrue(manager.showAd(AdsManager.AD_REWARDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.showAd(AdsManager.AD_REWARDED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dfpRewardIsPreloadedShownAndRewarded() {
        manager.setup(AdsManager.AD_REWARDED, false);
        // Nothing has been preloaded yet, so no ad is ready to show.
        assertFalse(manager.showAd(AdsManager.AD_REWARDED));
        preload();
        showToTheEnd();
        assertEquals(Arrays.asList("loaded AdTypeRewardedAds", "expanded AdTypeRewardedAds",
                "rewarded /6499/example/rewarded 10 false", "collapsed AdTypeRewardedAds"), listener.events);
        // A finished ad is used up: after collapse nothing is ready until the next preload.
        assertFalse(manager.showAd(AdsManager.AD_REWARDED));
    }

    @Test
    public void failedDfpRewardFallsBackToAdColony() {
        // The vendor-1 entry has an empty id and fails with INVALID_REQUEST, which is reported
        // before the vendor-3 entry loads; that vendor's reward carries amount 5 instead of 10.
        setZoneIds("1:,3:vz06e8c32a037749699e7050");
        preload();
        assertEquals(Arrays.asList("failed AdTypeRewardedAds INVALID_REQUEST", "loaded AdTypeRewardedAds"), listener.events);
        showToTheEnd();
        assertEquals("rewarded vz06e8c32a037749699e7050 5 false", listener.events.get(3));
    }

    @Test
    public void idsOfOneVendorAreTriedInTurn() {
        // Both entries are vendor 1, and the space after the comma is accepted; the failed empty
        // id produces no failed event here, only the load of the second id, so the reward lands at
        // index 2.
        setZoneIds("1:, 1:/6499/example/rewarded2");
        preload();
        assertEquals(Arrays.asList("loaded AdTypeRewardedAds"), listener.events);
        showToTheEnd();
        assertEquals("rewarded /6499/example/rewarded2 10 false", listener.events.get(2));
    }
}
