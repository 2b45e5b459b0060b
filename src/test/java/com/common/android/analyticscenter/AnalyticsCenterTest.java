/*
 * Tests AnalyticsCenter with a Flurry shadow that records logged events, and with the Google
 * Analytics and Firebase layers checked through their log output. The singleton comes from
 * getInstace in setUp and is destroyed in tearDown, so each test starts a new session set.
 * Sessions are started with a bit mask or with startAllSession, and whether an event reaches a
 * given SDK depends on those started sessions and on debug mode. It also depends on category and
 * name filters and on whether endSession has run. The test also covers a bound install-referrer
 * service, an asynchronously sent advertising-id hash and an HTTP test request caught through a
 * proxy socket.
 */
package com.common.android.analyticscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsCenterTest.ShadowFlurryAgent.class)
public class AnalyticsCenterTest {
    private Activity activity;
    private AnalyticsCenter center;

    /** Records the events that reach Flurry. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        /**
         * Static, so it outlives a test; setUp clears it.
         */
        static final List<String> events = new ArrayList<>();

        /**
         * Replaces FlurryAgent.logEvent: each event is recorded as "eventId parameters" and
         * reported as recorded.
         */
        @Implementation
        protected static FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters, boolean timed) {
            events.add(eventId + " " + parameters);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    @Before
    public void setUp() {
        ShadowFlurryAgent.events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        center = AnalyticsCenter.getInstace();
    }

    @After
    public void tearDown() {
        AnalyticsCenter.destroy();
    }

    /**
     * Returns the messages under a tag that contain part; an empty part matches every message.
     */
    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(part))
                found.add(item.msg);
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single k=v pair, so a forwarded map shows up as {k=v}.
     */
    private static HashMap<String, String> map() {
        HashMap<String, String> data = new HashMap<>();
        data.put("k", "v");
        return data;
    }

    @Test
    public void sessionsStartTheSdksFromTheManifest() {
        center.startSession(activity, AnalyticsCenter.GOOGLE);
        assertEquals(1, logs("GoogleAnalytics", "newTracker tid=UA-00000000-1").size());
        // Only GOOGLE was started, so the map event reaches neither Flurry nor Firebase.
        center.sendEvent("buy", map());
        assertTrue(ShadowFlurryAgent.events.isEmpty());
        assertTrue(logs("FirebaseAnalytics", "").isEmpty());

        center.startSession(activity, AnalyticsCenter.FLURRY | AnalyticsCenter.FIREBASE);
        center.sendEvent("buy", map());
        // Flurry receives the name with a UserEvent_ prefix and the map unchanged.
        assertEquals(List.of("UserEvent_buy {k=v}"), ShadowFlurryAgent.events);
        // 300000 ms is a five-minute session timeout.
        assertEquals(1, logs("FirebaseAnalytics", "setSessionTimeoutDuration 300000").size());

        AnalyticsCenter.destroy();
        AnalyticsCenter.getInstace().startAllSession(activity);
        AnalyticsCenter.getInstace().sendEvent("buy", map());
        // Counts of 2 include the first half's logs; the new instance from startAllSession started
        // all three SDKs again.
        assertEquals(2, logs("GoogleAnalytics", "newTracker").size());
        assertEquals(2, ShadowFlurryAgent.events.size());
        assertEquals(2, logs("FirebaseAnalytics", "setSessionTimeoutDuration").size());
    }

    @Test
    public void debugModeStartsNothingAndLogsThroughDebugUtil() {
        center.setDebugMode(true);
        assertTrue(center.getDebugMode());
        center.startAllSession(activity);
        idle();
        // In debug mode no SDK starts; the configured keys are shown in a toast and logged under
        // AnalysticsDebug.
        String keys = "Flurry:EXAMPLEFLURRYKEY0000\nGoogleAnalytics:UA-00000000-1\nFirebase\n";
        assertEquals(keys, ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("AnalysticsDebug", keys).size());
        assertTrue(logs("GoogleAnalytics", "").isEmpty());
        assertTrue(logs("FirebaseAnalytics", "").isEmpty());

        center.sendEvent("buy", map());
        center.sendEvent("session", "pause", "l", 3);
        center.sendScreenEvent("home");
        assertTrue(ShadowFlurryAgent.events.isEmpty());
        // Events become AnalysticsDebug lines instead of SDK calls.
        assertEquals(1, logs("AnalysticsDebug", "SendEvent(c:UserEvent,m:{k=v})").size());
        assertEquals(1, logs("AnalysticsDebug", "GoogleAnalytics:SendEvent(c:session,a:pause,l:l,v:3)").size());
        assertEquals(1, logs("AnalysticsDebug", "Firebase:SendScreenEvent(home)").size());
    }

    /**
     * Installs a Play Store package and a resolvable install-referrer service whose binder answers
     * with a fixed referrer bundle.
     */
    private void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.setLongVersionCode(80837300);
        shadowOf(activity.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = service.getPackageName();
        info.serviceInfo.name = service.getClassName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), info);
        // A device does not report a disconnection when the client unbinds itself.
        shadowOf(activity.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle answer = new Bundle();
                // The referrer carries an extra x=1 parameter that must not be forwarded.
                answer.putString("install_referrer", "utm_source=google&utm_medium=cpc&utm_campaign=spring&x=1");
                // 1500000020 is 20 seconds past a whole minute, which the regex on the click
                // timestamp checks as ":20.000".
                answer.putLong("referrer_click_timestamp_seconds", 1500000020L);
                answer.putLong("install_begin_timestamp_seconds", 1500000100L);
                return answer;
            }
        });
    }

    @Test
    public void installReferrerIsSentOncePerInstall() {
        // Without the store installed the referrer service cannot bind, so no referrer_event is
        // sent.
        center.startSession(activity, AnalyticsCenter.FIREBASE);
        idle();
        assertTrue(logs("FirebaseAnalytics", "referrer_event").isEmpty());
        center.endSession();

        installPlayStore();
        center.startSession(activity, AnalyticsCenter.FIREBASE);
        idle();
        List<String> sent = logs("FirebaseAnalytics", "logEvent referrer_event");
        assertEquals(1, sent.size());
        for (String part : new String[] {"source=google", "medium=cpc", "campaign=spring", "click_timestamp=", "install_begin_times="})
            assertTrue(sent.get(0), sent.get(0).contains(part));
        // Only the utm_ source, medium and campaign fields become event fields.
        assertTrue(!sent.get(0).contains("x=1"));
        assertTrue(sent.get(0), sent.get(0).matches(".*click_timestamp=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:20\\.000.*"));

        // A new session on the same install does not send the referrer again, so the count stays
        // at 1.
        center.endSession();
        center.startSession(activity, AnalyticsCenter.FIREBASE);
        idle();
        assertEquals(1, logs("FirebaseAnalytics", "logEvent referrer_event").size());
    }

    @Test
    public void categoryEventsPassTheFilterAndOnlySessionEventsReachGa() {
        center.startSession(activity, AnalyticsCenter.GOOGLE);
        // Only category "session" is forwarded to GA, and of these only pause and end produce
        // hits; ev is left out when the value is -1.
        center.sendEvent("app", "pause", "l", 1);
        center.sendEvent("session", "pause", "l", 5);
        center.sendEvent("session", "start", "l", 1);
        center.sendEvent("session", "end", "l", -1);
        center.sendEvent("resume", "l");
        List<String> hits = logs("GoogleAnalytics", "t=event");
        assertEquals(2, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("ea=pause") && hits.get(0).contains("ev=5"));
        assertTrue(hits.get(1), hits.get(1).contains("ea=end") && !hits.get(1).contains("ev="));
    }

    @Test
    public void mapEventsReachFlurryUnlessEmpty() {
        center.startSession(activity, AnalyticsCenter.FLURRY);
        // An empty map is dropped; only the k=v event reaches Flurry.
        center.sendEvent("level", new HashMap<String, String>());
        center.sendEvent("level", map());
        assertEquals(List.of("UserEvent_level {k=v}"), ShadowFlurryAgent.events);
    }

    @Test
    public void firebaseEventsNeedASessionAndArguments() {
        // Before a Firebase session the ad event is dropped silently; after it, an empty name logs
        // IllegalArguments and a null bundle logs a send failure.
        center.sendAdsEvents("ad_click", "ad1");
        center.startSession(activity, AnalyticsCenter.FIREBASE);
        center.sendAdsEvents("ad_click", "ad1");
        center.sendAdsEvents("", "ad1");
        center.sendEvent2Firebase("level_up", null);
        assertEquals(List.of("logEvent ad_click Bundle[{ads_id=ad1}]"), logs("FirebaseAnalytics", "logEvent"));
        assertEquals(1, logs("AnalyticsCenter", "sendAdsEvents:IllegalArguments!").size());
        assertEquals(1, logs("AnalyticsCenter", "send to firebase failed").size());
    }

    @Test
    public void screensReachGaAndFirebaseUnlessReserved() {
        center.startSession(activity, AnalyticsCenter.GOOGLE | AnalyticsCenter.FIREBASE);
        center.sendScreenEvent(activity, "home");
        // GA takes both screens, but Firebase skips session_start as a reserved name and records
        // only home.
        center.sendScreenEvent("session_start");
        idle();
        assertEquals(1, logs("GoogleAnalytics", "cd=home").size());
        assertEquals(1, logs("GoogleAnalytics", "cd=session_start").size());
        List<String> screens = logs("FirebaseAnalytics", "setCurrentScreen");
        assertEquals(1, screens.size());
        assertTrue(screens.get(0).startsWith("setCurrentScreen home"));
    }

    /**
     * The hash is sent from another thread, so the loop polls the log; the timeout ends the wait
     * if it never appears.
     */
    @Test(timeout = 10000)
    public void advertisingIdMd5ReachesGaAsCustomDimension() throws Exception {
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        center.startSession(activity, AnalyticsCenter.GOOGLE);
        // %032x keeps leading zeros so the hex MD5 is always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))));
        while (logs("GoogleAnalytics", "cd1=" + md5).isEmpty())
            Thread.sleep(50);
        assertTrue(logs("GoogleAnalytics", "cd1=" + md5).get(0).contains("cd=analytic_firstscreen"));
    }

    @Test
    public void endSessionDispatchesGaHitsAndDestroyStartsAfresh() {
        center.startSession(activity, AnalyticsCenter.FLURRY | AnalyticsCenter.GOOGLE);
        assertEquals("AnalyticsSDK:test-analytics_sdk-android-lib-v1.0.17.2|Flurry:" + FlurryAgent.getReleaseVersion() + "|GA:12451000",
                center.getVersion());
        center.sendEvent("session", "end", "bye", 1);
        // endSession dispatches queued GA hits, so el=bye appears in a dispatch line; events sent
        // after it reach no hit.
        center.endSession();
        assertTrue(logs("GoogleAnalytics", "dispatch").toString().contains("el=bye"));
        center.sendEvent("session", "end", "again", 1);
        assertTrue(logs("GoogleAnalytics", "el=again").isEmpty());
        AnalyticsCenter.destroy();
        // destroy drops the singleton, so getInstace builds a new object.
        assertNotSame(center, AnalyticsCenter.getInstace());
    }

    @Test(timeout = 20000)
    public void cdsTestSendsItsEventsAsHttpGet() throws Exception {
        center.startSession(activity, AnalyticsCenter.FIREBASE);
        // The test listens on the http.proxyPort system property, so the request line carries the
        // absolute URL the way a proxy receives it.
        try (ServerSocket proxy = new ServerSocket(Integer.getInteger("http.proxyPort"))) {
            center.cdsAnalyticsTest(1);
            center.cdsAnalyticsTest(2);
            try (Socket socket = proxy.accept()) {
                String request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                // The request that arrives carries case 2's category, action, label and value.
                assertEquals("GET http://10.0.18.2:6699/cds/1x1.png?platform=32&sdk_version=test-analytics_sdk-android-lib-v1.0.17.2"
                        + "&category=SSC_Category_Acme2&action=SSC_Action_2&label=SSC_label_2&value=2 HTTP/1.1", request);
            }
        }
    }

    @Test
    public void platformTakesComScoreAloneOrWithFlurry() {
        // FLURRY alone is stored as COMSCORE alone, while COMSCORE | FLURRY is kept as the
        // combined 0x21.
        center.setPlateform(AnalyticsCenter.FLURRY);
        assertEquals(AnalyticsCenter.COMSCORE, center.mPlateform);
        center.setPlateform(AnalyticsCenter.COMSCORE | AnalyticsCenter.FLURRY);
        assertEquals(0x21, center.mPlateform);
    }
}
