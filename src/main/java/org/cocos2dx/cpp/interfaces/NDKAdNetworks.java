/*
 * Connects MoPub interstitial and banner ads to the native game layer. The constructor sets up
 * both ads and needs the activity's layout to already contain R.id.adview. showIntestitial loads
 * an interstitial on demand and shows it once it has loaded, unless
 * shouldNotShowInterstitialThisTime cleared the shared flag first. The interstitial callbacks
 * report back to the game as named messages through AndroidNDKHelper. onDestroy releases both ads,
 * after which no other method should be called.
 */
package org.cocos2dx.cpp.interfaces;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;

import com.easyndk.classes.AndroidNDKHelper;
import com.cyrania.shinchan.R;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class NDKAdNetworks implements MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener
{
	public final String TAG = "[NDKAdNetworks]";
	
	// Activity
	private Activity mActivity;
	
	// MoPub interstitial
	private MoPubInterstitial mMoPubInterstitial = null;
	
	// MoPub banner
	private MoPubView mMoPubBanner = null;
	
	// Server defined keys
	private final String MO_PUB_PHONE_INTERSTITIAL_ID = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
	private final String MO_PUB_PHONE_BANNER_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
	
	// constructor
	public NDKAdNetworks(Activity activity)
	{
		mActivity = activity;
		
		// prepare interstitial ad
		mMoPubInterstitial = new MoPubInterstitial(mActivity, MO_PUB_PHONE_INTERSTITIAL_ID);
		// This object is the listener for both ad types, so the overridden callbacks below receive
		// their events.
		mMoPubInterstitial.setInterstitialAdListener(this);
				
		// prepare banner ad
		mMoPubBanner = mActivity.findViewById(R.id.adview);
		// The banner view comes from the current layout; setContentView must have run before
		// construction, or findViewById returns null and this call throws.
		mMoPubBanner.setAdUnitId(MO_PUB_PHONE_BANNER_ID);
		mMoPubBanner.setBannerAdListener(this);
		
		// The app-open report runs on a background thread so the network call does not block the
		// UI thread.
		new ReportAppOpenAsynchronous().execute();
	}
	
	public void onStart()
	{
		
	}
	
	public void onStop()
	{
		
	}
	
	public void onDestroy()
	{
		mMoPubInterstitial.destroy();
		mMoPubBanner.destroy();
	}
	
	public void onBackPressed()
	{
		
	}
	
	// banner
	public void showBanner()
	{
		// Each call requests a fresh banner ad before making the view visible.
		mMoPubBanner.loadAd();
		mMoPubBanner.setVisibility(View.VISIBLE);
	}
	
	public void hideBanner()
	{
		// GONE also frees the banner's space in the layout; no ad is unloaded.
		mMoPubBanner.setVisibility(View.GONE);
	}
	
	// interstitial
	
	private boolean _showInterstitialAllowed;
	
	public void showIntestitial()
	{
		// The flag is raised before loading so a load that finishes later is allowed to show
		// unless the game clears it in between.
		_showInterstitialAllowed = true;
		
		ConnectivityManager conMgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		
		// Without a connected, available network the load is skipped and the game gets a failure
		// message at once.
		if( networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable() )
		{
			mMoPubInterstitial.load();
		}
		else
		{
			informCocosWithInterstitialFailure();
		}
	}
	
	private void informCocosWithInterstitialReceived()
	{
		AndroidNDKHelper.SendMessageWithParameters("didReceiveInterstitialDisplayed", null);
	}
	
	private void informCocosWithInterstitialFailure()
	{
		AndroidNDKHelper.SendMessageWithParameters("didReceiveInterstitialFailure", null);
	}
	
	private void informCocosWithInterstitialDismissed()
	{
		AndroidNDKHelper.SendMessageWithParameters("didReceiveInterstitialDismissed", null);
	}
	
	public void shouldNotShowInterstitialThisTime()
	{
		// Clearing the flag while a load is in progress means the loaded ad is not shown, and the
		// game then receives neither a displayed nor a failure message.
		_showInterstitialAllowed = false;
	}
	
	
	// Interstitial
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
		informCocosWithInterstitialDismissed();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode error)
	{
		informCocosWithInterstitialFailure();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{
		// Shows only when the ad reports ready and the game has not withdrawn the request since
		// showIntestitial.
		if( interstitial.isReady() && _showInterstitialAllowed )
		{
			mMoPubInterstitial.show();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
		// The game is told the ad was displayed only once MoPub reports it shown, not when it has
		// merely loaded.
		informCocosWithInterstitialReceived();	
	}

	
	// Banner
	
	@Override
	public void onBannerClicked(MoPubView banner)
	{

	}

	@Override
	public void onBannerCollapsed(MoPubView banner)
	{
		
	}

	@Override
	public void onBannerExpanded(MoPubView banner)
	{
		
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
	{
		
	}

	@Override
	public void onBannerLoaded(MoPubView banner)
	{
		
	}
	
	// MoPub conversion tracker
	private class ReportAppOpenAsynchronous extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			// The result is discarded; this task exists only to send the report.
			new MoPubConversionTracker().reportAppOpen(mActivity);
			return null;
		}
		
	}
}
