/*
 * Starts the Flurry, Google Analytics and Firebase SDKs for an app through a lazily created shared
 * instance, and forwards events, screen views, ad events and device-ID dimensions to whichever of
 * them were started. startSession must run first: it stores the context, reads tracker keys from
 * manifest meta-data, sets the per-SDK init flags, and then starts the install-referrer lookup and
 * the advertising-ID request. Each send method checks those flags, so nothing is forwarded to an
 * SDK that was not started. In debug mode no SDK is started, and events go to DebugUtil toasts and
 * logs instead. endSession clears the flags again, and destroy drops the shared instance.
 */
package com.common.android.analyticscenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.android.analytics.Analytics;
import com.common.android.analytics.AnalyticsUtils;
import com.common.android.analyticscenter.utils.AndriodUUIDHelper;
import com.common.android.analyticscenter.utils.AndroidUUIDListener;
import com.common.android.analyticscenter.utils.BaseApplication;
import com.common.android.analyticscenter.utils.DebugUtil;
import com.common.android.analyticscenter.utils.Util;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single entry point that initialises Flurry, Google Analytics and Firebase
 * (configured through meta-data in AndroidManifest.xml) and forwards events to them.
 **/

public class AnalyticsCenter implements AndroidUUIDListener, Application.ActivityLifecycleCallbacks{
    /**
     * Created only when a non-blank tracker ID is found outside debug mode; set to null again by
     * endSession.
     */
    protected GoogleAnalytics analytics;
    protected Tracker tracker;

    public final static  String VESION = "test-analytics_sdk-android-lib-v1.0.17.2";
    /**
     * Shared instance returned by getInstace and cleared by destroy.
     */
    protected static AnalyticsCenter mInstance;
    private static final String TAG = "AnalyticsCenter";
    public static final String CATEGORY_ADS = "ads";
    public static final String CATEGORY_CROSS = "CrossPromotion";
    public static final String CATEGORY_APP = "App";
    public static final String CATEGORY_IAP = "IAP";
    public static final String CATEGORY_MODULE = "module";
    public static final String CATEGORY_SESSION = "session";

    protected final static String CATEGORY_DEFAULT = "Default";
    protected final static String CATEGORY_USER = "UserEvent";

    /**
     * SDK selectors are bit flags meant to be OR-ed together, e.g. FLURRY | GOOGLE | FIREBASE =
     * 0x01 | 0x04 | 0x40 = 0x45, which is tested bit by bit in startSession.
     */
    private final static int ANYSDK = 0X10;
    protected final static int COMSCORE = 0x20;
    protected final static String GOOGLEANALYTICS_VERSION_KEY = "com.google.android.gms.version";

    public final static String C2_VALUE = "Comscore_c2_value";
    public final static String PUBLISHER_SECRET = "Comscore_publisher_secret";

    public final static int FLURRY = 0X01;
    public final static int GOOGLE = 0X04;
    public final static int QUANTCAST = 0X08;
    public final static int FIREBASE = 0X40;

    /**
     * Names of the manifest meta-data entries whose values Util.getMetaData returns as each SDK's
     * key or tracker ID.
     */
    public static final String FLURRY_KEY = "Analytics Platform1";
    public static final String GOOGLEANALYTICS_TRACKERID = "Analytics Platform2";
    public static final String QUANTCAST_API_KEY = "Analytics Platform4";
    public static final String FIREBASE_KEY = "Analytics Platform3";

    protected Context mContext;
    protected boolean mIsFlurryInited = false;
    protected boolean mIsAnalyticsInited = false;
    protected boolean mIsGoogleInited = false;
    protected boolean mIsComScoreInit = false;
    /**
     * When true, startSession starts no SDK and every send method routes to DebugUtil or the log
     * instead.
     */
    protected boolean mIsDubug = false;
    protected boolean mIsQuantcastInited = false;
    protected boolean mIsAnySDKInited = false;
    protected boolean mIsFireBaseInited = false;
    protected boolean mIsDeviceIdInited = false;

