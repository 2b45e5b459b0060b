/*
 * Stand-in for the AdColony SDK (an ad service, not rebuilt here). A zone fills when it was
 * configured and the device has an active network; its answers arrive on the main looper.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    private static final String TAG = "AdColony";
    private static Context context;
    private static final Set<String> zones = new HashSet<>();
    static AdColonyRewardListener rewardListener;

    public static String getSDKVersion() {
        return "stand-in-4.1";
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.d(TAG, "configure appId=" + appId + " zones=" + Arrays.toString(zoneIds));
        context = activity.getApplicationContext();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        Log.d(TAG, "requestInterstitial zone=" + zoneId);
        // Fill depends only on a configured zone and an active network, while the real SDK asks
        // its servers for an ad; without configure() context stays null and nothing fills.
        final boolean fill = context != null && zones.contains(zoneId) && isConnected();
        main().post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            }
        });
        return true;
    }

    private static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
