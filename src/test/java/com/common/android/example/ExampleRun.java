/*
 * Runs ExampleActivity through create, start and resume under Robolectric and lets the tasks
 * posted to the main looper run. It then prints the rect view count and whether a banner was
 * added. Finally it destroys the activity and prints the log without framework noise.
 */
package com.common.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the example app (mvn -q test -Pexample) and prints what the SDK did. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs the ad answers that the ad classes post through Handlers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        android.view.ViewGroup content = app.get().findViewById(android.R.id.content);
        // Child 0 of the content frame is the activity's own layout, so a second child beside it
        // is taken as the banner.
        System.out.println("Rect ads in the example's layout: " + ((android.view.ViewGroup) content.getChildAt(0)).getChildCount()
                + "; banner showing: " + (content.getChildCount() == 2));
        app.pause().stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.matches("LifecycleMonitor|FlurryAgent|OverlayConfig|.*Robolectric.*"))
                System.out.println(item.tag + ": " + item.msg);
        }
    }
}
