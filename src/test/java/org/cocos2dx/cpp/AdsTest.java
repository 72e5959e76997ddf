/*
 * Checks the ad routes through engine-style calls: the banner view's visibility after show and
 * hide, and what reaches the engine log and the dialog list when an interstitial fails, shows and
 * is dismissed, or is cancelled before it appears. Each expected message ends in null because the
 * bridge prints the null parameters the activity sends.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.cyrania.shinchan.R;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends EngineCalls {
    @Test
    public void bannerShowsAndHides() throws Exception {
        // The same banner View is read after each call.
        View banner = activity.findViewById(R.id.adview);
        engineCalls("showBanner", "{}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        engineCalls("hideBanner", "{}");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialWithoutNetworkFails() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, showIntestitial is expected to report failure to the engine and
        // open no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        engineCalls("showIntestitial", "{}");
        assertEquals(Collections.singletonList("to engine: didReceiveInterstitialFailure null"), toEngine());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialShowsThenIsDismissed() throws Exception {
        engineCalls("showIntestitial", "{}");
        assertEquals(Collections.singletonList("to engine: didReceiveInterstitialDisplayed null"), toEngine());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissal reaches the dialog's OnDismissListener through a posted message, so the looper
        // must be idled before the dismissed report is logged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("to engine: didReceiveInterstitialDisplayed null",
                "to engine: didReceiveInterstitialDismissed null"), toEngine());
    }

    @Test
    public void interstitialNotShownThisTime() throws Exception {
        // Posted without idling, this call waits in the queue. engineCalls posts the cancel behind
        // it, and one idle runs both in that order, so the cancel has to stop an ad whose show was
        // already requested.
        AndroidNDKHelper.ReceiveCppMessage("showIntestitial", new JSONObject());
        engineCalls("shouldNotShowInterstitialThisTime", "{}");
        assertEquals(Collections.emptyList(), toEngine());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
