/*
 * Robolectric tests of the interstitial lifecycle as seen through a RecordingListener: no show
 * before the load finishes, one ad at a time, the ad used up once closed, and auto-show.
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
public class InterstitialAdsTest {
    private AdsManager manager;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdsManager.getInstance(activity);
        manager.setup(AdsManager.AD_INTERSTITIAL, false);
        InterstitialAds.getInstance().setAdsListener(listener);
    }

    @After
    public void tearDown() {
        AdsManager.destroy();
    }

    @Test
    public void interstitialShowsOnceLoadedAndOneAtATime() {
        assertEquals("/6499/example/interstitial", manager.getAdid(AdsManager.AD_INTERSTITIAL));
        manager.preloadAll();
        // The load posted by preloadAll hasn't run yet, so there is nothing to show.
        assertFalse(manager.showAd(AdsManager.AD_INTERSTITIAL));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.showAd(AdsManager.AD_INTERSTITIAL));
        shadowOf(Looper.getMainLooper()).idle();
        // While an interstitial is showing, a second showAd is refused.
        assertFalse(manager.showAd(AdsManager.AD_INTERSTITIAL));
        // Advancing the looper by a second lets the shown ad close, which produces the collapsed
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("loaded AdTypeInterstitialAds", "expanded AdTypeInterstitialAds",
                "collapsed AdTypeInterstitialAds"), listener.events);
        // A closed ad is used up, and without a new preload there is still nothing to show.
        assertFalse(manager.showAd(AdsManager.AD_INTERSTITIAL));
    }

    @Test
    public void autoShowShowsAsSoonAsLoaded() {
        // With auto-show, the expanded event follows the loaded event without any showAd call. No
        // collapsed event follows, because the looper is only idled, not advanced.
        InterstitialAds.getInstance().mInterstitial.setAutoShow(true);
        manager.preloadAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded AdTypeInterstitialAds", "expanded AdTypeInterstitialAds"), listener.events);
    }
}
