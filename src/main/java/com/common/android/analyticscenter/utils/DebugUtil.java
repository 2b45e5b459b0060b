/*
 * Formats analytics calls into readable debug strings and writes them to logcat under TAG and,
 * when asked, as short toasts, without contacting any analytics SDK. Each logging method first
 * checks or normalizes its inputs and builds one generic summary line. It then walks the requested
 * SDK codes and adds an SDK-prefixed line shaped like that SDK's call. Toasts go through
 * showToast, which hands the work to BaseApplication.runOnUiThread, and Firebase screen lines are
 * filtered through isFirebaseReserved. The class keeps no state: every member is static, and the
 * string constants are only pieces of the log text.
 */
package com.common.android.analyticscenter.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.common.android.analyticscenter.AnalyticsCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes analytics calls to logcat, and optionally as toasts, without sending them to any SDK.
 * AnalyticsCenter's codes pick the SDK: FLURRY, GOOGLE, QUANTCAST and FIREBASE. Any other code
 * is silently skipped.
 */
public class DebugUtil {
    /**
     * Logcat tag shared by every line this class writes; filter on it to see only these debug
     * entries.
     */
    private static final String TAG = "AnalysticsDebug";
    /**
     * Prefixes placed before each part of a summary line, so a line reads like
     * SendEvent(c:UserEvent,a:tap,l:btn).
     */
    public static final String C = "c:"; // Category
    public static final String CATEGORY_USER = "UserEvent";
    public static final String A = "a:"; // Action
    public static final String L = "l:"; // Label
    public static final String V = "v:"; // Value
    public static final String M = "m:"; // Map


    /**
     * SDK names that start each per-SDK line, e.g. Flurry:SendScreenEvent(Home).
     */
    public final static String SDK_FLURRY = "Flurry";
    public final static String SDK_COMSCORE = "ComScore";
    public final static String SDK_GA = "GoogleAnalytics";
    public final static String SDK_NATIVE_NANLYTICS = "NativeAnalytics";
    public final static String SDK_QUANTCAST = "Quantcast";
    public final static String SDK_FIREBASE="Firebase";

    /**
     * Names of the two kinds of call, placed at the front of both the generic and the per-SDK
     * lines.
     */
    public final static String SEND_EVENT = "SendEvent";
    public final static String SEND_SCREEN_EVENT = "SendScreenEvent";

