// Stand-in for MoPub's banner view (the ad service is not rebuilt): a loaded ad is a plain
// dark grey strip.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private String mAdUnitId;
    private BannerAdListener mListener;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * Loads at once and never fails, whereas MoPub's view fetches an ad over the network.
     */
    public void loadAd() {
        Log.i("MoPub", "banner loaded for " + mAdUnitId);
        setBackgroundColor(Color.DKGRAY);
        if (mListener != null) mListener.onBannerLoaded(this);
    }

    public void destroy() {
        mListener = null;
    }
}
