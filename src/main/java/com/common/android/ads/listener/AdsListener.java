/*
 * Callbacks an ad unit sends to the app; each one names the AdType of the unit that raised it.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;

public interface AdsListener {
    void onAdsLoaded(AdType adType);

    void onAdsFailed(AdType adType, AdsErrorCode errorCode);

    void onAdsClicked(AdType adType);

    void onAdsExpanded(AdType adType);

    void onAdsCollapsed(AdType adType);
}
