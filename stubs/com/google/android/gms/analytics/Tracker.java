// Stand-in for the Google Analytics tracker (its server can't be had): a hit is the tracker's
// fields with the hit's own, as Measurement Protocol parameters, "sent" as one line of the log.
package com.google.android.gms.analytics;

import android.net.Uri;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> mFields = new TreeMap<String, String>();

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<String, String>(mFields);
        all.putAll(hit);
        StringBuilder line = new StringBuilder("v=1");
        for (Map.Entry<String, String> field : all.entrySet()) {
            line.append('&').append(field.getKey().substring(1)).append('=').append(Uri.encode(field.getValue()));
        }
        // Only logs the hit, where the Google Analytics Tracker dispatches it to Google's servers.
        Log.i("GoogleAnalytics", line.toString());
    }
}
