/*
 * Robolectric tests of how AdsManager turns type flags into ad singletons, preloads them, tears
 * them down and handles show and ad id requests for single types. Each test uses a fresh activity.
 * tearDown calls the static destroy, because the ad singletons would otherwise carry over into the
 * next test.
 */
package com.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The ad types are static singletons; without this, a later test would see instances from
        // an earlier one.
        AdsManager.destroy();
    }

    @Test
    public void setupCreatesEachFlaggedType() {
        // The flags are bits, and AD_BANNER alone must create only the banner singleton.
        AdsManager.getInstance(activity).setup(AdsManager.AD_BANNER, false);
        assertNotNull(BannerAds.getInstance());
        assertNull(RectAds.getInstance());
        assertNull(InterstitialAds.getInstance());
        assertNull(RewardedAds.getInstance());

        // The OR of all four flags creates the three types that the first call left out.
        AdsManager.getInstance(activity).setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, true);
        assertNotNull(RectAds.getInstance());
        assertNotNull(InterstitialAds.getInstance());
        assertNotNull(RewardedAds.getInstance());
    }

    @Test
    public void preloadAllLoadsEveryTypeAndStartsChartboost() {
        AdsManager manager = AdsManager.getInstance(activity);
        manager.setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, false);
        manager.preloadAll();
        // Runs the loads and callbacks that preloadAll posts to the main looper before checking
        // each type.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BannerAds.getInstance().mBanner.isActive());
        assertTrue(RectAds.getInstance().isLoad());
        assertTrue(InterstitialAds.getInstance().mInterstitial.isPreloaded());
        assertTrue(RewardedAds.getInstance().mReward.isPreloaded());
        // The first Chartboost log line must carry the configured app id and signature, showing
        // that preloadAll also starts Chartboost.
        String started = ShadowLog.getLogsForTag("Chartboost").get(0).msg;
        assertTrue(started, started.contains("appId=4f21c409cd1cb2fb7000001b appSignature=92e2de2fd7070327bdeb54c15a5295309c6fcd2d"));
    }

    @Test
    public void destroyTearsEveryTypeDown() {
        AdsManager.getInstance(activity).setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, false);
        // The instance method destory and the static destroy both clear every type's singleton.
        AdsManager.getInstance(activity).destory();
        assertNull(BannerAds.getInstance());
        assertNull(RectAds.getInstance());
        assertNull(InterstitialAds.getInstance());
        assertNull(RewardedAds.getInstance());

        AdsManager.getInstance(activity).setup(AdsManager.AD_INTERSTITIAL, false);
        AdsManager.destroy();
        assertNull(InterstitialAds.getInstance());
        // Once its type's instance is gone, showAd returns false instead of throwing.
        assertFalse(AdsManager.getInstance(activity).showAd(AdsManager.AD_INTERSTITIAL));
    }

    @Test
    public void showAdAndGetAdidTakeSingleTypesOnly() {
        AdsManager manager = AdsManager.getInstance(activity);
        manager.setup(AdsManager.AD_BANNER | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, false);
        assertTrue(manager.showAd(AdsManager.AD_BANNER));
        // showAd accepts one type flag at a time; a combination returns false.
        assertFalse(manager.showAd(AdsManager.AD_BANNER | AdsManager.AD_INTERSTITIAL));
        assertEquals("/6499/example/banner", manager.getAdid(AdsManager.AD_BANNER));
        assertEquals("/6499/example/interstitial", manager.getAdid(AdsManager.AD_INTERSTITIAL));
        // Rewarded ads give an empty string, not a configured id.
        assertEquals("", manager.getAdid(AdsManager.AD_REWARDED));
    }
}
