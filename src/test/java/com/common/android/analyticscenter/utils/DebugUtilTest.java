/*
 * Checks DebugUtil's Firebase reserved-name filter and the AnalysticsDebug log lines it writes for
 * screen and category events. SDKs are passed as integers, either singly or as a list, and each
 * gets its own line prefix. A flag also shows the text as a toast, so tests idle the main looper
 * before counting toasts.
 */
package com.common.android.analyticscenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects every message under the AnalysticsDebug tag, in order.
     */
    private static List<String> logs() {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalysticsDebug"))
            found.add(item.msg);
        return found;
    }

    @Test
    public void reservedNamesAreKeptFromFirebase() {
        // "session" and "iap_buy" are reserved, "screen_home" is not, and null is not.
        assertTrue(DebugUtil.isFirebaseReserved("session"));
        assertTrue(DebugUtil.isFirebaseReserved("iap_buy"));
        assertFalse(DebugUtil.isFirebaseReserved("screen_home"));
        assertFalse(DebugUtil.isFirebaseReserved(null));

        // With SDKs 4 and 64 a generic line and a GA line are logged, but the reserved name gets a
        // give-up line instead of a Firebase line; 64 alone with home logs the Firebase line.
        DebugUtil.logScreenEvent(app, List.of(4, 64), false, "iap_buy");
        DebugUtil.logScreenEvent(app, 64, false, "home");
        assertEquals(List.of("SendScreenEvent:iap_buy", "GoogleAnalytics:SendScreenEvent(iap_buy)",
                "Event contains keywords,give up to upload to FireBase", "Firebase:SendScreenEvent(home)"), logs());
    }

    @Test
    public void eventLinesPerSdk() {
        // SDK 1 with an empty category gives UserEvent_tap, and the value 3 does not appear in the
        // line.
        DebugUtil.logEvent(app, 1, false, "", "tap", null, 3);
        // For Flurry, category and action join as session_end with the label in a map; the GA line
        // leaves out the -1 value.
        DebugUtil.logEvent(app, List.of(1, 4), true, "session", "end", "l", -1);
        // Neither the empty SDK list nor the null-context init check adds a log line, and only one
        // toast is shown across these calls.
        DebugUtil.logEvent(app, new ArrayList<Integer>(), true, "session", "end", "l", 1);
        DebugUtil.checkSdkInitInfo(null, List.of(1), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Flurry:SendEvent(c:UserEvent_tap)", "Flurry:SendEvent(c:session_end, {label=l})",
                "GoogleAnalytics:SendEvent(c:session,a:end,l:l)"), logs());
        assertEquals("SendEvent(c:session,a:end,l:l)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
