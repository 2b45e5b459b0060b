package com.common.android.ads;

/**
 * Why an ad failed, as the ad units report it to their AdsListener.
 */
public enum AdsErrorCode {
    INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL;

    /**
     * Maps a vendor's error code (0 internal, 1 invalid request, 2 network, 3 no fill) onto a
     * reason; an unknown code is an internal error.
     */
    public static AdsErrorCode fromErrorCode(int errorCode) {
        return errorCode >= 0 && errorCode < values().length ? values()[errorCode] : INTERNAL_ERROR;
    }
}