    protected FirebaseAnalytics mFirebaseAnalytics;

    private InstallReferrerClient mReferrerClient;

    protected int mPlateform = COMSCORE;

    /**
     * Each SDK constant requested through startSession, added even in debug mode and added again
     * on every repeated call, so duplicates are possible; it is passed to DebugUtil to describe
     * what was requested.
     */
    private List<Integer> mInitedSDKList = new ArrayList<Integer>();


    protected AnalyticsCenter(){

    }

    /**
     * Builds the instance on the first call and returns that same object until destroy sets it
     * back to null.
     */
    public static AnalyticsCenter getInstace(){
        if (mInstance == null){
            mInstance = new AnalyticsCenter();
        }
        return mInstance;
    }

    public void setPlateform(int platfrom){
        // Only COMSCORE (0x20) or COMSCORE | FLURRY (0x21) are stored; any other value is ignored
        // and the previous value is kept.
        if(platfrom == COMSCORE || platfrom == (COMSCORE | FLURRY)){
            this.mPlateform = platfrom;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void startAllSession(Context c) {
        // Keeps the first context it was given, so a later call with a different context still
        // starts the SDKs on the original one.
        if(mContext == null) {
            mContext = c;
        }
        startSession(mContext, FLURRY | GOOGLE | FIREBASE);
    }

    /**
     * to init Flurry、GoogleAnalytics or Firebase sdk
     * @param c  the application Context Object
     * @param sdkType the sdk type
     * 	      {@link #FLURRY FLURRY}: to init Flurry sdk
     * 	      {@link #GOOGLE GOOGLE}: to init GoogleAnalytics sdk
     * 	      {@link #FIREBASE FIREBASE}: to init firebase sdk
     * 		   your can combine some sdks together
     * 	      eg.{@link #FIREBASE FIREBASE} | {@link #GOOGLE GOOGLE}: to init firebase and Googleanalytics sdk;
     */

    public void startSession(Context c, int sdkType) {
        // The context is overwritten on every call, so the last caller's context is the one used
        // later by the send methods and by screen tracking.
        this.mContext = c;
        //====================== init Flurry sdk start ====================================
        if ((sdkType & FLURRY) == FLURRY) {
            String key = Util.getMetaData(c, FLURRY_KEY);
            // Outside debug mode the builder runs every time the FLURRY bit is set, and the Flurry
            // flag becomes true only on this path.
            if(!mIsDubug) {
                new FlurryAgent.Builder()
                        .withLogEnabled(true)
                        .withLogLevel(Log.INFO)
                        .withPulseEnabled(true)
                        .build(c, key);
                mIsFlurryInited = true;
            }
            mInitedSDKList.add(FLURRY);
        }
        //====================== init Flurry sdk end ====================================

        //======================init GoogleAnalytics sdk start ====================================
        if ((sdkType & GOOGLE) == GOOGLE) {
            String trakerID = Util.getMetaData(mContext, GOOGLEANALYTICS_TRACKERID);
            if (mIsDubug) {
                Log.d(TAG, "javaLog GA trakerID: "+ trakerID);
            }

            // A null or whitespace-only tracker ID leaves mIsGoogleInited false, so every later GA
            // send is skipped, although GOOGLE is still recorded in the list.
            if(trakerID != null && !"".equals(trakerID.trim())) {
                if(!mIsDubug){
                    this.analytics = GoogleAnalytics.getInstance(mContext);
                    this.tracker = analytics.newTracker(trakerID);
                    this.tracker.enableExceptionReporting(true);
                    this.tracker.enableAdvertisingIdCollection(true);
                    this.tracker.enableAutoActivityTracking(false);
                    mIsGoogleInited = true;
                }
            }
            mInitedSDKList.add(GOOGLE);
        }
        //======================  init GoogleAnalytics sdk end ====================================


        //======================  init Firebase sdk start =========================================
        if ((sdkType & FIREBASE) == FIREBASE) {
            if(!mIsDubug) {
                // The flag guard makes Firebase set-up and the referrer lookup happen once, until
                // endSession resets the flag.
                if(!mIsFireBaseInited) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    // 设置需要间断用户会话的时间长度。 默认情况下，5 分钟后没有后台活动即为用户会话超时。
                    mFirebaseAnalytics.setSessionTimeoutDuration(300000);
                    mIsFireBaseInited = true;
                    // This must follow the flag assignment, because initInstallReferrerClient does
                    // nothing unless mIsFireBaseInited is true.
                    initInstallReferrerClient();
                }
            }else{
                Log.d(TAG, "javaLog Firebase....");
            }
            mInitedSDKList.add(FIREBASE);
        }
        //======================  init Firebase sdk end =========================================

        if(mIsDubug) {
            DebugUtil.checkSdkInitInfo(c, getSdkIndexs(), true);
        }

        // Runs on every call, but the request itself is made only on the first call.
        initDeviceID();
    }


    public void sendEvent(String eventId,String label){
        // A null category is never filtered and becomes CATEGORY_USER, and -1 means no value is
        // attached to the GA hit.
        sendEvent(null, eventId, label, -1);
    }

    /**
     * after calling startSession() first, calling this function to report events
     *
     * @param data   HashMap instance, includes the event name and lables
     *
     *
     */
    public void sendEvent(String eventId,HashMap<String,String> data){
        // Outside debug mode data must not be null, since isEmpty is called on it; an empty map
        // sends nothing. Flurry receives a timed event named "UserEvent_" + eventId with the map
        // as its parameters.
        if(mIsDubug){
            DebugUtil.logEvent(mContext, getSdkIndexs(), true, eventId, data);
        }else {
            if (!data.isEmpty()) {
                if (mIsFlurryInited) {
                    //send Event to Flurry
                    FlurryAgent.logEvent(CATEGORY_USER + '_' + eventId, data, true);
                }

                Iterator<Map.Entry<String, String>> itr = data.entrySet().iterator();
                StringBuilder label = new StringBuilder();
                while (itr.hasNext()) {
                    Map.Entry<String, String> entry = itr.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // A map of {a=1, b=2} gives a label such as "a:1|b:2|", with the order set by
                    // the map's iteration order.
                    label.append(key).append(":").append(value).append("|");
                }
                if (mIsGoogleInited) {

                }
            }
        }
    }

    /**
     * Returns true when the category occurs as a substring of "app,iap,cross_promotion", and the
     * match is case-sensitive. For example, "iap" returns true, while "App" (CATEGORY_APP) and
     * "ads" return false, so those two still pass.
     */
    private boolean isInEventsFilter(String category){
        // a missing category falls back to the default one and is never filtered
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        StringBuffer ps = new StringBuffer();
        ps.append("app").append(",").append("iap").append(",").append("cross_promotion");
        return ps.toString().contains(category);
    }
    /**
     * after calling startSession() first, calling this function to report GA events
     *
     * @param category   the event category
     * @param action     the event action
     * @param label      the event label
     * @param value	     the event value,
     *
     */
    public void sendEvent(String category, String action, String label, long value) {

        // Categories matched by the filter are dropped before the debug check, so they never reach
        // DebugUtil either.
        if(isInEventsFilter(category)){
            return;
        }

        if(mIsDubug) {
            DebugUtil.logEvent(mContext, GOOGLE, true, category, action, label, value);
        }else{
            // An empty category is rewritten to CATEGORY_USER. An empty action is only logged, and
            // processing carries on with it.
            if (category == null || category.length() < 1) {
                category = CATEGORY_USER;//default value
            }

            if (action == null || action.length() < 1) {
                Log.e(TAG, "sendEvent error action can not be null or be \"\" ");
            }
            if (label == null) {
                label = "";
            }

            if (mIsFlurryInited) {
            }

            // A GA hit is sent only for category "session" with action pause, end or resume. A
            // value of 0 or more is attached, while a negative value such as the -1 from the
            // two-argument overload is left out of the hit.
            if (mIsGoogleInited) {
                // only session pause/end/resume events are sent to GoogleAnalytics
                if (CATEGORY_SESSION.equals(category) && ("pause".equals(action) || "end".equals(action)|| "resume".equals(action))) {
                    // send Evetn to GoogleAnalytics
                    if (value >= 0) {
                        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
                    } else {
                        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
                    }
                }
            }
        }
    }

    /**
     * Outside debug mode the event is sent only when Firebase was started, the event name is
     * non-empty and the bundle is not null; otherwise an error is logged.
     */
    public void sendEvent2Firebase(String event, Bundle bundle){
        if(mIsDubug){
            String log = "send to firebase,event = " + event + ",bundle = " + bundle.toString();
            DebugUtil.showToast(mContext, log);
            Log.d(TAG, log);
        }else if(mIsFireBaseInited && !TextUtils.isEmpty(event) && bundle != null){
            Log.d(TAG, "send to firebase,event = " + event + ",bundle = " + bundle.toString());
            mFirebaseAnalytics.logEvent(event, bundle);
        }else{
            Log.e(TAG, "send to firebase failed");
        }

    }

    /**
     * Returns silently before startSession has set a context. The debug check comes before
     * argument validation, so debug mode logs even empty arguments. The ad ID is sent to Firebase
     * under the bundle key "ads_id".
     */
    public void sendAdsEvents(String event, String adsId){
        if(this.mContext == null){
            return;
        }

        String log = "send to firebase,event = " + event + ",ads id = " + adsId;
        if(mIsDubug){
            DebugUtil.showToast(mContext, log);
            Log.d(TAG, log);
        }else if(TextUtils.isEmpty(event) || TextUtils.isEmpty(adsId)){
            Log.e(TAG, "sendAdsEvents:IllegalArguments!");
        }else{
            if(mIsFireBaseInited){
                Bundle bundle = new Bundle();
                bundle.putString("ads_id", adsId);
                sendEvent2Firebase(event, bundle);
            }
        }
    }

    boolean bTest = false;

    /**
     * The first call configures the Analytics library and sends nothing. Each later call sends an
     * event built from testMode; for example, 3 gives "SSC_Category_Acme3", "SSC_Action_3",
     * "SSC_label_3" with value 3.
     */
    public void cdsAnalyticsTest(int testMode) {
        if (!bTest) {
            AnalyticsUtils.setTestUrl("http://10.0.18.2:6699/cds/1x1.png?");
            Analytics.getInstance(mContext).setup(32, VESION);
            bTest = true;
        }else {
            String category = "SSC_Category_Acme" + testMode;
            String action = "SSC_Action_" + testMode;
            String label = "SSC_label_" + testMode;
            Analytics.getInstance(mContext).doAnalytics(category, action, label, testMode);
        }
    }

    /**
     * report screen events
     * @param screenName  the screen object
     */
    public void sendScreenEvent(String screenName) {
        // With a null context, the Firebase screen is set only when the stored startSession
        // context is an Activity.
        sendScreenEvent(null, screenName);
    }

    public void sendScreenEvent(Context context, String screenName) {
        if (mIsDubug) {
            Log.d(TAG, "JavaLog sendScreenEvent, screenName = " + screenName);
            DebugUtil.logScreenEvent(mContext, GOOGLE, true, screenName);
            DebugUtil.logScreenEvent(mContext, FIREBASE, true, screenName);
        } else {
            if (mIsGoogleInited && tracker != null) {
                // The screen name stays set on the tracker, so later GA hits also carry it until
                // it is changed.
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
            if (mIsFireBaseInited) {
                // Names that DebugUtil reports as Firebase-reserved are not sent to Firebase,
                // though GA above has already received them.
                if (!DebugUtil.isFirebaseReserved(screenName)) {
                    // setCurrentScreen is posted to the UI thread. The given context is used
                    // first, then the stored one, and if neither is an Activity the Firebase
                    // screen is not set.
                    if (context != null && context instanceof Activity) {
                        BaseApplication.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "JavaLog sendScreenEvent,Firebase ----> screenName = " + screenName);
                                mFirebaseAnalytics.setCurrentScreen((Activity)context, screenName, null);
                            }
                        });
                    } else if (mContext != null && mContext instanceof Activity) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "JavaLog sendScreenEvent,Firebase ----> screenName = " + screenName);
                                mFirebaseAnalytics.setCurrentScreen((Activity)mContext, screenName, null);
                            }
                        });
                    }
                }
            }
        }
    }


    public void setDebugMode(boolean isDebug){
        this.mIsDubug = isDebug;
    }

    public boolean getDebugMode(){
        return this.mIsDubug;
    }

    /**
     * to end all sessions(including all sdk sessions which are inited previously
     */
      public void endSession(){
        // Clearing each flag stops the send methods from forwarding to that SDK; a later
        // startSession starts it again. Firebase only has its flag reset, so a restart calls
        // getInstance and the referrer lookup again, which the stored preference then stops from
        // resending.
        if(mIsFlurryInited){
            mIsFlurryInited=false;

            if(!mIsDubug) {
                FlurryAgent.onEndSession(mContext);
            }

            if(mIsDubug){
                Log.d(TAG, "JavaLog  endSession Flurry");
            }
        }

        if(mIsGoogleInited){
            mIsGoogleInited = false;
            if(!mIsDubug) {
                // Sends GA hits still queued on the device before the reference is dropped.
                analytics.dispatchLocalHits();
                analytics = null;
            }
            if (mIsDubug) {
                Log.d(TAG, "JavaLog  endSession Google");
            }
        }

        if(mIsFireBaseInited){
            mIsFireBaseInited = false;
        }
    }

    public void endGoogleSession(){
        if(mIsGoogleInited){
        }
    }
    /**
     * get the current SDK version strings
     */
    public String getVersion(){
        // Produces "AnalyticsSDK:<VESION>|Flurry:<Flurry release>|GA:<meta-data value>", where the
        // GA part is read from the manifest entry named by GOOGLEANALYTICS_VERSION_KEY.
        StringBuilder sb = new StringBuilder();
        sb.append("AnalyticsSDK:").append(VESION).append("|Flurry:").append(FlurryAgent.getReleaseVersion());
        sb.append("|GA:").append(Util.getMetaData(mContext, GOOGLEANALYTICS_VERSION_KEY));
        return sb.toString();
    }

    private List<Integer> getSdkIndexs(){
        return this.mInitedSDKList;
    }

    //added for device id
    @Override
    public void onGetGAIDFinish(String gaid) {
        // Called back by AndriodUUIDHelper once the advertising ID is available, after
        // initDeviceID registered this instance as its listener.
        sendGACustomDimension(gaid);
    }

    /**
     * Registers the listener before starting the request so that the result reaches
     * onGetGAIDFinish; the flag makes this a one-time step.
     */
    private void initDeviceID(){
        if(!mIsDeviceIdInited){
            AndriodUUIDHelper.setListener(this);
            AndriodUUIDHelper.initGPAdverstingId(mContext);
            mIsDeviceIdInited = true;
        }
    }
    /**
     * Outside debug mode, and only with GA started, this sets the screen name and then sends a
     * screen view with the ID in custom dimension index 1. That screen name then stays on the
     * tracker for later hits.
     */
    private void sendGACustomDimension(String gaid){
        if(!mIsDubug && mIsGoogleInited){
            if(gaid != null) {
                tracker.setScreenName("analytic_firstscreen");
                Log.d(TAG, "----Device id md5 = " + gaid);

                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(1, gaid).build());
            }
        }
    }

    /**
     * Ends any started sessions on the current instance and clears it, so the next getInstace
     * builds a new object with every flag reset.
     */
    public static void destroy(){
        if(mInstance != null){
            mInstance.endSession();
        }
        mInstance = null;
    }

    /**
     * A preference flag limits this to one successful send per install. When the flag is set
     * nothing connects; otherwise the client connects and the referrer data is sent to Firebase as
     * "referrer_event".
     */
    private  void initInstallReferrerClient() {
        if(mIsFireBaseInited) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("PlayInstallReferrerInfo", Context.MODE_PRIVATE);
            boolean bSendReferrerInfo = sharedPreferences.getBoolean("HasSendPIRInfo", false);
            if (bSendReferrerInfo) {
                Log.d(TAG, "App has already sent the Play Install referrer info!");
            } else {
                mReferrerClient = InstallReferrerClient.newBuilder(this.mContext).build();
                mReferrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try {
                                    ReferrerDetails response = mReferrerClient.getInstallReferrer();
                                    if(response != null) {
                                        Bundle bundle = new Bundle();
                                        String refrerUrl = response.getInstallReferrer();
                                        try {
                                            if (!TextUtils.isEmpty(refrerUrl)) {
                                                // Splits the referrer on "&" and keeps three utm
                                                // fields; for example
                                                // "utm_source=a&utm_medium=b&x=1" gives source "a"
                                                // and medium "b", and "x=1" is ignored. A parse
                                                // exception is swallowed, and the timestamps below
                                                // are still added.
                                                String[] tmpValues = refrerUrl.split("&");
                                                if (tmpValues != null && tmpValues.length > 0) {
                                                    String tagSource = "utm_source=";
                                                    String tagMedium = "utm_medium=";
                                                    String tagCampaign = "utm_campaign=";
                                                    for (int i = 0; i < tmpValues.length; ++i) {
                                                        String tmpValue = tmpValues[i];
                                                        if(tmpValue.startsWith(tagSource)){
                                                            bundle.putString("source", tmpValue.substring(tagSource.length()));
                                                        }else if(tmpValue.startsWith(tagMedium)){
                                                            bundle.putString("medium", tmpValue.substring(tagMedium.length()));
                                                        }else if(tmpValue.startsWith(tagCampaign)){
                                                            bundle.putString("campaign", tmpValue.substring(tagCampaign.length()));
                                                        }
                                                    }
                                                }
                                            }
                                        }catch (Exception e){
                                        }
                                        bundle.putString("click_timestamp", timeFormat(response.getReferrerClickTimestampSeconds()));
                                        bundle.putString("install_begin_times", timeFormat(response.getInstallBeginTimestampSeconds()));
                                        // The flag is written before sending and only while
                                        // Firebase is still started, so if endSession ran before
                                        // this callback, the data is read again on a later start.
                                        if(mIsFireBaseInited){
                                            Log.d(TAG, bundle.toString());
                                            sharedPreferences.edit().putBoolean("HasSendPIRInfo", true).apply();
                                            sendEvent2Firebase("referrer_event", bundle);
                                        }
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                // Ended whether or not the read succeeded. Only this answer
                                // has a bound service.
                                mReferrerClient.endConnection();

                                break;
                            // Both failure responses only log, without setting the preference
                            // flag, so the next Firebase start tries again.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app
                                Log.e(TAG, "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established
                                Log.e(TAG, "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE");
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        // Try to restart the connection.
                        Log.e(TAG, "onInstallReferrerServiceDisconnected");
                        if(mReferrerClient != null){
                            Log.e(TAG, "start connection again.....");
                            // Reconnects with this same listener, so the OK branch can still run
                            // after a disconnect.
                            mReferrerClient.startConnection(this);
                        }
                    }
                });
            }
        }
    }


    /**
     * The timestamps arrive in seconds and are multiplied by 1000 to give milliseconds, so 90
     * becomes 90000 ms. They are formatted in the device's default time zone and locale.
     */
    private String timeFormat(long timeStamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return format.format(new Date(timeStamp*1000));
    }

    /**
     * Every lifecycle callback body is empty, so registering this instance with an Application
     * records nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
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
