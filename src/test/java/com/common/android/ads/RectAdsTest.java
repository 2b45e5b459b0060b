/*
 * Robolectric tests of the RectAds singleton and its three rects. setUp preloads and idles the
 * looper, so every test starts with all three loaded. The tests then check in what order showAdIn,
 * getAdViews and getNextView hand out rects, along with refresh, RecyclerView recycling and
 * lifecycle forwarding. Call counts come from the shadow PublisherAdView's log lines.
 */
package com.common.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.common.android.ads.platform.multiple.SingleRect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RectAdsTest {
    private ActivityController<Activity> controller;
    private RectAds rects;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        rects = RectAds.getInstance(controller.get());
        // Nothing counts as loaded before preload.
        assertFalse(rects.isLoad());
        rects.preload();
        idle();
    }

    @After
    public void tearDown() {
        // Guarded because the lifecycle test has already destroyed the singleton.
        if (RectAds.getInstance() != null)
            RectAds.getInstance().onDestroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> ids(ViewGroup parent) {
        // Each child must be a SingleRect; its unit id is read in child order.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++)
            ids.add(((SingleRect) parent.getChildAt(i)).getAdUnitId());
        return ids;
    }

    /**
     * Lines from the shadow ad views whose message starts with the prefix, such as "pause" or
     * "loadAd <id>".
     */
    private static List<String> logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PublisherAdView"))
            if (item.msg.startsWith(prefix))
                found.add(item.msg);
        return found;
    }

    @Test
    public void showAdInPutsLoadedRectsFirstThenShownOnes() {
        assertTrue(rects.isLoad());
        LinearLayout first = new LinearLayout(controller.get());
        // Two rects go into the layout, and the second gets the 8-pixel gap as its top margin.
        rects.showAdIn(2, 8, first);
        assertEquals(List.of("/6499/example/rect1", "/6499/example/rect2"), ids(first));
        assertEquals(8, ((ViewGroup.MarginLayoutParams) first.getChildAt(1).getLayoutParams()).topMargin);

        LinearLayout second = new LinearLayout(controller.get());
        // Only rect3 is still loaded, so it comes first, then rect1 is moved out of the first
        // layout. That leaves rect2 there and no loaded rect, so isLoad is false.
        rects.showAdIn(2, 8, second);
        assertEquals(List.of("/6499/example/rect3", "/6499/example/rect1"), ids(second));
        assertEquals(List.of("/6499/example/rect2"), ids(first));
        assertFalse(rects.isLoad());
    }

    /**
     * Refresh runs on real time, so the test polls until rect1 has been requested a second time.
     * rect3, which is not showing, must still have only its first request.
     */
    @Test(timeout = 30000)
    public void refreshReloadsTheShowingRects() throws InterruptedException {
        rects.showAdIn(1, 0, new LinearLayout(controller.get()));
        while (logs("loadAd /6499/example/rect1").size() < 2) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, logs("loadAd /6499/example/rect3").size());
    }

    @Test
    public void adViewsAndNextViewHandOutLoadedRects() {
        // getAdViews(2) returns two loaded rects, the second being rect2.
        List<View> views = rects.getAdViews(2);
        assertEquals("/6499/example/rect2", ((SingleRect) views.get(1)).getAdUnitId());
        assertEquals(2, views.size());
        List<String> next = new ArrayList<>();
        for (int i = 0; i < 2; i++)
            next.add(((SingleRect) rects.getNextView()).getAdUnitId());
        assertEquals(List.of("/6499/example/rect2", "/6499/example/rect3"), next);
        // The manifest's list has a blank entry before rect3; once none is loaded, the last is handed out again.
        rects.showAdIn(3, 0, new LinearLayout(controller.get()));
        assertEquals("/6499/example/rect3", ((SingleRect) rects.getNextView()).getAdUnitId());
    }

    @Test
    public void recycledRowGivesUpItsRect() {
        FrameLayout row = new FrameLayout(controller.get());
        FrameLayout otherRow = new FrameLayout(controller.get());
        LinearLayout cell = new LinearLayout(controller.get());
        row.addView(cell);
        rects.showAdIn(1, 0, cell);
        // A recycled ViewHolder whose row doesn't hold the cell leaves the rect in place; the one
        // whose row holds it takes the rect out.
        rects.handleRecycle(new RecyclerView.ViewHolder(otherRow) {});
        assertEquals(1, cell.getChildCount());
        rects.handleRecycle(new RecyclerView.ViewHolder(row) {});
        assertEquals(0, cell.getChildCount());
    }

    @Test
    public void lifecycleReachesTheRectsUntilRemovedAndDestroyed() {
        // Pausing and resuming the activity reaches each of the three rects once.
        controller.pause();
        assertEquals(3, logs("pause").size());
        controller.resume();
        assertEquals(3, logs("resume").size());

        LinearLayout parent = new LinearLayout(controller.get());
        rects.showAdIn(2, 0, parent);
        // remove takes the shown rects out of their parent.
        rects.remove();
        assertEquals(0, parent.getChildCount());
        // onDestroy clears the singleton and destroys all three ad views.
        rects.onDestroy();
        assertNull(RectAds.getInstance());
        assertEquals(3, logs("destroy").size());
    }
}
