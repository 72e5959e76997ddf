/*
 * Base for the activity tests. Before each test it resets the Facebook singleton and session,
 * builds a created, started and resumed AppActivity, and clears the log. engineCalls then delivers
 * a call as the engine would and runs the main looper, and logged and toEngine read back what the
 * stubs wrote.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.interfaces.MDFacebookManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A started AppActivity, called as the engine calls it, with what it logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineCalls {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    /** Each test starts as a new process would: no Facebook manager and no Facebook session yet. */
    @Before
    public void startApp() {
        // Without this, getInstance would return the manager built for the previous test's
        // activity.
        ReflectionHelpers.setStaticField(MDFacebookManager.class, "instance", null);
        Session.setActiveSession(null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Drops the lines written during startup, so each test sees only the output of its own
        // calls.
        ShadowLog.clear();
    }

    void engineCalls(String method, String prms) throws JSONException {
        AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(prms));
        // Runs the posted call and anything it posts in turn, such as the interstitial's loaded
        // callback, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    List<String> toEngine() {
        // Messages to the engine are the lines the bridge logs under its own tag.
        return logged("AndroidNDKHelper");
    }
}
