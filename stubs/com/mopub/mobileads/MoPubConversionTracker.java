// Stand-in for MoPub's conversion tracker (the ad service is not rebuilt): the app-open report
// goes to the log.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
    /**
     * Only logs; MoPub's tracker reports to MoPub.
     */
    public void reportAppOpen(Context context) {
        Log.i("MoPub", "app open reported for " + context.getPackageName());
    }
}
