/*
 * Forwards analytics calls from the game, each given as a JSONObject of string values, to Google
 * Analytics; events are also logged to Flurry. TrackEvent uses the older EasyTracker API, while
 * TrackScreen and TrackPurchase share one lazily created v4 Tracker. Every key a method reads must
 * be present, or JSONException is caught and printed and nothing more is sent from that call.
 */
package org.cocos2dx.cpp.interfaces;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cyrania.shinchan.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NDKGoogleAnalytics {

    // Google Analytics v4 tracker, shared by TrackScreen and TrackPurchase
    private static Tracker tracker = null;

    public static void TrackEvent(Context context, JSONObject prms) {

        try {
            String category = prms.getString("category");
            String action = prms.getString("action");
            String label = prms.getString("label");
            // The value arrives as a string; text that is not a whole number makes Long.valueOf
            // throw NumberFormatException, which is not caught here and reaches the caller.
            long value = Long.valueOf(prms.getString("value"));

            // Get tracker.
            EasyTracker easyTracker = EasyTracker.getInstance(context);
            // The tracking id is set on every call, so each event goes to the property named by
            // ga_trackingId.
            easyTracker.set("&tid", context.getString(R.string.ga_trackingId));

            // Track event
            easyTracker.send(MapBuilder.createEvent(
                    category,     // Event category (required)
                    action,  // Event action (required)
                    label,   // Event label
                    value)            // Event value
                    .build()
            );

            Log.d("NDKGoogleAnalytics", "Tracking event:" + category + "," + action + "," + label);

            // Flurry

            Map<String, String> articleParams = new HashMap<String, String>();
            // For example, category "menu", action "tap", label "play" and value "1" send a Google
            // Analytics event menu/tap/play with value 1, and a Flurry event named "menu" with
            // these three parameters; the value is not sent to Flurry.
            articleParams.put("category", category);
            articleParams.put("action", action);
            articleParams.put("label", label);

            FlurryAgent.logEvent(category, articleParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void TrackScreen(Context context, JSONObject prms) {
        // Obtain the shared Tracker instance.

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

        // The tracker is created on first use by either TrackScreen or TrackPurchase and reused
        // afterwards; the screen name set below stays on it for later hits too.
        if (tracker == null)
            tracker = analytics.newTracker(context.getString(R.string.ga_trackingId));

        try {
            String screenName = prms.getString("screenName");
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void TrackPurchase(Context context, JSONObject prms) {

        try {
            String transactionId = prms.getString("transactionId");
            // All four keys are read before the tracker is touched, so a missing key sends no hit
            // at all.
            double revenue = Double.valueOf(prms.getString("revenue"));
            String name = prms.getString("name");
            String productId = prms.getString("productId");
            // Obtain the shared Tracker instance.

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

            if (tracker == null)
                tracker = analytics.newTracker(context.getString(R.string.ga_trackingId));

            // The order is a transaction hit, then one item hit with the same transaction id.
            // Revenue "0.99" gives a transaction of 0.99 EUR with zero tax and shipping, and one
            // item priced 0.99 with quantity 1.
            tracker.send(new HitBuilders.TransactionBuilder()
                            .setTransactionId(transactionId)
                            .setAffiliation("GooglePlay")
                            .setRevenue(revenue)
                            .setTax(0)
                            .setShipping(0)
                            .setCurrencyCode("EUR")
                            .build()

            );

            tracker.send(new HitBuilders.ItemBuilder()
                            .setTransactionId(transactionId)
                            .setName(name)
                            .setSku(productId)
                            .setCategory("")
                            .setPrice(revenue)
                            .setQuantity(1)
                            .setCurrencyCode("EUR")
                            .build()
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
