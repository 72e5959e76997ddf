/*
 * Drives the Facebook SDK session for one hosting activity: login, logout, extra permission
 * requests, and the app request and share dialogs. The activity gets the singleton through
 * getInstance and must forward its lifecycle calls. onCreate comes first, because it creates the
 * UiLifecycleHelper that every other lifecycle method uses. The activity must also forward
 * onActivityResult, through which login, permission and share-dialog results return. A successful
 * login stores the session in mSession, which isUserLogged, logout and the permission requests
 * read, and then opens an app request dialog. Login outcomes and logout reach the activity through
 * MDFacebookManagerListener.
 */
package org.cocos2dx.cpp.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.cyrania.shinchan.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MDFacebookManager  
{
	public final String TAG = "[MDFacebookManager]";
	
	/**
	 * The single shared manager; getInstance creates it on first use and refreshes its context and
	 * listener on every call.
	 */
	private static MDFacebookManager instance = null; 
	
	private Context mContext;
	/**
	 * Stays null until getInstance sets it; every notification checks for null before calling it.
	 */
	private MDFacebookManagerListener mFacebookManagerListener = null;
	
	/**
	 * Created only in onCreate, so every other lifecycle method and showFacebookDialog assume
	 * onCreate has already run.
	 */
	private UiLifecycleHelper mUiHelper;
	
	/**
	 * Set to true when the native share dialog is presented.
	 */
	private boolean mExpectingShareDialogResult = false;
	
	/**
	 * Each call's context replaces the one kept before, so an activity recreated (for example on
	 * rotation) takes the destroyed one's place. That context must be an Activity that implements
	 * MDFacebookManagerListener, or a cast throws ClassCastException.
	 */
	public static MDFacebookManager getInstance(Context context)  
	{
		if(instance == null)
		{ 
			instance = new MDFacebookManager (context); 
		} 
		instance.mContext = context;
		instance.setFacebookManagerListener((MDFacebookManagerListener)context);
		return instance; 
	} 
	
	protected MDFacebookManager(Context context) 
	{ 
		mContext = context;
	}
	
	public void onCreate(Bundle savedInstanceState) {
        
        // The stored context is cast to Activity, so the manager must be obtained with an
        // activity, not an application context.
        mUiHelper = new UiLifecycleHelper((Activity)mContext, onCreateStatusCallback);
        mUiHelper.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mUiHelper.onSaveInstanceState(outState);
    }

    public void onPause() {
        mUiHelper.onPause();
    }

    public void onResume() {
        mUiHelper.onResume();
        
        // The SDK's active session is replayed into onSessionStateChange on each resume, which
        // only logs its open or closed state; afterwards install and activation app events are
        // logged under the app_id string resource.
        Session session = Session.getActiveSession();
        if ( session != null) {
            if (session.isOpened() || session.isClosed()) {
                onSessionStateChange(session, session.getState(), null);
            }
        }
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(mContext, mContext.getString(R.string.app_id));
    }

    public void onDestroy() {
        mUiHelper.onDestroy();
    }
    
    public void onStop()
    {
    	mUiHelper.onStop();
    }

    /**
     * Receives results of share dialogs registered through trackPendingDialogCall, handed over by
     * mUiHelper in onActivityResult; it only logs them.
     */
    private FacebookDialog.Callback onActivityResultFacebookDialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.e("Activity", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
        {
            Log.i("Activity", "Success!");
        }
    };
    
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// The active session gets the result first, which completes a pending login or permission
    	// request; the helper then routes any share-dialog result to the callback above. The
    	// method returns true regardless.
    	Session.getActiveSession().onActivityResult((Activity) mContext, requestCode, resultCode, data);
    	mUiHelper.onActivityResult(requestCode, resultCode, data, onActivityResultFacebookDialogCallback);
    	
    	return true;
    }
    
    /*
     * Facebook Login
     */

    public boolean isUserLogged()
    {
        // Only mSession counts. A session opened elsewhere is not seen as logged in until
        // onUserLoggedIn stores it.
        return (mSession != null)?(mSession.isOpened()):(false);
    }

    /**
     * Builds a fresh session and opens it for reading only when a cached token was loaded or login
     * UI is allowed; otherwise the session is neither activated nor opened, and null is returned.
     */
    private Session openActiveSession(Activity activity, boolean allowLoginUI, Session.StatusCallback callback, List<String> permissions) {
        Session.OpenRequest openRequest = new Session.OpenRequest(activity)
                .setPermissions(permissions)
                .setCallback(callback);
        Session session = new Session.Builder(activity).build();
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
            Session.setActiveSession(session);
            session.openForRead(openRequest);
            return session;
        }
        return null;
    }

    /**
     * Passed to UiLifecycleHelper as its session status callback.
     */
    private Session.StatusCallback onCreateStatusCallback = new Session.StatusCallback()
    {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }
    };

    /**
     * Only logs: on open, each granted permission is listed; on close, a single line is written.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) 
        {
            Log.i(TAG, "[SESSION OPENED]");
            if (session.getPermissions() != null) 
            {
                Log.i(TAG, "Permissions:");
                for(String p : session.getPermissions())
                {
                    Log.i(TAG, "- " + p);
                }
            }
        } 
        else if (state.isClosed()) 
        {
        	Log.i(TAG, "[SESSION CLOSED]");
        }
    }
    
    /**
     * The session stored by onUserLoggedIn. Logout closes it but keeps the reference, so
     * isUserLogged turns false while the permission requests below still reject it as closed.
     */
    private Session mSession = null;
    
    public void doFacebookLogout()
    {
    	if(isUserLogged())
    	{
    		if(mSession != null && mSession.isOpened())
    		{
    			// Closing also clears the cached token, so the next login cannot reuse it silently
    			// and must go through the login flow again.
    			mSession.closeAndClearTokenInformation();
    			onSessionStateChange(mSession, mSession.getState(), null);
    			
    			if(mFacebookManagerListener != null)
    			{
    				mFacebookManagerListener.onFacebookUserLogout();
    			}
    		}
    	}
    	else
    	{
    		Log.w(TAG, "User is not logged in, so logout cannot be performed");
    	}
    }
	
    /**
     * nativeParams is not read. An already open stored session skips straight to onUserLoggedIn;
     * otherwise a new session is opened and the outcome arrives in the callback.
     */
    public void doFacebookLogin(JSONObject nativeParams)
    {
    	if(mSession != null && mSession.isOpened())
    	{
    		onUserLoggedIn(mSession);
    	}
    	else
    	{
    		Session.OpenRequest op = new Session.OpenRequest((Activity)mContext);
            // Limits login to single sign-on through the installed Facebook app.
            op.setLoginBehavior(SessionLoginBehavior.SSO_ONLY);
            op.setCallback(
        		new Session.StatusCallback() 
        		{
        			@Override
            		public void call(Session session, SessionState state, Exception exception)
            		{
            			Log.d("Facebook", "call: " + state.name());
            			// Cancellation is checked before the general exception case, so a user
            			// cancel reaches onFacebookUserCancelledLogin and not the error callback.
            			if (exception instanceof FacebookOperationCanceledException)
            			{
            				if(mFacebookManagerListener != null) mFacebookManagerListener.onFacebookUserCancelledLogin();
            			}
            			else if (exception != null)
            			{
            				exception.printStackTrace();
            				// Any other exception is wrapped as a FacebookRequestError with
            				// INVALID_ERROR_CODE and carries only the exception's message.
            				if(mFacebookManagerListener != null) mFacebookManagerListener.onFacebookUserLoginError(
            						new FacebookRequestError(FacebookRequestError.INVALID_ERROR_CODE, null, exception.getMessage()));
            			}
            			// Only the first opening; a token update (new permissions) asks for no new request.
            			else if (state == SessionState.OPENED)
            			{
            				Log.d("Facebook", "Login successfull");
            				onUserLoggedIn(session);
            			}
            		}
            	}
            );
        	
        	// The new session is made active before it is opened, so onActivityResult and the
        	// dialogs, which use Session.getActiveSession(), act on this same session.
        	Session session = new Session.Builder(mContext).build();
            Session.setActiveSession(session);
            session.openForRead(op);
    	}
    }
    
    private void onUserLoggedIn(Session session)
    {
    	Log.d("Facebook", "Sending request");
    	// Storing the session is what makes isUserLogged, logout and the permission requests work
    	// afterwards.
    	mSession = session;
    
    	// Each successful login, including a repeat login with an already open session,
    	// immediately shows the app request dialog.
    	sendUserRequest(null);
    }
    
   
    /*
     * Permissions
     */
    public void requestFacebookExtendedUserPermissions(JSONObject nativeParams)
    {
    	// Requires a stored session that is not closed. The user's answer comes back through
    	// onActivityResult.
    	if(mSession != null && !mSession.isClosed())
    	{
    		Session.NewPermissionsRequest newPermissionsRequest = 
    				new Session.NewPermissionsRequest((Activity)mContext, 
    											  	  Arrays.asList("email", "user_location", "user_birthday"));
    		mSession.requestNewReadPermissions(newPermissionsRequest);   
    	}
    	else
    	{
    		Log.e(TAG, "Could not request permissions because session is closed or null");
    	}
    }

    /**
     * Same guard as the read request, but asks for publish_actions through the publish-permission
     * call.
     */
    public void requestFacebookExtendedPublishPermissions()
    {
    	if(mSession != null && !mSession.isClosed())
    	{
    		Session.NewPermissionsRequest newPermissionsRequest = 
    				new Session.NewPermissionsRequest((Activity)mContext, 
    											  	  Arrays.asList("publish_actions"));
    		mSession.requestNewPublishPermissions(newPermissionsRequest);   
    	}
    	else
    	{
    		Log.e(TAG, "Could not request permissions because session is closed or null");
    	}
    }
    
    
    /*
     * Web Dialogs
     */
    
    public void sendUserRequest(JSONObject nativeParams)
    {
    	// nativeParams is not read; the request message is fixed text.
    	Bundle params = new Bundle();
        params.putString("message", "Play Shin Chan Kasukabe's Challenge");
        
        // The dialog is bound to the SDK's active session, not to mSession.
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(mContext, Session.getActiveSession(), params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                @Override
                public void onComplete(Bundle values, FacebookException error) 
                {
                    if (error != null) {
                        boolean cancelled = error instanceof FacebookOperationCanceledException;
                    } else {
                        final String requestId = values.getString("request");
                    }
                }

            })
            .build();
        requestsDialog.show();    	
    }
    
	/**
	 * All five share fields are optional and default to empty strings; a null nativeParams would
	 * throw on the first has() call.
	 */
	public void showFacebookDialog(JSONObject nativeParams) 
    {
		String caption = "";
		String description = "";
		String name = "";
		String link = "";
		String picture = "";

		// If one read throws, the fields read before it keep their values and the later ones stay
		// empty, because the catch only prints the trace.
		try {
			if( nativeParams.has("caption") ) 
			{
				caption = nativeParams.getString("caption");
			}

			if( nativeParams.has("description") )
			{
				description = nativeParams.getString("description");
			}

			if( nativeParams.has("name") ) 
			{
				name = nativeParams.getString("name");
			}		

			if( nativeParams.has("link") ) 
			{
				link = nativeParams.getString("link");
			}
			
			if( nativeParams.has("picture") ) 
			{
				picture = nativeParams.getString("picture");
			}

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		Bundle params = new Bundle();
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("name", name);
		params.putString("link", link);
		params.putString("picture", picture);
		
        
        // The native share dialog is used when the installed Facebook app can present it;
        // otherwise the same fields go to a web feed dialog.
        if (FacebookDialog.canPresentShareDialog(mContext.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) 
        {
        	mExpectingShareDialogResult = true;
        	
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder((Activity)mContext)
            .setLink(link)
            .setName(name)
            .setCaption(caption)
            .setDescription(description)
            .setPicture(picture)
            .build();
            
            // Tracking the pending call lets mUiHelper match the later activity result to this
            // dialog and pass it to onActivityResultFacebookDialogCallback.
            mUiHelper.trackPendingDialogCall(shareDialog.present());
            
        } 
        else 
        {
        	WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener()
            {
    			@Override
    			public void onComplete(Bundle values, FacebookException error)
    			{
    			}
    		};
        	
        	// The web fallback sends the params bundle built above through the active session; its
        	// completion listener ignores the result.
        	WebDialog feedDialog = (
    			new WebDialog.FeedDialogBuilder(mContext,
    					Session.getActiveSession(),
    					params)).setOnCompleteListener(listener).build();
        	
            feedDialog.show();
        }
    }
    
	
	/*
	 * Facebook Manager Listener
	 */
	public void setFacebookManagerListener(MDFacebookManagerListener facebookManagerListener)
	{ 
		// Replaced on every getInstance call, so notifications go to the activity most recently
		// passed there.
		mFacebookManagerListener = facebookManagerListener; 
	} 
}
