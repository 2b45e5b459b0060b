/*
 * Manages rewarded-video ads as one SingleReward per vendor code. The comma-separated ad ids from
 * metadata are grouped by the code parsed from each, and each group is paired with the app id of
 * the same code. preload and show prefer the code-1 reward and turn to the code-3 one only when
 * code 1 is absent (preload) or not preloaded (show). A failed code-1 load also preloads code 3.
 * isAdsShowing follows the open, open-failed and close callbacks, and activity lifecycle callbacks
 * pause and resume the rewards with the construction activity.
 */
package com.common.android.ads.platform.multiple;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.tools.AdsLog;
import com.common.android.ads.tools.AdsTools;

import java.util.ArrayList;
import java.util.List;

public class MkMultipleRewards extends BaseInterstitial implements MkCustomRewardedVideoListener, Application.ActivityLifecycleCallbacks {
    /**
     * Shared instance built from the first context it is given; onDestroy clears it.
     */
    private static MkMultipleRewards instance;
    private final static String TAG = "MkMultipleRewards";
    private boolean bInited = false;
    /**
     * One reward per vendor code, except that ids whose code parses to -1 never match an existing
     * entry, so each gets its own. The list becomes null after onDestroy.
     */
    private List<SingleReward> mContainer = new ArrayList<>();

