/*
 * Robolectric tests of the banner: size and placement after showAd, the position setters, hiding
 * and removing, the refresh timer, moving between registered activities, and waiting for a
 * network. Requests are counted from the shadow PublisherAdView's log lines, so each test relies
 * on that shadow logging every loadAd, pause and other call.
 */
package com.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.listener.AdsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    private Activity activity;
    private AdsManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdsManager.getInstance(activity);
        // Every test starts from a banner-only setup.
        manager.setup(AdsManager.AD_BANNER, false);
    }

    @After
    public void tearDown() {
        AdsManager.destroy();
    }

    private View bannerView() {
        // The banner is taken to be the last child added to the content view; null when it has no
        // children.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    /**
     * Counts the shadow's log lines that start with "loadAd", one for each banner request.
     */
    private static int loadRequests() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PublisherAdView")) {
            count += item.msg.startsWith("loadAd") ? 1 : 0;
        }
        return count;
    }

    /**
     * Runs every task already posted to the main looper, such as the show and its callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsMovesHidesAndGoes() {
        manager.showAd(AdsManager.AD_BANNER);
        idle();
        View banner = bannerView();
        int width = manager.getAdBannerWidth(AdsManager.AD_BANNER);
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner is 320 by 50 dp in pixels; at density 2.0 that is 640 by 100.
        assertEquals(Math.round(320 * density), width);
        assertEquals(Math.round(50 * density), manager.getAdBannerHeight(AdsManager.AD_BANNER));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // By default it sits at the bottom, centred, and as wide as the banner.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(width, params.width);
        assertEquals("/6499/example/banner", manager.getAdid(AdsManager.AD_BANNER));
        assertTrue(BannerAds.getInstance().mBanner.isActive());

        manager.setBannerPosition(AdsManager.AD_BANNER, Gravity.TOP);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Setting X and Y switches the gravity to TOP|LEFT and uses the values as pixel margins.
        manager.setBannerPositionXY(10, 20);
        params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        // Setting only Y keeps horizontal centring and sets just the top margin.
        manager.setBannerPositionY(30);
        params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(30, params.topMargin);

        manager.setHidden(AdsManager.AD_BANNER, true);
        // Hidden means GONE, so the banner also takes no layout space.
        assertEquals(View.GONE, banner.getVisibility());
        manager.setHidden(AdsManager.AD_BANNER, false);
        assertEquals(View.VISIBLE, banner.getVisibility());

        manager.removeAd(AdsManager.AD_BANNER);
        assertNull(banner.getParent());
    }

    @Test
    public void refreshIntervalReloadsTheBanner() {
        manager.showAd(AdsManager.AD_BANNER);
        idle();
        int before = loadRequests();
        // A 30000 ms interval: nothing reloads at 29 s, and by 60 s in all there have been two
        // reloads (at 30 and 60 s). An interval of 0 stops the timer.
        manager.setRefreshInterval(AdsManager.AD_BANNER, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(before, loadRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(before + 2, loadRequests());
        manager.setRefreshInterval(AdsManager.AD_BANNER, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(before + 2, loadRequests());
    }

    @Test
    public void showingBannerFollowsRegisteredActivities() {
        manager.showAd(AdsManager.AD_BANNER);
        idle();
        View banner = bannerView();
        // A second resumed activity doesn't take the banner until it is registered.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());

        AdsManager.registerContextForBanner(other.get());
        // Once registered, resuming the other activity moves the banner into it, and pausing it
        // pauses the banner's ad view.
        other.pause().resume();
        assertSame(other.get().findViewById(android.R.id.content), banner.getParent());
        other.pause();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PublisherAdView");
        assertEquals("pause /6499/example/banner", logs.get(logs.size() - 1).msg);
        // Unregistered so the banner list doesn't keep the other activity after the test.
        AdsManager.unRegisterContextForBanner(other.get());
    }

    /**
     * The network retry runs on real time, so the test sleeps; the timeout stops it if the banner
     * never loads.
     */
    @Test(timeout = 60000)
    public void bannerWithoutNetworkWaitsInTheQueue() throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network, preloadAll must report exactly one NETWORK_ERROR and send no
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<AdsErrorCode> failures = new ArrayList<>();
        BannerAds.getInstance().setAdsListener(new AdsListener() {
            public void onAdsLoaded(AdType adType) {}
            public void onAdsFailed(AdType adType, AdsErrorCode errorCode) { failures.add(errorCode); }
            public void onAdsClicked(AdType adType) {}
            public void onAdsExpanded(AdType adType) {}
            public void onAdsCollapsed(AdType adType) {}
        });
        manager.preloadAll();
        idle();
        assertEquals(1, failures.size());
        assertEquals(AdsErrorCode.NETWORK_ERROR, failures.get(0));
        assertEquals(0, loadRequests());

        shadowOf(cm).setActiveNetworkInfo(network);
        // After the network is back, this polls in real time, idling the looper each round, until
        // the queued banner has loaded.
        while (!BannerAds.getInstance().mBanner.isActive()) {
            Thread.sleep(100);
            idle();
        }
        int requests = loadRequests();
        // Eleven more seconds bring no new request, so a loaded banner is not requested again by
        // the queue.
        Thread.sleep(11000);
        idle();
        assertEquals(requests, loadRequests());
    }
}
