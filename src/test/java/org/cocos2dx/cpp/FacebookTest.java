/*
 * Checks the Facebook routes against the SDK's own classes under Robolectric. A login either
 * reuses a token saved in the SDK's cache or starts LoginActivity, and the dialogs that follow are
 * identified by the URL their WebView loaded. Each test starts with the cache cleared, and so
 * logged out; logInFromCachedToken saves a token first to begin logged in.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.cocos2dx.cpp.interfaces.MDFacebookManager;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FacebookTest extends EngineCalls {
    MDFacebookManager facebook;
    SharedPreferencesTokenCachingStrategy tokenCache;

    @Before
    public void noCachedToken() {
        facebook = MDFacebookManager.getInstance(activity);
        // The SDK caches tokens in the first Context it was ever given, for the whole run.
        Context sdkContext = ReflectionHelpers.callStaticMethod(Session.class, "getStaticContext");
        tokenCache = new SharedPreferencesTokenCachingStrategy(sdkContext);
        // Clearing the cache here gives every test a logged-out start, since the cache outlives
        // each activity.
        tokenCache.clear();
    }

    /**
     * The saved token expires an hour from now (3600000 ms) and carries public_profile, so
     * doFacebookLogin can open the session from the cache without showing LoginActivity.
     */
    void logInFromCachedToken() throws Exception {
        Bundle token = new Bundle();
        TokenCachingStrategy.putToken(token, "cached-token");
        TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 3600000));
        TokenCachingStrategy.putLastRefreshDate(token, new Date());
        TokenCachingStrategy.putSource(token, AccessTokenSource.FACEBOOK_APPLICATION_NATIVE);
        TokenCachingStrategy.putPermissions(token, Arrays.asList("public_profile"));
        tokenCache.save(token);
        engineCalls("doFacebookLogin", "{}");
    }

    /**
     * Searches the view tree depth first and returns the first WebView's last loaded URL, or null
     * when no WebView has loaded one.
     */
    static String loadedUrl(View view) {
        if (view instanceof WebView) return shadowOf((WebView) view).getLastLoadedUrl();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    static String dialogUrl() {
        return loadedUrl(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    String startedActivity() {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // started intent or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loginFromCachedTokenShowsRequestDialog() throws Exception {
        logInFromCachedToken();
        assertTrue(facebook.isUserLogged());
        // After a cached login the flow goes on to an apprequests dialog that carries the cached
        // token.
        assertTrue(dialogUrl(), dialogUrl().contains("/dialog/apprequests?access_token=cached-token"));
    }

    @Test
    public void loginWithoutTokenStartsLoginActivity() throws Exception {
        engineCalls("doFacebookLogin", "{}");
        assertEquals(LoginActivity.class.getName(), startedActivity());
        // Without a token the session stays closed until LoginActivity answers, which never
        // happens here.
        assertFalse(facebook.isUserLogged());
    }

    @Test
    public void loginAfterRotationShowsDialogOnNewActivity() throws Exception {
        // recreate destroys the activity and builds a new one, as a rotation does.
        activity = controller.recreate().get();
        logInFromCachedToken();
        // The dialog's Context wraps the activity in a ContextWrapper, so the base context is what
        // gets compared.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void logoutTellsEngineOnlyWhenLoggedIn() throws Exception {
        engineCalls("doFacebookLogout", "{}");
        // A logout with no session sends nothing to the engine.
        assertEquals(Collections.emptyList(), toEngine());
        logInFromCachedToken();
        engineCalls("doFacebookLogout", "{}");
        assertEquals(Collections.singletonList("to engine: onFacebookUserLogout null"), toEngine());
        assertFalse(facebook.isUserLogged());
    }

    @Test
    public void permissionRequestsNeedASession() throws Exception {
        engineCalls("requestFacebookExtendedUserPermissions", "{}");
        engineCalls("requestFacebookExtendedPublishPermissions", "{}");
        assertNull(startedActivity());
        // Each request made without a session logs one line under the manager's tag and starts no
        // activity.
        assertEquals(2, logged("[MDFacebookManager]").size());
        logInFromCachedToken();
        engineCalls("requestFacebookExtendedUserPermissions", "{}");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The cancelled result, forwarded by the activity, ends that request.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        engineCalls("requestFacebookExtendedPublishPermissions", "{}");
        // A second LoginActivity, started for the publish request, shows that the cancelled
        // request no longer blocks a new one.
        assertEquals(LoginActivity.class.getName(), startedActivity());
    }

    @Test
    public void sendUserRequestShowsRequestDialog() throws Exception {
        logInFromCachedToken();
        // Drops the login's dialog, so dialogUrl reads the one that sendUserRequest opens.
        ShadowDialog.reset();
        engineCalls("sendUserRequest", "{}");
        assertTrue(dialogUrl(), dialogUrl().contains("/dialog/apprequests?"));
    }

    @Test
    public void shareShowsFeedDialogWithGivenFields() throws Exception {
        logInFromCachedToken();
        engineCalls("showFacebookDialog", "{\"name\":\"Shin\",\"link\":\"http://example.com/game\"}");
        String url = dialogUrl();
        assertTrue(url, url.contains("/dialog/feed?"));
        assertTrue(url, url.contains("name=Shin") && url.contains("link=http%3A%2F%2Fexample.com%2Fgame"));
        // Fields absent from prms, such as caption here, still appear in the URL with an empty
        // value.
        assertTrue(url, url.contains("caption=&") || url.endsWith("caption="));
    }
}
