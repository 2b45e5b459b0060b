/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the error codes that
 * its ad listeners receive. errorFor() is the stand-in's own rule for when a request fails.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** The answers of the stand-in arrive on the main looper, as the SDK's do. */
    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** How long a shown full-screen ad stays open before it closes. */
    public static final long SHOW_DURATION_MS = 1000;

    /** -1 when a request for the ad unit loads, else the error code that it fails with. */
    public static int errorFor(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return ERROR_CODE_INVALID_REQUEST;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? -1 : ERROR_CODE_NETWORK_ERROR;
    }
}
