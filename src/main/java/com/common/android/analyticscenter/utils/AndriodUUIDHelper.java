/*
 * Gets the device's advertising id as an MD5 hex string without blocking the caller. A worker
 * thread reads the id, hashes its UTF-8 bytes and formats the hash as 32 hex digits. It then gives
 * the result, or null on any failure, to the static listener on that worker thread.
 */
package com.common.android.analyticscenter.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Reads the Google Play advertising id off the main thread and hands its MD5 to the listener.
 */
public class AndriodUUIDHelper {
    private static final String TAG = "AndriodUUIDHelper";
    /**
     * A single listener shared by every call; it must be set before initGPAdverstingId, or the
     * result is lost.
     */
    private static AndroidUUIDListener listener;

    public static void setListener(AndroidUUIDListener uuidListener) {
        listener = uuidListener;
    }

    public static void initGPAdverstingId(final Context context) {
        // AdvertisingIdClient can't be called on the main thread, so the lookup runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String md5 = null;
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
                    // BigInteger drops leading zeros, so "%032x" pads them back; a digest whose
                    // first byte is 0x0f would otherwise print as 31 digits.
                    md5 = String.format("%032x", new BigInteger(1, digest));
                } catch (Exception e) {
                    Log.e(TAG, "advertising id not available: " + e);
                }
                if (listener != null) {
                    // Called on the worker thread, so a listener that touches views must post to
                    // the main thread itself.
                    listener.onGetGAIDFinish(md5);
                }
            }
        }).start();
    }
}
