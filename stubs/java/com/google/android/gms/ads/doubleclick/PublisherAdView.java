/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a DFP ad view. Once
 * loaded it shows a plain solid placeholder of its ad size.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    private static final String TAG = "PublisherAdView";
    private static final int PLACEHOLDER_COLOR = 0xFF1E88E5;
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // Only the first size is kept, whereas the real view accepts several sizes for one
        // request.
        adSize = adSizes[0];
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + " " + adSize.getWidth() + "x" + adSize.getHeight());
        final int error = AdRequest.errorFor(getContext(), adUnitId);
        AdRequest.main().post(new Runnable() {
            @Override
            public void run() {
                if (error >= 0) {
                    adListener.onAdFailedToLoad(error);
                } else {
                    // A solid colour stands in for the creative that the real view would render.
                    setBackgroundColor(PLACEHOLDER_COLOR);
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }

    public void pause() {
        Log.d(TAG, "pause " + adUnitId);
    }

    public void resume() {
        Log.d(TAG, "resume " + adUnitId);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
        adListener = new AdListener() {
        };
    }
}
