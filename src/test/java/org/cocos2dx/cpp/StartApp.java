/*
 * Passes only if creating and tearing down AppActivity throws nothing, since it asserts nothing.
 */
package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, with Robolectric as the host: AppActivity is created, started and resumed, then
 * paused, stopped and destroyed, with its log (the messages to the engine among it) printed.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends every Log call to standard output while the test runs.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity is running");
        // The teardown runs onPause, onStop and onDestroy, which forward to the Facebook manager
        // and destroy the ad object.
        app.pause().stop().destroy();
    }
}
