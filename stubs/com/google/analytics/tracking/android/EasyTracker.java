// Stand-in for Google Analytics v3's EasyTracker (its server can't be had): one tracker for the
// app, which writes each hit to the log as the v4 stand-in's Tracker does.
package com.google.analytics.tracking.android;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

public class EasyTracker extends Tracker {
    private static EasyTracker sInstance;

    /**
     * Ignores the context, which EasyTracker uses to read its configuration.
     */
    public static EasyTracker getInstance(Context context) {
        if (sInstance == null) sInstance = new EasyTracker();
        return sInstance;
    }
}
