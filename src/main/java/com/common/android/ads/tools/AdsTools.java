/*
 * Static helpers for an ads SDK: manifest meta-data lookup, screen-width checks that choose banner
 * and rectangle ad sizes in dp, network status, and opening a store page from a URL. It also keeps
 * three process-wide lists, each created lazily on its first add: package names, contexts
 * registered for banner ads and contexts registered for rectangle ads. The register, unregister
 * and query calls for one ad kind all work on the same list. A context therefore reads as
 * registered from its register call until its matching unregister call.
 */
package com.common.android.ads.tools;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AdsTools {
	private static final String TAG = "AdsTools";
    /**
     * Holds contexts registered for rectangle ads; it stays null until the first registration, and
     * the query methods treat that as empty.
     */
    private static List<Context> contextForRectList = null;
    private static List<Context> contextForBannerList = null;
    /**
     * Package names added through addActivitiesPkgs, without duplicates; it is null until the
     * first non-null add, and getActivitiesPkg hands out this same list.
     */
    private static List<String> activitiesPkg = null;

    public static final String SDK_VESION = "test-ads_sdk-android-lib-v1.1.7.3";

    @SuppressLint("NewApi")
	public static boolean isTablet(Context context) {
        // Both large and xlarge devices count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Returns the meta-data value for key as a string, or null when the package lookup fails, the
     * manifest has no meta-data or the key is absent. Any stored type goes through toString, so a
     * boolean true becomes "true", which is what AdsLog.isDebug compares against.
     */
    public static String getMetaData(Context context, String key) {
        String metaValue = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null && bundle.get(key) != null) {
                metaValue = bundle.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return metaValue;
    }

    /**
     * Joins this SDK's version with each ad network's version as name:value pairs separated by
     * '|'; the network versions are asked of those SDKs on every call.
     */
    public static String getVersion() {
        StringBuilder version = new StringBuilder("AdsSDK:");
        version.append(SDK_VESION);
        version.append("|Chartboost:").append(com.chartboost.sdk.Chartboost.getSDKVersion());
        version.append("|Adcolony:").append(com.adcolony.sdk.AdColony.getSDKVersion());
        version.append("|GoogleMobileAdsSDK:").append("11.8.0");
        return version.toString();
    }

    public static float getDensity(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Null is ignored, and a name already present is not added twice.
     */
    public static void addActivitiesPkgs(String pkg){
        if(pkg != null){
            if(activitiesPkg == null){
                activitiesPkg = new ArrayList<String>();
            }
            if(!activitiesPkg.contains(pkg)){
                activitiesPkg.add(pkg);
            }
        }
    }

    /**
     * Returns null if no package was ever added, so callers must check before iterating.
     */
    public static List<String> getActivitiesPkg(){
        return activitiesPkg;
    }

    public static int getStoreCode(Context context) {
        // 32 is kept only if the package lookup throws. A missing "PlatformCode" key yields
        // getInt's default of 0, as does a manifest without meta-data.
        int channelCode = 32;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelCode = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("PlatformCode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelCode;
    }

    /**
     * Picks a banner size from the screen width in dp: 728 dp or wider gives 728x90, between 320
     * and 728 dp gives 468x60, and 320 dp or narrower gives null. For example, 1080 px at density
     * 2.625 is about 411 dp, so {468, 60} is returned.
     */
    public static int[] getAdjustBannerSize4Tablet(Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The pixel width comes from the context, but the conversion uses the system display
        // density rather than the context's resources.
        float dp = convertPixelsToDp(metrics.widthPixels);
        Log.d(TAG, "dp = " + dp);
        int[] adjustedSize = null;
        if(dp >= 728) {
            adjustedSize = new int[] {728, 90};
        }else if(dp > 320 && dp < 728){
            adjustedSize =  new int[] {468,60};
        }
        return adjustedSize;
    }

    /**
     * True only when the width in dp is strictly greater than 300 dp per ad; with adsCount 2, a
     * 600 dp screen fails and a 601 dp screen passes. An adsCount of zero or less passes on any
     * positive width.
     */
    public static boolean isDeviceFit4MultipleRects(Context context, int adsCount){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dpWidth = convertPixelsToDp(metrics.widthPixels);
        Log.d(TAG, "dp = " + dpWidth);
        return dpWidth > (adsCount * 300);
    }

    /**
     * Divides by the system density; at density 2.0, 720 px gives 360 dp.
     */
    public static float convertPixelsToDp(float px){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float dp = px / metrics.density;
        return dp;
    }

    /**
     * Inverse of convertPixelsToDp, using the same system density.
     */
    public static float convertDpToPixel(float dp){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * metrics.density;
        return px;
    }

    /**
     * Adds the context only once; contains relies on Context equality, so registering the same
     * instance again leaves the list unchanged.
     */
    public static void registerContextForBanner(Context context){
        if(context != null) {
            if(contextForBannerList == null){
                contextForBannerList = new ArrayList<Context>();
            }
            if(!contextForBannerList.contains(context)){
                Log.d(TAG, "++ => registerContextForBanner,context = " + context);
                contextForBannerList.add(context);
            }
        }
    }
    /**
     * Does nothing for null, for a context that was never registered, or before the list exists.
     */
    public static void unRegisterContextForBanner(Context context){
        if(context != null){
            if(contextForBannerList != null && contextForBannerList.contains(context)){
                Log.d(TAG, "-- => unRegisterContextForBanner,context = " + context);
                contextForBannerList.remove(context);
            }
        }
    }

    /**
     * False for a null context or before any banner registration.
     */
    public static boolean isContextRegisteredForBanner(Context context){
        boolean bret = false;
        if(contextForBannerList != null && context != null){
            bret = contextForBannerList.contains(context);
        }
        return bret;
    }

    /**
     * Same rules as the banner registration, but on the separate rectangle list, so one context
     * may be registered for both.
     */
    public static void registerContextForRect(Context context){
        if(context != null) {
            if(contextForRectList == null){
                contextForRectList = new ArrayList<Context>();
            }
            if(!contextForRectList.contains(context)){
                Log.d(TAG, "++ => registerContextForRect,context = " + context);
                contextForRectList.add(context);
            }
        }
    }
    public static void unRegisterContextForRect(Context context){
        if(context != null){
            if(contextForRectList != null && contextForRectList.contains(context)){
                Log.d(TAG, "-- => unRegisterContextForRect,context = " + context);
                contextForRectList.remove(context);
            }
        }
    }

    public static boolean isContextRegisteredForRect(Context context){
        boolean bret = false;
        if(contextForRectList != null && context != null){
            bret = contextForRectList.contains(context);
        }
        return bret;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is reported
        // as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Opens appURL in the first activity that the store package com.android.vending exposes for
     * it; other apps that could handle the URL are never chosen. If no such activity resolves,
     * only a short toast is shown.
     */
    private static void openGooglePlay(Context context, String appURL) {
        boolean marketFound = false;
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));

        //find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (final ResolveInfo otherApp: otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                // Stops at the first match, so only one store activity is launched.
                marketFound = true;
                break;
            }
        }
        //if GooglePlay did not exist on device
        if (!marketFound) {
            Toast.makeText(context, "Google Play store is not installed!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the URL in whatever activity handles it; NEW_TASK lets a non-activity context start
     * it, and a missing handler shows a toast instead of throwing.
     */
    private static void openAmazonAppStore(Context context, String appUrl){
        try {
            final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(context, "Amazon App Store is not installed!!!", Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void openAppStore(Context context, String appUrl){
        if(!TextUtils.isEmpty(appUrl)) {
            if (appUrl.startsWith("market")) {
                openGooglePlay(context, appUrl);
            } else if (appUrl.startsWith("amzn")) {
                openAmazonAppStore(context, appUrl);
            }else{
                Log.e("TAG", "Can not open appUrl = " + appUrl + " through local apps");
            }
        }
    }
}
