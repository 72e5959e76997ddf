/*
 * Bridges the game engine and Android services. The engine's calls arrive as public methods taking
 * a JSONObject, found by name through AndroidNDKHelper once onCreate registers this activity as
 * receiver. Each is handed to the MDFacebookManager singleton, the NDKAdNetworks object,
 * NDKGoogleAnalytics or a new video activity. Facebook results come back through the
 * MDFacebookManagerListener methods and go to the engine as named messages with null parameters.
 * Every lifecycle step and activity result is forwarded to the manager, which is fetched again
 * each time with getInstance(this) rather than kept in a field.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrania.shinchan.R;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.FacebookRequestError;
import com.facebook.model.GraphUser;

import org.cocos2dx.cpp.interfaces.MDFacebookManager;
import org.cocos2dx.cpp.interfaces.MDFacebookManagerListener;
import org.cocos2dx.cpp.interfaces.NDKAdNetworks;
import org.cocos2dx.cpp.interfaces.NDKGoogleAnalytics;
import org.json.JSONObject;

/**
 * The game's activity: receives the engine's calls through AndroidNDKHelper and hands them on to
 * Facebook, the ads and analytics, and tells the engine what Facebook reports.
 */
public class AppActivity extends Activity implements MDFacebookManagerListener {

    private NDKAdNetworks mAdNetworks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // Must come first of the three steps: every engine call is invoked on whatever receiver is
        // registered here.
        AndroidNDKHelper.SetNDKReceiver(this);
        // After a rotation the new activity passes itself here, and FacebookTest expects later
        // dialogs to open on that new activity.
        MDFacebookManager.getInstance(this).onCreate(savedInstanceState);
        // Created only here, so the ad routes below and onDestroy rely on onCreate having run; a
        // recreated activity builds its own.
        mAdNetworks = new NDKAdNetworks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MDFacebookManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MDFacebookManager.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MDFacebookManager.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MDFacebookManager.getInstance(this).onDestroy();
        // The ad object is released after the manager, ending its life along with this activity's.
        mAdNetworks.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MDFacebookManager.getInstance(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login and permission screens report back here; without this forward the manager never
        // sees their result, and FacebookTest relies on a forwarded cancel ending a permission
        // request.
        MDFacebookManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    // Facebook, as MDFacebookManager reports it: each report goes on to the engine.

    @Override
    public void onFacebookUserLogin(GraphUser user) {
        // The GraphUser is not passed on; the engine gets only the message name.
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserLogin", null);
    }

    @Override
    public void onFacebookUserAcceptsReadPermissions() {
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserAcceptsReadPermissions", null);
    }

    @Override
    public void onFacebookUserAcceptsPublishPermissions() {
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserAcceptsPublishPermissions", null);
    }

    @Override
    public void onFacebookUserCancelledLogin() {
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserCancelledLogin", null);
    }

    @Override
    public void onFacebookUserLoginError(FacebookRequestError facebookError) {
        // The error details are dropped here, as the errorString is in onError.
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserLoginError", null);
    }

    @Override
    public void onFacebookUserLogout() {
        AndroidNDKHelper.SendMessageWithParameters("onFacebookUserLogout", null);
    }

    @Override
    public void onError(String errorString) {
        AndroidNDKHelper.SendMessageWithParameters("onError", null);
    }

    @Override
    public void onFacebookAndParseUserLogin() {
        AndroidNDKHelper.SendMessageWithParameters("onFacebookAndParseUserLogin", null);
    }

    // The engine's calls, each with its JSONObject of parameters.

    public void doFacebookLogin(JSONObject prms) {
        MDFacebookManager.getInstance(this).doFacebookLogin(prms);
    }

    public void doFacebookLogout(JSONObject prms) {
        // prms is ignored because the manager's logout takes no arguments; the same holds for the
        // publish permission request below.
        MDFacebookManager.getInstance(this).doFacebookLogout();
    }

    public void requestFacebookExtendedUserPermissions(JSONObject prms) {
        MDFacebookManager.getInstance(this).requestFacebookExtendedUserPermissions(prms);
    }

    public void requestFacebookExtendedPublishPermissions(JSONObject prms) {
        MDFacebookManager.getInstance(this).requestFacebookExtendedPublishPermissions();
    }

    public void sendUserRequest(JSONObject prms) {
        MDFacebookManager.getInstance(this).sendUserRequest(prms);
    }

    public void showFacebookDialog(JSONObject prms) {
        MDFacebookManager.getInstance(this).showFacebookDialog(prms);
    }

    public void showBanner(JSONObject prms) {
        // The banner calls ignore prms; AdsTest expects the adview to be VISIBLE after showBanner
        // and GONE after hideBanner.
        mAdNetworks.showBanner();
    }

    public void hideBanner(JSONObject prms) {
        mAdNetworks.hideBanner();
    }

    /**
     * Lookup is by exact method name, so the engine must send this spelling, as AdsTest does.
     */
    public void showIntestitial(JSONObject prms) {
        mAdNetworks.showIntestitial();
    }

    public void shouldNotShowInterstitialThisTime(JSONObject prms) {
        mAdNetworks.shouldNotShowInterstitialThisTime();
    }

    public void TrackEvent(JSONObject prms) {
        // prms passes through unchanged; AnalyticsTest shows that a missing key makes TrackEvent
        // send nothing at all.
        NDKGoogleAnalytics.TrackEvent(this, prms);
    }

    public void TrackScreen(JSONObject prms) {
        NDKGoogleAnalytics.TrackScreen(this, prms);
    }

    public void TrackPurchase(JSONObject prms) {
        NDKGoogleAnalytics.TrackPurchase(this, prms);
    }

    public void playFullscreenVideo(JSONObject prms) {
        Intent intent = new Intent(this, ActivityFullscreenVideo.class);
        // optString yields the empty string when video_file is absent, so the video activity is
        // started even then.
        intent.putExtra("video_file", prms.optString("video_file"));
        startActivity(intent);
    }
}
