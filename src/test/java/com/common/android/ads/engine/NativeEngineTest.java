/*
 * Checks AdsManager with the native-engine flag on, when the cocos2d-x activity class is on the
 * class path. One manager is set up, preloaded and used to show an interstitial, then destroyed. A
 * second activity then gets a fresh manager, which shows a banner into its own content view. The
 * destroy between the two is what lets getInstance bind to the new activity.
 */
package com.common.android.ads.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.RectAds;
import com.common.android.ads.RewardedAds;
import com.common.android.analyticscenter.utils.AppPlateform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs with cocos2d-x's activity class on the class path (surefire execution native-engine-test). */
@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {

    @Test
    public void nativeEngineGoesThroughTheJniClasses() {
        // With this class path the platform is identified as neither plain Android nor Unity.
        assertFalse(AppPlateform.isAndroid());
        assertFalse(AppPlateform.isUnity3D());
        AdsManager manager = AdsManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // The second argument enables the native-engine path.
        manager.setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, true);
        assertNotNull(BannerAds.getInstance());
        // AD_RECT is requested, yet no RectAds instance exists on this path, while banner and
        // rewarded ones do.
        assertNull(RectAds.getInstance());
        assertNotNull(RewardedAds.getInstance());

        manager.preloadAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.showAd(AdsManager.AD_INTERSTITIAL));
        // destroy clears the per-format singletons, so InterstitialAds.getInstance() returns null
        // afterwards.
        AdsManager.destroy();
        assertNull(InterstitialAds.getInstance());

        // A new activity after destroy, so the banner must attach to this activity's content view
        // and not the first one's.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager.getInstance(second).setup(AdsManager.AD_BANNER | AdsManager.AD_INTERSTITIAL, true);
        AdsManager.getInstance(second).showAd(AdsManager.AD_BANNER);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child shows the banner was added once to android.R.id.content.
        assertEquals(1, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
        AdsManager.destroy();
    }
}
