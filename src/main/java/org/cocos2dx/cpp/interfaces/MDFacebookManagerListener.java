/*
 * Callbacks an activity implements to hear the outcomes of MDFacebookManager's login and logout
 * flows; getInstance casts its context to this type.
 */
package org.cocos2dx.cpp.interfaces;

import com.facebook.FacebookRequestError;
import com.facebook.model.GraphUser;

public interface MDFacebookManagerListener // Implemented by activities
{
	public void onFacebookUserLogin(GraphUser user);
	public void onFacebookUserAcceptsReadPermissions();
	public void onFacebookUserAcceptsPublishPermissions();
	public void onFacebookUserCancelledLogin();
	public void onFacebookUserLoginError(FacebookRequestError facebookError);
	public void onFacebookUserLogout();
	public void onError(String errorString);
	public void onFacebookAndParseUserLogin();
}
