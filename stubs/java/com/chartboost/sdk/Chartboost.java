/*
 * Stand-in for the Chartboost SDK (an ad service, not rebuilt here): it logs what the
 * cross-promotion was started with.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d("Chartboost", "startWithAppId appId=" + appId + " appSignature=" + appSignature + " activity=" + activity);
    }

    public static String getSDKVersion() {
        return "stand-in-7.5";
    }
}