    /**
     * Single-SDK variant. Here the generic summary line goes only to the toast; logcat gets only
     * the per-SDK line, and only under the FLURRY and GOOGLE codes.
     */
    public static void logEvent(Context context, int analyticType, boolean bShowToast, String category, String action,
                                String label, long value) {
        // A null or empty category becomes UserEvent, a null or empty action becomes an empty
        // string, and a null label becomes empty below, so the built strings never print null for
        // these three.
        if (category == null || category.length() < 1) {
            category = CATEGORY_USER;
        }
        if (action == null || action.length() < 1) {
            action = "";
        }

        if (label == null) {
            label = "";
        }

        //log for event. Format as follow: (c:category, a:action, l:label)
        StringBuffer sb = new StringBuffer();
        // With category null, action tap and label btn this yields
        // SendEvent(c:UserEvent,a:tap,l:btn).
        sb.append(SEND_EVENT).append("(").append(C + category + ",").append(A + action + ",").append(L + label)
                .append(")");
        String event=sb.toString();
        if (bShowToast) {
            showToast(context, event);
        }

        // logger for specific SDK
        switch (analyticType) {
            case AnalyticsCenter.FLURRY:
                StringBuffer sb1 = new StringBuffer();
                // Flurry lines join category and action with an underscore into one event name,
                // e.g. c:UserEvent_tap.
                sb1.append(SDK_FLURRY).append(":").append(SEND_EVENT).append("(").append(C+category + "_" + action);
                // The label/value map is attached only when the label is non-empty, and a negative
                // value is left out of it. HashMap.toString has no fixed order, so label=btn and
                // value=3 may print in either order inside the braces.
                if (label != null && label.length() > 0) {
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("label", label);
                    if (value >= 0) {
                        dataMap.put("value", "" + value);
                    }
                    sb1.append(", "+dataMap.toString() + ")");

                } else {
                    sb1.append(")");

                }
                Log.d(TAG, sb1.toString());
                break;
            case AnalyticsCenter.GOOGLE: // session events only
                // Only session pause, end and resume events produce a Google line; anything else
                // under this code writes nothing. Example: category session, action pause, empty
                // label, value 0 gives GoogleAnalytics:SendEvent(c:session,a:pause,l:,v:0).
                if ("session".equals(category)) {
                    if ("pause".equals(action) || "end".equals(action) || "resume".equals(action)) {
                        StringBuffer sb2 = new StringBuffer();
                        sb2.append(SDK_GA).append(":").append(SEND_EVENT).append("(").append(C+category + ",").append(A+action + ",")
                                .append(L+label);

                        if (value >= 0) {
                            sb2.append(","+V+value + ")");

                        } else {
                            sb2.append(")");

                        }
                        Log.d(TAG, sb2.toString());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * <p>Log for one event, for each of the given SDKs.</p>
     *
     * @param context Activity Context
     */
    public static void logEvent(Context context, List<Integer> analyticType, boolean bShowToast, String category, String action,
                                String label, long value) {
        // Returns before any normalization or toast when no SDK is given.
        if (null==analyticType||analyticType.isEmpty()) {
            return;
        }

        if (category == null || category.length() < 1) {
            category = CATEGORY_USER;
        }
        if (action == null || action.length() < 1) {
            action = "";
        }

        if (label == null) {
            label = "";
        }

        //log for event. Format as follow: (c:category, a:action, l:label)
        StringBuffer sb = new StringBuffer();
        sb.append(SEND_EVENT).append("(").append(C + category + ",").append(A + action + ",").append(L + label)
                .append(")");
        String event=sb.toString();
        if (bShowToast) {
            showToast(context, event);
        }

        // logger for specific SDK
        for (Integer type:analyticType) {
            // Each code in the list is handled in turn, so a code listed twice writes its line
            // twice.
            switch (type) {
                case AnalyticsCenter.FLURRY:
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append(SDK_FLURRY).append(":").append(SEND_EVENT).append("(").append(C+category + "_" + action);
                    if (label != null && label.length() > 0) {
                        HashMap<String, String> dataMap = new HashMap<String, String>();
                        dataMap.put("label", label);
                        if (value >= 0) {
                            dataMap.put("value", "" + value);
                        }
                        sb1.append(", "+dataMap.toString() + ")");

                    } else {
                        sb1.append(")");

                    }
                    Log.d(TAG, sb1.toString());
                    break;
                case AnalyticsCenter.GOOGLE: // session events only
                    if ("session".equals(category)) {
                        if ("pause".equals(action) || "end".equals(action) || "resume".equals(action)) {
                            StringBuffer sb2 = new StringBuffer();
                            sb2.append(SDK_GA).append(":").append(SEND_EVENT).append("(").append(C+category + ",").append(A+action + ",")
                                    .append(L+label);

                            if (value >= 0) {
                                sb2.append(","+V+value + ")");

                            } else {
                                sb2.append(")");

                            }
                            Log.d(TAG, sb2.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Send event logs for multiple SDKs at the ONE time
     * Log for all type of SDKs in the same time.
     * Use this method for debug logs.
     */
    public static void logEvent(Context context, List<Integer> analyticsTypes, boolean bShowToast, String key,
                                Map<String, String> map) {
        // Nothing is logged, not even the summary, if either the SDK list or the map is null or
        // empty.
        if ((analyticsTypes == null || analyticsTypes.isEmpty())) {
            return;
        }
        if (map == null || map.isEmpty()) {
            return;
        }

        //Main debug event log
        StringBuffer sb = new StringBuffer();
        // The summary uses the fixed UserEvent category and the map's toString, e.g.
        // SendEvent(c:UserEvent,m:{level=3}); key is not part of it. This overload writes the
        // summary to logcat as well as to the optional toast.
        sb.append(SEND_EVENT).append("(").append(C +CATEGORY_USER+",").append(M+map.toString()+")");


        String event=sb.toString();
        Log.d(TAG, event);
        if (bShowToast) {
            showToast(context, event);
        }


        Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();

        StringBuilder label = new StringBuilder();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            String enttryKey = entry.getKey();
            String enttryValue = entry.getValue();

            label.append(enttryKey).append(":").append(enttryValue).append("|");
        }

        //Verbose Logs
        for (Integer type : analyticsTypes) {
            switch (type) {
                case AnalyticsCenter.FLURRY:
                    StringBuffer sb1 = new StringBuffer();
                    // Only FLURRY gets a per-SDK line here. It carries the key, but its parts have
                    // no c: or a: prefixes, e.g. Flurry:SendEvent(UserEvent,level_up,{level=3}).
                    sb1.append(SDK_FLURRY).append(":").append(SEND_EVENT).append("(").append(CATEGORY_USER+",").append(key+",").append(map.toString()+")");
                    Log.d(TAG, sb1.toString());
                    break;
                default:
                    break;
            }
        }




    }

    /**
     *
     * @param context Activity Context
     * @param analyticsTypes Which SDKs, which need to send this user event
     */
    public static void logScreenEvent(Context context,List<Integer> analyticsTypes , boolean bShowToast, String screenName) {
        if (analyticsTypes == null || analyticsTypes.isEmpty()) {
            return;
        }

        // The generic line is SendScreenEvent:name with a colon, while per-SDK lines wrap the name
        // in parentheses, e.g. Quantcast:SendScreenEvent(Home). The screen name is not normalized,
        // so a null name prints as null.
        StringBuffer sb = new StringBuffer();
        sb.append(SEND_SCREEN_EVENT).append(":").append(screenName);
        Log.d(TAG, sb.toString());
        if (bShowToast) {
            showToast(context, sb.toString());

        }

        for(Integer type:analyticsTypes) {
            switch (type) {
                case AnalyticsCenter.FLURRY:
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append(SDK_FLURRY).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                    Log.d(TAG, sb1.toString());
                    break;
                case AnalyticsCenter.GOOGLE:
                    StringBuffer sb2 = new StringBuffer();
                    sb2.append(SDK_GA).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                    Log.d(TAG, sb2.toString());
                    break;
                case AnalyticsCenter.QUANTCAST:
                    StringBuffer sb3 = new StringBuffer();
                    sb3.append(SDK_QUANTCAST).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                    Log.d(TAG, sb3.toString());
                    break;
                case AnalyticsCenter.FIREBASE:
                    // The Firebase line is replaced by a fixed notice when isFirebaseReserved
                    // matches the screen name, e.g. a name containing iap_.
                    if(!isFirebaseReserved(screenName)){
                        StringBuffer sb4 = new StringBuffer();
                        sb4.append(SDK_FIREBASE).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                        Log.d(TAG, sb4.toString());
                    }else{
                        Log.d(TAG, "Event contains keywords,give up to upload to FireBase");
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * <p>Log all the SDKs' meta data, to check whether the meta keys & values are correct</p>
     * @param context
     */
    public static void checkSdkInitInfo(Context context,List<Integer> analyticsTypes, boolean bShowToast) {
        // Returns quietly for an empty list or a null context, since the meta-data lookups below
        // need the context.
        if (analyticsTypes == null || analyticsTypes.isEmpty()) {
            return;
        }


        if(null==context){
            return ;
        }

        // All SDK lines collect into one buffer, one per line, so logcat and the toast each get a
        // single multi-line message.
        StringBuffer sb = new StringBuffer();
        for(Integer type:analyticsTypes){
            switch (type){
                case AnalyticsCenter.FLURRY:
                    // Each platform's line shows whatever Util.getMetaData returns for that
                    // platform's own meta-data key; FIREBASE has no key and lists only its name.
                    sb.append(SDK_FLURRY).append(":").append(Util.getMetaData(context,"Analytics Platform1")).append("\n");
                    break;
                case AnalyticsCenter.GOOGLE:
                    sb.append(SDK_GA).append(":").append(Util.getMetaData(context,"Analytics Platform2")).append("\n");

                    break;
                case AnalyticsCenter.QUANTCAST:
                    sb.append(SDK_QUANTCAST).append(":").append(Util.getMetaData(context,"Analytics Platform4")).append("\n");

                    break;
                case AnalyticsCenter.FIREBASE:
                    sb.append(SDK_FIREBASE).append("\n");
                    break;
                default:
                    break;
            }
        }


        Log.d(TAG, sb.toString());

        if (bShowToast) {
            showToast(context, sb.toString());
        }


    }

    /**
     * Single-SDK screen variant. Unlike the list version it has no early return, and it writes the
     * generic line only to the toast, not to logcat.
     */
    public static void logScreenEvent(Context context, int analyticsType, boolean bShowToast, String screenName) {
        StringBuffer sb = new StringBuffer();
        sb.append(SEND_SCREEN_EVENT).append(":").append(screenName);
        if (bShowToast) {
            showToast(context, sb.toString());
        }

        switch (analyticsType) {
            case AnalyticsCenter.FLURRY:
                StringBuffer sb1 = new StringBuffer();
                sb1.append(SDK_FLURRY).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                Log.d(TAG, sb1.toString());
                break;
            case AnalyticsCenter.GOOGLE:
                StringBuffer sb2 = new StringBuffer();
                sb2.append(SDK_GA).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                Log.d(TAG, sb2.toString());
                break;
            case AnalyticsCenter.QUANTCAST:
                StringBuffer sb3 = new StringBuffer();
                sb3.append(SDK_QUANTCAST).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                Log.d(TAG, sb3.toString());
                break;
            case AnalyticsCenter.FIREBASE:
                if(!isFirebaseReserved(screenName)){
                    StringBuffer sb4 = new StringBuffer();
                    sb4.append(SDK_FIREBASE).append(":").append(SEND_SCREEN_EVENT).append("(").append(screenName+")");
                    Log.d(TAG, sb4.toString());
                }else{
                    Log.d(TAG, "Event contains keywords,give up to upload to FireBase");
                }
                break;
            default:
                break;
        }
    }



    /**
     * Toast.makeText needs a thread with a Looper, so the toast is built inside a Runnable handed
     * to BaseApplication.runOnUiThread rather than on the caller's thread. Both parameters are
     * final so the anonymous Runnable can capture them.
     */
    public static void showToast(final Context context, final String msg) {
        BaseApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * <p>
     * Check whether the key should be kept from being reported to FireBase
     * </p>
     */
    public static boolean isFirebaseReserved(String key) {
        // The first two tests run the opposite way from the third: a key matches when it is a
        // piece of app_versions or session_start, while iap_ must appear inside the key. So
        // session and app_version match, session_start_x does not, and buy_iap_coins does; a null
        // key gives false.
        String APP_VERSION = "app_versions";
        String SESSION_START = "session_start";
        String IAP_="iap_";
        if (null != key && (APP_VERSION.contains(key) || SESSION_START.contains(key)||key.contains(IAP_))) {

            return true;

        } else {
            return false;
        }
    }
}
