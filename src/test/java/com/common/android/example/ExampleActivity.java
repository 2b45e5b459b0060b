/*
 * Builds a vertical layout as the activity's whole content, starts analytics for three services,
 * and sends one event and one screen view. It then sets up ads of four kinds, preloads them and
 * shows the banner. Each ad load reported back clears the layout and asks RectAds to fill it
 * again. onDestroy releases both singletons.
 */
package com.common.android.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.RectAds;
import com.common.android.ads.listener.AdsListener;
import com.common.android.analyticscenter.AnalyticsCenter;

/** The activity an app writes: analytics, a banner, and two rect ads in a layout of its own. */
public class ExampleActivity extends Activity implements AdsListener {
    /**
     * Serves as the content view and as the container for the rect ads; ExampleRun counts its
     * children.
     */
    private LinearLayout rectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rectLayout = new LinearLayout(this);
        rectLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rectLayout);

        AnalyticsCenter analytics = AnalyticsCenter.getInstace();
        analytics.startSession(this, AnalyticsCenter.FLURRY | AnalyticsCenter.GOOGLE | AnalyticsCenter.FIREBASE);
        analytics.sendEvent(AnalyticsCenter.CATEGORY_SESSION, "resume", "example", 1);
        analytics.sendScreenEvent(this, "example_home");

        AdsManager ads = AdsManager.getInstance(this);
        ads.setup(AdsManager.AD_BANNER | AdsManager.AD_RECT | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, false);
        // Registered before preloadAll starts any load, so load results can reach onAdsLoaded.
        RectAds.getInstance().setAdsListener(this);
        ads.preloadAll();
        ads.showAd(AdsManager.AD_BANNER);
    }

    @Override
    public void onAdsLoaded(AdType adType) {
        // adType is not checked, so every kind of load refills the layout; clearing first keeps
        // earlier rect views from piling up.
        rectLayout.removeAllViews();
        RectAds.getInstance().showAdIn(2, 16, rectLayout);
    }

    @Override
    public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
    }

    @Override
    public void onAdsClicked(AdType adType) {
    }

    @Override
    public void onAdsExpanded(AdType adType) {
    }

    @Override
    public void onAdsCollapsed(AdType adType) {
    }

    @Override
    protected void onDestroy() {
        AdsManager.destroy();
        AnalyticsCenter.destroy();
        super.onDestroy();
    }
}
