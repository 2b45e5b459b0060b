/*
 * Adds a reward callback carrying the unit id, the amount and a skipped flag.
 */
package com.common.android.ads.listener;

public interface AdsListenerWithRewarded extends AdsListener {
    void onRewarded(String unitId, int amount, boolean isSkipped);
}
