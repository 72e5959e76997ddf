// Stand-in for Flurry analytics (its server can't be had): each event is written to the log.
package com.flurry.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Only logs the event; Flurry's agent reports it to Flurry.
        Log.i("Flurry", "event " + eventId + " " + new TreeMap<String, String>(parameters));
    }
}
