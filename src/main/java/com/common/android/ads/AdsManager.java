/*
 * Acts as a single entry point that routes ad calls, chosen by an integer type, to the banner,
 * rect, interstitial and rewarded singletons. On Android or Unity it uses the Java ad classes, and
 * elsewhere it uses the JNI wrappers. Under Unity it registers itself as their listener and relays
 * each callback as a JSON message, addressed to gameObjName, through unityMessageListener. It also
 * keeps per-format request queues. A daemon timer posts a message every 5 seconds to a main-looper
 * handler, which drains the head of the banner queue. Call setup first, because it creates the
 * format singletons and starts the timer; static destroy tears both down.
 */
package com.common.android.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.common.android.ads.jni.BannerAdsJni;
import com.common.android.ads.jni.InterstitialAdsJni;
import com.common.android.ads.jni.RewardedAdsJni;
import com.common.android.ads.listener.AdsListenerWithRewarded;
import com.common.android.ads.platform.multiple.SingleBanner;
import com.common.android.ads.platform.multiple.SingleInterstitial;
import com.common.android.ads.platform.multiple.SingleRect;
import com.common.android.ads.platform.multiple.SingleReward;
import com.common.android.ads.tools.AdsLog;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.listener.UnityMessageListener;
import com.common.android.analyticscenter.utils.AppPlateform;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager implements AdsListenerWithRewarded {
    private static AdsManager instance = null;
    private Context context;
    /**
     * These are bit flags for setup, so they can be combined with OR; for example AD_BANNER |
     * AD_REWARDED = 17 enables banners and rewarded ads, since 17 & 1 == 1 and 17 & 16 == 16.
     * setup tests AD_NATIVEBANNER nowhere.
     */
    public static final int AD_BANNER = 1, AD_RECT = 2, AD_INTERSTITIAL = 4, AD_REWARDED = 16;
    public static final int AD_NATIVEBANNER = 32;

    private String gameObjName;

    private static final String TAG = "AdsManager";
    /**
     * Appended with no separator to the application package name in registerAlarmBroadcast to form
     * the alarm broadcast action.
     */
    private static final String ACTION_ALARM_REPAT_5 = "ACTION_ALARM_REPAT_5";

    private AdsManager(Context context) {
        this.context = context;
    }

    /**
     * This lazy singleton is not synchronized; the context from the first call is kept for the
     * manager's lifetime, and contexts passed later are ignored until static destroy clears
     * instance.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    /**
     * Reads the app id and signature from manifest meta-data and starts the cross-promotion SDK
     * with them; the cast requires the stored context to be an Activity, otherwise a
     * ClassCastException is thrown.
     */
    private void cbcpConfig() {
        String appid = AdsTools.getMetaData(context, "Crosspromotion AppID");
        String sig = AdsTools.getMetaData(context, "Crosspromotion Signature");
        String idInfo = "APP_ID_KEY :" + appid + "; APP_SIGNATURE :" + sig;
        Log.d(TAG, "CBCP cofing:" + idInfo);
        Chartboost.startWithAppId((Activity) context, appid, sig);
    }

    /**
     * Each format whose bit is set in adType gets the debug flag, which through
     * getInstance(context) also creates that format's singleton. Only under Unity is this manager
     * set as the listener, so the JSON callbacks below fire only there. The JNI branch has no rect
     * case, so AD_RECT is ignored off Android and Unity.
     */
    public void setup(@NonNull int adType, @NonNull boolean bDebugMode) {
        AdsLog.d(context, TAG, "----------Ads sdk setup------------");
        if (AppPlateform.isAndroid() || AppPlateform.isUnity3D()) {
            if ((adType & AD_BANNER) == AD_BANNER) {
                BannerAds.getInstance(context).setDebugMode(bDebugMode);
                if (AppPlateform.isUnity3D())
                    BannerAds.getInstance(context).setAdsListener(this);
            }
            if ((adType & AD_RECT) == AD_RECT) {
                RectAds.getInstance(context).setDebugMode(bDebugMode);
                if (AppPlateform.isUnity3D())
                    RectAds.getInstance(context).setAdsListener(this);
            }
            if ((adType & AD_INTERSTITIAL) == AD_INTERSTITIAL) {
                InterstitialAds.getInstance(context).setDebugMode(bDebugMode);
                if (AppPlateform.isUnity3D())
                    InterstitialAds.getInstance(context).setAdsListener(this);
            }
            if ((adType & AD_REWARDED) == AD_REWARDED) {
                RewardedAds.getInstance(context).setDebugMode(bDebugMode);
                if (AppPlateform.isUnity3D())
                    RewardedAds.getInstance(context).setAdsListener(this);
            }
        } else {
            if ((adType & AD_BANNER) == AD_BANNER)
                BannerAdsJni.getInstance(context).setDebugMode(bDebugMode);
            if ((adType & AD_INTERSTITIAL) == AD_INTERSTITIAL)
                InterstitialAdsJni.getInstance(context).setDebugMode(bDebugMode);
            if ((adType & AD_REWARDED) == AD_REWARDED)
                RewardedAdsJni.getInstance(context).setDebugMode(bDebugMode);
        }
        // Runs on every path, including the JNI one; it is idempotent, so calling setup again does
        // not start a second timer.
        initTimerAndHandler();
    }

    private UnityMessageListener unityMessageListener;

    public UnityMessageListener getUnityMsgLister() {
        return unityMessageListener;
    }

    public void setUnityMsgLister(UnityMessageListener unityMsgLister) {
        this.unityMessageListener = unityMsgLister;
    }

    /**
     * Skips any format whose no-argument getInstance() is null, so only formats created earlier by
     * setup preload; it then starts cross-promotion on every call.
     */
    public void preloadAll() {
        if (BannerAds.getInstance() != null) {
            BannerAds.getInstance().preload();
        }
        if (RectAds.getInstance() != null) {
            RectAds.getInstance().preload();
        }
        if (InterstitialAds.getInstance() != null) {
            InterstitialAds.getInstance().preload();
        }
        if (RewardedAds.getInstance() != null) {
            RewardedAds.getInstance().preload();
        }
        cbcpConfig();
    }

    @Deprecated
    protected void preloadAd(int adType) {
        // getAdType turns the raw int into an AdType, and values it does not recognise map to
        // AdTypeNone, which falls to default and does nothing.
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    BannerAds.getInstance().preload();
                }
                break;
            case AdTypeRectAds:
                if (RectAds.getInstance() != null) {
                    RectAds.getInstance().preload();
                }
                break;
            case AdTypeInterstitialAds:
                if (InterstitialAds.getInstance() != null) {
                    InterstitialAds.getInstance().preload();
                }
                break;
            case AdTypeRewardedAds:
                if (RewardedAds.getInstance() != null) {
                    RewardedAds.getInstance().preload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A banner reports true as soon as its singleton exists, because show() gives no result;
     * interstitial and rewarded return their own show() result. Rect, native and unknown types
     * return false.
     */
    public boolean showAd(int adType) {
        boolean bRet = false;
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    BannerAds.getInstance().show();
                    bRet = true;
                }
                break;
            case AdTypeInterstitialAds:
                if (InterstitialAds.getInstance() != null) {
                    bRet = InterstitialAds.getInstance().show();
                }
                break;
            case AdTypeRewardedAds:
                if (RewardedAds.getInstance() != null) {
                    bRet = RewardedAds.getInstance().show();
                }
                break;
            default:
                break;
        }
        return bRet;
    }

    /**
     * Tears down the four format singletons but, unlike static destroy, leaves the timer, handler
     * and this manager instance in place.
     */
    public void destory() {
        if (BannerAds.getInstance() != null) {
            BannerAds.getInstance().onDestroy();
        }
        if (RectAds.getInstance() != null) {
            RectAds.getInstance().onDestroy();
        }
        if (InterstitialAds.getInstance() != null) {
            InterstitialAds.getInstance().onDestroy();
        }
        if (RewardedAds.getInstance() != null) {
            RewardedAds.getInstance().onDestroy();
        }
    }

    /**
     * Only banners can be removed; every other type is ignored.
     */
    public void removeAd(int adType) {
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    BannerAds.getInstance().remove();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inverts the flag, so bHidden = true calls setVisible(false).
     */
    @Deprecated
    protected void setHidden(int adType, boolean bHidden) {
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    BannerAds.getInstance().setVisible(!bHidden);
                }
                break;
            default:
                break;
        }
    }

    /**
     * bannerPosition is passed to BannerAds.setLayout unchanged; non-banner types are ignored.
     */
    public void setBannerPosition(int adType, int bannerPosition) {
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    BannerAds.getInstance().setLayout(bannerPosition);
                }
                break;
            default:
                break;
        }
    }

    public void setBannerPositionXY(int x, int y) {
        if (BannerAds.getInstance() != null) {
            BannerAds.getInstance().setPosition(x, y);
        }
    }

    public void setBannerPositionY(int y) {
        if (BannerAds.getInstance() != null) {
            BannerAds.getInstance().setPositionVertical(y);
        }
    }

    /**
     * adType is not read; the result is 0 whenever no banner singleton exists, and the same holds
     * for getAdBannerHeight.
     */
    public int getAdBannerWidth(int adType) {
        return BannerAds.getInstance() != null ? BannerAds.getInstance().getAdViewWidth() : 0;
    }

    public int getAdBannerHeight(int adType) {
        return BannerAds.getInstance() != null ? BannerAds.getInstance().getAdViewHeight() : 0;
    }

    /**
     * Returns "" for a missing singleton, for the rewarded, rect and unknown types, and when the
     * platform reports a null id, so callers never receive null.
     */
    public String getAdid(int adType) {
        String id = "";
        switch (getAdType(adType)) {
            case AdTypeBannerAds:
                if (BannerAds.getInstance() != null) {
                    id = BannerAds.getInstance().mBanner.getAdId();
                }
                break;
            case AdTypeInterstitialAds:
                if (InterstitialAds.getInstance() != null) {
                    id = InterstitialAds.getInstance().mInterstitial.getAdId();
                }
                break;
            case AdTypeRewardedAds:
                if (RewardedAds.getInstance() != null) {
                }
                break;
            default:
                break;
        }
        if (id == null)
            id = "";
        return id;
    }

    /**
     * The first matching AdType value wins, and any int that matches none of them yields
     * AdTypeNone.
     */
    private AdType getAdType(int adType) {
        return adType == AdType.AdTypeBannerAds.getValue() ? AdType.AdTypeBannerAds
                : adType == AdType.AdTypeInterstitialAds.getValue() ? AdType.AdTypeInterstitialAds
                : adType == AdType.AdTypeRewardedAds.getValue() ? AdType.AdTypeRewardedAds
                : adType == AdType.AdTypeNativeAds.getValue() ? AdType.AdTypeNativeAds
                : adType == AdType.AdTypeNone.getValue() ? AdType.AdTypeNone
                : adType == AdType.AdTypeRectAds.getValue() ? AdType.AdTypeRectAds
                : AdType.AdTypeNone;
    }

    /**
     * Only a banner type is honoured; interval is forwarded unchanged to BannerAds.
     */
    public void setRefreshInterval(int adType, int interval) {
        if (getAdType(adType) == AdType.AdTypeBannerAds) {
            if (BannerAds.getInstance() != null) {
                BannerAds.getInstance().setRefreshInterval(interval);
            }
        }
    }

    /**
     * This name is the target object of every Unity message sent below; it is null until
     * setGameObjName is called.
     */
    public String getGameObjName() {
        return gameObjName;
    }

    public void setGameObjName(String gameObjName) {
        this.gameObjName = gameObjName;
    }

    public static void registerContextForBanner(Context context) {
        AdsTools.registerContextForBanner(context);
    }

    public static void unRegisterContextForBanner(Context context) {
        AdsTools.unRegisterContextForBanner(context);
    }

    /**
     * All relay callbacks are synchronized on this manager and send nothing while
     * unityMessageListener is null. The payload is {"ad_type": "<value>"}, with AdType.getValue()
     * written as a string.
     */
    @Override
    synchronized public void onAdsClicked(AdType adType) {
        Log.d(TAG, "call back onAdsClicked----" + adType);
        if (unityMessageListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", String.valueOf(adType.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = jsonObject.toString();
            unityMessageListener.sendMessage(getGameObjName(), "OnAdsClicked", msg);
        }
    }

    @Override
    synchronized public void onAdsCollapsed(AdType adType) {
        Log.d(TAG, "call back onAdsCollapsed----" + adType);
        if (unityMessageListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", String.valueOf(adType.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = jsonObject.toString();
            unityMessageListener.sendMessage(getGameObjName(), "OnAdsCollapsed", msg);
        }
    }

    @Override
    synchronized public void onAdsExpanded(AdType adType) {
        Log.d(TAG, "call back onAdsExpanded----" + adType);
        if (unityMessageListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", String.valueOf(adType.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = jsonObject.toString();
            unityMessageListener.sendMessage(getGameObjName(), "OnAdsExpanded", msg);
        }
    }

    @Override
    synchronized public void onAdsLoaded(AdType adType) {
        Log.d(TAG, "call back onAdsLoaded----" + adType);
        if (unityMessageListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", String.valueOf(adType.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = jsonObject.toString();
            unityMessageListener.sendMessage(getGameObjName(), "OnAdsLoaded", msg);
        }
    }

    /**
     * Adds error_msg from errorCode.toString(); if a put throws, the partly filled object is still
     * sent.
     */
    @Override
    synchronized public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
        Log.d(TAG, "call back onAdsFailed----" + adType);
        if (unityMessageListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_type", String.valueOf(adType.getValue()));
                jsonObject.put("error_msg", errorCode.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = jsonObject.toString();
            unityMessageListener.sendMessage(getGameObjName(), "OnAdsFailed", msg);
        }
    }

    /**
     * Here the send sits inside the try, so a JSONException drops the message entirely. For
     * example, amount 3 and isSkipped false give {"item_name": unitId, "amount": "3", "isskipped":
     * "0"}.
     */
    @Override
    synchronized public void onRewarded(String unitId, int amount, boolean isSkipped) {
        Log.d(TAG, "call back onRewarded----");
        if (unityMessageListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_name", unitId);
                jsonObject.put("amount", String.valueOf(amount));
                jsonObject.put("isskipped", String.valueOf(isSkipped ? 1 : 0));
                String msg = jsonObject.toString();
                unityMessageListener.sendMessage(getGameObjName(), "OnRewarded", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The format singletons are destroyed first, then the timer and handler are released. Clearing
     * instance makes the next getInstance(context) build a fresh manager, which needs setup again
     * to restart the timer.
     */
    public static void destroy() {
        if (BannerAds.getInstance() != null) {
            BannerAds.getInstance().onDestroy();
        }

        if (InterstitialAds.getInstance() != null) {
            InterstitialAds.getInstance().onDestroy();
        }

        if (RewardedAds.getInstance() != null) {
            RewardedAds.getInstance().onDestroy();
        }

        if (RectAds.getInstance() != null) {
            RectAds.getInstance().onDestroy();
        }

        if (instance != null) {
            instance.releaseTimerAndHandler();
        }
        instance = null;
    }

    /**
     * Pending per-format requests, fed by cacheToQueue and removeFromQueue; entries are compared
     * with equals() through contains, so duplicates are not added.
     */
    private List<SingleBanner> cacheBannersQueue = new ArrayList<>();
    private List<SingleInterstitial> cacheInterstitialsQueue = new ArrayList<>();
    private List<SingleReward> cacheRewardsQueue = new ArrayList<>();
    private List<SingleRect> cacheRectsQueue = new ArrayList<>();

    private boolean mRunning = true;
    private Thread mThread;

    /**
     * A null argument is ignored. An object is added to every list whose type it matches that does
     * not already hold it.
     */
    public synchronized void cacheToQueue(Object object) {
        if (object != null) {
            if (object instanceof SingleBanner && !cacheBannersQueue.contains(object))
                cacheBannersQueue.add((SingleBanner) object);
            if (object instanceof SingleInterstitial && !cacheInterstitialsQueue.contains(object))
                cacheInterstitialsQueue.add((SingleInterstitial) object);
            if (object instanceof SingleReward && !cacheRewardsQueue.contains(object))
                cacheRewardsQueue.add((SingleReward) object);
            if (object instanceof SingleRect && !cacheRectsQueue.contains(object))
                cacheRectsQueue.add((SingleRect) object);
        }
    }

    /**
     * Removes the object from each matching list that contains it; objects that are absent or null
     * leave the lists unchanged.
     */
    public synchronized void removeFromQueue(Object object) {
        if (object != null) {
            if (object instanceof SingleBanner && cacheBannersQueue.contains(object))
                cacheBannersQueue.remove(object);
            if (object instanceof SingleInterstitial && cacheInterstitialsQueue.contains(object))
                cacheInterstitialsQueue.remove(object);
            if (object instanceof SingleReward && cacheRewardsQueue.contains(object))
                cacheRewardsQueue.remove(object);
            if (object instanceof SingleRect && cacheRectsQueue.contains(object))
                cacheRectsQueue.remove(object);
        }
    }

    /**
     * Runs on the main thread through mHandler, or in the alarm receiver. Only the head banner is
     * handled on each tick: pickFromQueue is called on it, and it is removed only once isActive()
     * is true, so an inactive head is retried 5 seconds later and blocks the entries behind it.
     */
    private void handleRequestInQueue() {
        if (!cacheBannersQueue.isEmpty()) {
            SingleBanner singleBanner = cacheBannersQueue.get(0);
            singleBanner.pickFromQueue();
            if (singleBanner.isActive())
                removeFromQueue(singleBanner);
        }
        if (!cacheBannersQueue.isEmpty()) {
        }
        if (!cacheBannersQueue.isEmpty()) {
        }
        if (!cacheBannersQueue.isEmpty()) {
        }
    }

    private AlarmBroadcastReceiver mAlarmBroadcastReceiver;
    private String mAlarmAction;

    /**
     * registerAlarmBroadcast must run first because it sets mAlarmAction, which the Intent uses.
     * The alarm wakes the device on elapsed realtime, fires first 5000 ms from now and then every
     * 5000 ms.
     */
    private void startAlarmService() {
        registerAlarmBroadcast();
        Intent intent = new Intent(mAlarmAction);
        mAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        long firstime = SystemClock.elapsedRealtime() + 5 * 1000;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, 5 * 1000, mAlarmIntent);
    }

    /**
     * The receiver is registered only once; later calls keep the existing receiver and action.
     */
    private void registerAlarmBroadcast() {
        if (mAlarmBroadcastReceiver == null) {
            mAlarmBroadcastReceiver = new AlarmBroadcastReceiver();
            mAlarmAction = context.getApplicationInfo().packageName + AdsManager.ACTION_ALARM_REPAT_5;
            IntentFilter intentFilter = new IntentFilter(mAlarmAction);
            context.registerReceiver(mAlarmBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Unregisters the receiver, then cancels the repeating alarm with the same PendingIntent and
     * clears both fields, so registerAlarmBroadcast can register again.
     */
    private void unRegisterAlarmBroadcast() {
        if (mAlarmBroadcastReceiver != null) {
            context.unregisterReceiver(mAlarmBroadcastReceiver);
            if (mAlarmIntent != null) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(mAlarmIntent);
                mAlarmIntent = null;
            }
            mAlarmBroadcastReceiver = null;
        }
    }

    private PendingIntent mAlarmIntent;

    /**
     * Broadcasts whose action differs from mAlarmAction are ignored; a match drains the queue
     * exactly like a timer tick.
     */
    private class AlarmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(mAlarmAction) && mAlarmAction.equals(action)) {
                AdsLog.d(context, TAG, "------------------Alarm-----------------" + action);
                handleRequestInQueue();
            }
        }
    }

    private Handler mHandler;
    private Timer mTimer;

    /**
     * The timer is cancelled before the handler's pending messages are dropped, and both fields
     * are nulled so initTimerAndHandler can create new ones later.
     */
    private void releaseTimerAndHandler() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(70002);
            mHandler = null;
        }
    }

    /**
     * The handler is bound to the main looper, so queue processing always runs on the UI thread,
     * whichever thread the timer uses. The message code the handler checks must match the one the
     * timer sends.
     */
    private void initTimerAndHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 70002) {
                        handleRequestInQueue();
                    }
                }
            };
        }
        if (mTimer == null) {
            // A daemon timer, so it does not keep the process alive. scheduleAtFixedRate waits
            // 10000 ms before the first tick, then fires every 5000 ms and catches up on ticks it
            // missed.
            mTimer = new Timer(true);
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    AdsLog.d(context, TAG, "------------------Alarm-----------------");
                    // Read once: releaseTimerAndHandler() may null the field while this tick runs.
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(70002);
                    }
                }
            }, 10000, 5 * 1000);
        }
    }
}
