/*
 * Covers the AdsTools helpers: the SDK version string, app-store links, screen size and density
 * checks, the network check and manifest meta-data. It also checks the banner and rect context
 * registries, the package list, AdsLog's debug switch and AdUnitEntry parsing. Robolectric shadows
 * stand in for package, connectivity and toast services, so each result can be changed within a
 * test. Screen-dependent results come from the default phone configuration or from the tablet
 * qualifiers on one test.
 */
package com.common.android.ads.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.common.android.ads.platform.multiple.AdUnitEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionNamesTheVendorSdks() {
        // The version string joins name:version pairs with "|".
        assertEquals("AdsSDK:test-ads_sdk-android-lib-v1.1.7.3|Chartboost:stand-in-7.5|Adcolony:stand-in-4.1|GoogleMobileAdsSDK:11.8.0",
                AdsTools.getVersion());
    }

    @Test
    public void appStoreUrlPicksTheStore() {
        String market = "market://details?id=com.example";
        // With no activity resolving the market intent, openAppStore only shows a toast.
        AdsTools.openAppStore(app, market);
        assertEquals("Google Play store is not installed!!!", ShadowToast.getTextOfLatestToast());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.google.android.finsky.activities.MainActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Once a store activity resolves the market URI, the started intent names that activity
        // explicitly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        AdsTools.openAppStore(app, market);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.vending", store.activityInfo.name), started.getComponent());

        AdsTools.openAppStore(app, "amzn://apps/android?p=com.example");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("amzn://apps/android?p=com.example", started.getDataString());

        // Neither an https link nor an empty string starts anything, and together the two calls
        // leave exactly one log entry under tag "TAG".
        AdsTools.openAppStore(app, "https://example.com/app");
        AdsTools.openAppStore(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("TAG").size());
    }

    @Test
    public void phoneScreenAndNetwork() {
        // The default configuration is a phone: no tablet banner size, and room for one rect but
        // not two.
        assertFalse(AdsTools.isTablet(app));
        assertNull(AdsTools.getAdjustBannerSize4Tablet(app));
        assertTrue(AdsTools.isDeviceFit4MultipleRects(app, 1));
        assertFalse(AdsTools.isDeviceFit4MultipleRects(app, 2));
        assertTrue(AdsTools.isNetworkAvailable(app));
        // Clearing the active network info is what makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AdsTools.isNetworkAvailable(app));
        assertEquals(32, AdsTools.getStoreCode(app));
        // An app whose manifest declares no meta-data at all.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(AdsTools.getMetaData(app, "PlatformCode"));
        // With meta-data null, getMetaData gives null and getStoreCode falls back to 0 instead of
        // 32.
        assertEquals(0, AdsTools.getStoreCode(app));
    }

    @Test
    @Config(qualifiers = "w800dp-large-xhdpi")
    public void tabletScreen() {
        assertTrue(AdsTools.isTablet(app));
        assertArrayEquals(new int[] {728, 90}, AdsTools.getAdjustBannerSize4Tablet(app));
        assertTrue(AdsTools.isDeviceFit4MultipleRects(app, 2));
        assertEquals(2f, AdsTools.getDensity(app), 0f);
        // The converters take no context, yet they still follow this test's density of 2.
        assertEquals(100f, AdsTools.convertDpToPixel(50), 0f);
        assertEquals(50f, AdsTools.convertPixelsToDp(100), 0f);
    }

    @Test
    public void registriesKeepEachEntryOnce() {
        // A second register of the same context has no extra effect: one unregister clears it, and
        // the banner and rect registries are separate.
        AdsTools.registerContextForBanner(app);
        AdsTools.registerContextForBanner(app);
        assertTrue(AdsTools.isContextRegisteredForBanner(app));
        assertFalse(AdsTools.isContextRegisteredForRect(app));
        AdsTools.unRegisterContextForBanner(app);
        assertFalse(AdsTools.isContextRegisteredForBanner(app));
        AdsTools.registerContextForRect(app);
        assertTrue(AdsTools.isContextRegisteredForRect(app));
        AdsTools.unRegisterContextForRect(app);

        AdsTools.addActivitiesPkgs("com.example.a");
        AdsTools.addActivitiesPkgs("com.example.a");
        // A repeated package is kept once and null is ignored, leaving a size of 1.
        AdsTools.addActivitiesPkgs(null);
        assertEquals(1, AdsTools.getActivitiesPkg().size());
    }

    @Test
    public void adsLogFollowsTheManifestDebugMode() {
        // DebugMode is read again on every call: the d line before the change is logged and the e
        // line after it is not.
        AdsLog.d(app, "AdsLogTest", "on");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DebugMode", "false");
        AdsLog.e(app, "AdsLogTest", "off");
        assertEquals(1, ShadowLog.getLogsForTag("AdsLogTest").size());
        // A null context counts as not debug.
        assertFalse(AdsLog.isDebug(null));
    }

    @Test
    public void adUnitEntryReadsTheVendor() {
        // A leading number and colon give the vendor and the rest is the id; "ca-app-pub-1:abc"
        // has no numeric prefix, so the vendor is -1 and the whole string is the id.
        AdUnitEntry adColony = new AdUnitEntry("3:vz06e8c32a037749699e7050");
        assertEquals(3, adColony.getVendor());
        assertEquals("vz06e8c32a037749699e7050", adColony.getAdUnitId());
        AdUnitEntry plain = new AdUnitEntry("ca-app-pub-1:abc");
        assertEquals(-1, plain.getVendor());
        assertEquals("ca-app-pub-1:abc", plain.getAdUnitId());
        assertEquals("", new AdUnitEntry("1:").getAdUnitId());
    }
}
