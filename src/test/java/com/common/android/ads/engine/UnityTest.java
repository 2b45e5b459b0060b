/*
 * Verifies that, with Unity's player class on the class path, ad events travel from AdsManager to
 * a Unity message listener. Each message is a game object name, a callback method and a JSON body,
 * and the test records them as one joined string. setUp installs the listener and game object name
 * before setup, then requests all four formats. The tests cover loads, a rewarded show, a click, a
 * removed listener and a failed banner.
 */
package com.common.android.ads.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsManager;
import com.common.android.analyticscenter.utils.AppPlateform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs with Unity's player class on the class path (surefire execution unity-test). */
@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    /**
     * One entry per delivered message, written as "gameObject method json".
     */
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        AdsManager.destroy();
    }

    /**
     * Listener and game object name come before setup, so events from setup and preload already
     * have somewhere to go.
     */
    private AdsManager setUp(Activity activity) {
        AdsManager manager = AdsManager.getInstance(activity);
        manager.setUnityMsgLister((gameObject, method, json) -> messages.add(gameObject + " " + method + " " + json));
        manager.setGameObjName("Ads");
        manager.setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, false);
        return manager;
    }

    @Test
    public void adEventsReachUnityThroughAdsManager() {
        assertTrue(AppPlateform.isUnity3D());
        AdsManager manager = setUp(Robolectric.buildActivity(Activity.class).setup().get());
        manager.preloadAll();
        shadowOf(Looper.getMainLooper()).idle();
        // One OnAdsLoaded per format, with ad_type 1, 2, 4 and 16; the click below shows 1 is the
        // banner and the rewarded show shows 16 is rewarded.
        assertTrue(messages.contains("Ads OnAdsLoaded {\"ad_type\":\"1\"}"));
        assertTrue(messages.contains("Ads OnAdsLoaded {\"ad_type\":\"2\"}"));
        assertTrue(messages.contains("Ads OnAdsLoaded {\"ad_type\":\"4\"}"));
        assertTrue(messages.contains("Ads OnAdsLoaded {\"ad_type\":\"16\"}"));
        // Cleared so the next assertion sees only the show and click sequence.
        messages.clear();

        manager.showAd(AdsManager.AD_REWARDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.onAdsClicked(AdType.AdTypeBannerAds);
        // The JSON escapes each slash in the reward item name as \/; amount and isskipped are sent
        // as strings, with "0" for a reward that was not skipped.
        assertEquals(List.of("Ads OnAdsExpanded {\"ad_type\":\"16\"}",
                "Ads OnRewarded {\"item_name\":\"\\/6499\\/example\\/rewarded\",\"amount\":\"10\",\"isskipped\":\"0\"}",
                "Ads OnAdsCollapsed {\"ad_type\":\"16\"}", "Ads OnAdsClicked {\"ad_type\":\"1\"}"), messages);

        // With the listener set to null, the later click is dropped without error and the message
        // count stays at 4.
        manager.setUnityMsgLister(null);
        manager.onAdsClicked(AdType.AdTypeBannerAds);
        assertEquals(4, messages.size());
    }

    @Test
    public void failedBannerReachesUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No active network, so showing the banner reports NETWORK_ERROR at once, with no looper
        // idle needed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        setUp(activity).showAd(AdsManager.AD_BANNER);
        assertEquals(List.of("Ads OnAdsFailed {\"ad_type\":\"1\",\"error_msg\":\"NETWORK_ERROR\"}"), messages);
    }
}
