/*
 * Checks what the analytics routes send, read from the log lines that the Google Analytics and
 * Flurry stubs write. The cases are an event sent to both, nothing sent when a key is missing, a
 * screen view, and a purchase sent as a transaction hit followed by an item hit.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AnalyticsTest extends EngineCalls {
    @Test
    public void trackEventSendsGoogleAndFlurryEvents() throws Exception {
        engineCalls("TrackEvent", "{\"category\":\"level\",\"action\":\"won\",\"label\":\"l 1\",\"value\":\"5\"}");
        // Keys come out sorted with the leading & dropped and the tid taken from the tracker; "l
        // 1" is encoded as l%201, and value "5" arrives as ev=5.
        assertEquals(Collections.singletonList("v=1&ea=won&ec=level&el=l%201&ev=5&t=event&tid=YOUR_GA_TRACKING_ID"),
                logged("GoogleAnalytics"));
        // Flurry gets the category as the event name, with action, category and label sorted by
        // key, and no value.
        assertEquals(Collections.singletonList("event level {action=won, category=level, label=l 1}"), logged("Flurry"));
    }

    @Test
    public void trackEventWithMissingKeySendsNothing() throws Exception {
        engineCalls("TrackEvent", "{\"category\":\"level\",\"action\":\"won\",\"value\":\"5\"}");
        assertEquals(Collections.emptyList(), logged("GoogleAnalytics"));
        assertEquals(Collections.emptyList(), logged("Flurry"));
    }

    @Test
    public void trackScreenSendsScreenView() throws Exception {
        engineCalls("TrackScreen", "{\"screenName\":\"Menu\"}");
        assertEquals(Collections.singletonList("v=1&cd=Menu&t=screenview&tid=YOUR_GA_TRACKING_ID"), logged("GoogleAnalytics"));
    }

    @Test
    public void trackPurchaseSendsTransactionAndItem() throws Exception {
        engineCalls("TrackPurchase", "{\"transactionId\":\"T1\",\"revenue\":\"1.99\",\"name\":\"Coins\",\"productId\":\"coins_100\"}");
        List<String> hits = logged("GoogleAnalytics");
        assertEquals(2, hits.size());
        // EUR and GooglePlay do not come from prms; contains is used because the hit also carries
        // fields before cu.
        assertTrue(hits.get(0), hits.get(0).contains("&cu=EUR&t=transaction&ta=GooglePlay&ti=T1&tid=YOUR_GA_TRACKING_ID&tr=1.99&"));
        // The item reuses the revenue as its price, with quantity 1 and an empty category iv.
        assertTrue(hits.get(1), hits.get(1).contains("&cu=EUR&ic=coins_100&in=Coins&ip=1.99&iq=1&iv=&t=item&ti=T1&tid=YOUR_GA_TRACKING_ID"));
    }
}