    protected MkMultipleRewards(Context context) {
        super(context);
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public static MkMultipleRewards getInstance(Context context) {
        if (instance == null) {
            instance = new MkMultipleRewards(context);
        }
        return instance;
    }

    /**
     * Parses the vendor code from the prefixed id, then looks the reward up by that code.
     */
    private SingleReward getExistedSingleReward(String idWithVendorPrefix) {
        return getExistedSingleReward(AdUnitEntry.paraseVendorCode(idWithVendorPrefix));
    }

    /**
     * Returns the first reward with this vendor code. -1 is treated as no code and never matches.
     */
    private SingleReward getExistedSingleReward(int vendor) {
        if (mContainer != null) {
            for (SingleReward reward : mContainer) {
                if (reward.getVendor() != -1 && reward.getVendor() == vendor) {
                    return reward;
                }
            }
        }
        return null;
    }

    private boolean isAdVendorExists(String idWithVendorPrefix) {
        return getExistedSingleReward(idWithVendorPrefix) != null;
    }

    /**
     * Reads the tablet or phone key, trims it, splits on commas and drops blank pieces, so " a, ,b
     * " gives [a, b]. Returns null when the value is absent or every piece is blank.
     */
    private String[] getAllAdIds() {
        String key = "";
        if (AdsTools.isTablet(context)) {
            key = "Tablet_Rewarded_Zoneid";
        } else {
            key = "Phone_Rewarded_Zoneid";
        }
        String adids = AdsTools.getMetaData(context, key);
        if (adids != null) {
            String[] tmp = adids.trim().split(",");
            if (tmp != null) {
                List<String> list = new ArrayList<>();
                for (String tmpValue : tmp) {
                    if (!TextUtils.isEmpty(tmpValue.trim())) {
                        list.add(tmpValue.trim());
                    }
                }
                if (!list.isEmpty()) {
                    return list.toArray(new String[list.size()]);
                }
            }
        }
        return null;
    }


    /**
     * Same parsing as getAllAdIds, applied to the single app id key.
     */
    private String[] getAllAppIds() {
        String appids = AdsTools.getMetaData(context, "Rewarded AppID");
        if (appids != null) {
            String[] tmp = appids.trim().split(",");
            if (tmp != null) {
                List<String> list = new ArrayList<>();
                for (String tmpValue : tmp) {
                    if (!TextUtils.isEmpty(tmpValue.trim())) {
                        list.add(tmpValue.trim());
                    }
                }
                if (!list.isEmpty()) {
                    return list.toArray(new String[list.size()]);
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole app id string, prefix included, of the first entry whose parsed code
     * equals vendor. No match, an unparseable code or no app ids all give null.
     */
    private String getAppIdByVendorCode(String[] appids, int vendor) {
        if (appids != null && appids.length > 0) {
            for (String s : appids) {
                int tmpCode = AdUnitEntry.paraseVendorCode(s);
                if (tmpCode != -1 && tmpCode == vendor) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The first ad id of a vendor creates a reward whose index equals the container size. Later
     * ids of the same vendor are added to that reward, and its app id is set again, possibly to
     * null. Example: ids "p" and "q" that both parse to code 1 give one reward holding both.
     */
    private void initIds() {
        String adids[] = getAllAdIds();
        String appids[] = getAllAppIds();
        if (adids != null && adids.length > 0) {
            for (int i = 0; i < adids.length; i++) {
                String tmpAdid = adids[i];
                String appid = null;
                if (appids != null) {
                    appid = getAppIdByVendorCode(appids, AdUnitEntry.paraseVendorCode(tmpAdid));
                }
                if (!isAdVendorExists(tmpAdid)) {
                    SingleReward singleReward = new SingleReward.Builder(context).setIndex(mContainer.size()).
                            addAdID(tmpAdid).setAppID(appid).setAdListener(adsListener).setMkCustomRewardedVideoListener(this).build();
                    mContainer.add(singleReward);
                } else {
                    SingleReward singleReward = getExistedSingleReward(tmpAdid);
                    if (singleReward != null) {
                        singleReward.addAdID(tmpAdid);
                        singleReward.setAppID(appid);
                    }
                }
            }
            Log.d(TAG, "Rewards objects count = " + mContainer.size());
        }
    }

    @Override
    public void setAdsListener(AdsListener adsListener) {
        super.setAdsListener(adsListener);
        if (mContainer != null && !mContainer.isEmpty()) {
            for (SingleReward sr : mContainer) {
                sr.setAdsListener(adsListener);
            }
        }
    }

    /**
     * Builds the rewards once. preload calls this but show does not, so show before any preload
     * finds no rewards and returns false.
     */
    @Override
    public void initInterstitial() {
        if (!bInited) {
            initIds();
            bInited = true;
        }
    }

    /**
     * If a code-1 reward exists, it alone is considered, and it is preloaded only when not already
     * preloaded. Code 3 is preloaded here only when no code-1 reward exists. Other codes are never
     * preloaded by this method.
     */
    @Override
    public void preload() {
        initInterstitial();
        SingleReward dfpReward = getExistedSingleReward(1);
        if (dfpReward != null && !dfpReward.isPreloaded()) {
            dfpReward.preload();
        } else if (dfpReward == null) {
            SingleReward adcReward = getExistedSingleReward(3);
            if (adcReward != null && !adcReward.isPreloaded()) {
                adcReward.preload();
            }
        }
    }

    /**
     * True if any reward reports preloaded, even one with a code other than 1 or 3 that show would
     * not pick. False after onDestroy.
     */
    @Override
    public boolean isPreloaded() {
        if (mContainer != null) {
            for (SingleReward singleReward : mContainer) {
                if (singleReward.isPreloaded()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * While an ad is showing, returns true without starting another. Otherwise a preloaded code-1
     * reward wins, then a preloaded code-3 one; with neither, it returns false.
     */
    @Override
    public boolean show() {
        if (!isAdsShowing) {
            SingleReward dfpReward = getExistedSingleReward(1);
            if (dfpReward != null&&dfpReward.isPreloaded()) {
                return dfpReward.show();
            } else {
                SingleReward adcolonyReward = getExistedSingleReward(3);
                if (adcolonyReward != null && adcolonyReward.isPreloaded()) {
                    return adcolonyReward.show();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void setAutoShow(boolean autoshow) {

    }

    @Override
    public boolean isAutoShow() {
        return false;
    }

    /**
     * Destroys and drops the rewards, stops the lifecycle callbacks registered in the constructor,
     * and clears the singleton so getInstance builds a new object.
     */
    @Override
    public void onDestroy() {
        if (mContainer != null && !mContainer.isEmpty()) {
            for (SingleReward sr : mContainer) {
                sr.destroy();
            }
            mContainer.clear();
            mContainer = null;
        }
        if (context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        instance = null;
    }

    @Override
    public void onRewardedVideoAdLoaded(int vendorCode) {

    }

    /**
     * The open, open-failed and close callbacks keep isAdsShowing in step with the ad on screen,
     * and show checks it first.
     */
    @Override
    public void onRewardedVideoAdOpened(int vendorCode) {
        isAdsShowing = true;
    }

    @Override
    public void onRewardedVideoAdOpenedFailed(int vendorCode) {
        isAdsShowing = false;
    }

    @Override
    public void onRewardedVideoAdClosed(int vendorCode) {
        isAdsShowing = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication(int vendorCode) {

    }

    /**
     * Only a code-1 failure whose reward is in the container triggers the code-3 preload. Failures
     * of other codes change nothing.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int vendorCode, String errMessage) {
        SingleReward singleReward = getExistedSingleReward(vendorCode);
        if (singleReward != null) {
            singleReward.getIndex();
            // a failed DFP reward falls back to the AdColony one
            if (vendorCode == 1) {
                SingleReward adcolonyReward = getExistedSingleReward(3);
                if (adcolonyReward != null && !adcolonyReward.isPreloaded()) {
                    adcolonyReward.preload();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Compared by identity with the context given at construction, so only that activity's resume
     * reaches the rewards.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (mContainer != null && activity == context) {
            AdsLog.d(context, TAG, "Mainactivity Remued,resume all rewarded ads");
            for (SingleReward sr : mContainer) {
                sr.resume();
            }
        }
    }

    /**
     * Mirrors onActivityResumed for pause, with the same identity check.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (mContainer != null && activity == context) {
            AdsLog.d(context, TAG, "Mainactivity Remued,pause\u0192 all rewarded ads");
            for (SingleReward sr : mContainer) {
                sr.pause();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
