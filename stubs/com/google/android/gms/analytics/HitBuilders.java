// Stand-in for Google Analytics v4 hit builders (its server can't be had): each builds the
// Measurement Protocol parameters of its hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    static class HitBuilder {
        final Map<String, String> mMap = new HashMap<String, String>();

        HitBuilder(String type) {
            mMap.put("&t", type);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mMap);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class TransactionBuilder extends HitBuilder {
        public TransactionBuilder() {
            super("transaction");
        }

        public TransactionBuilder setTransactionId(String id) { mMap.put("&ti", id); return this; }
        public TransactionBuilder setAffiliation(String affiliation) { mMap.put("&ta", affiliation); return this; }
        public TransactionBuilder setRevenue(double revenue) { mMap.put("&tr", String.valueOf(revenue)); return this; }
        public TransactionBuilder setTax(double tax) { mMap.put("&tt", String.valueOf(tax)); return this; }
        public TransactionBuilder setShipping(double shipping) { mMap.put("&ts", String.valueOf(shipping)); return this; }
        public TransactionBuilder setCurrencyCode(String code) { mMap.put("&cu", code); return this; }
    }

    public static class ItemBuilder extends HitBuilder {
        public ItemBuilder() {
            super("item");
        }

        public ItemBuilder setTransactionId(String id) { mMap.put("&ti", id); return this; }
        public ItemBuilder setName(String name) { mMap.put("&in", name); return this; }
        public ItemBuilder setSku(String sku) { mMap.put("&ic", sku); return this; }
        public ItemBuilder setCategory(String category) { mMap.put("&iv", category); return this; }
        public ItemBuilder setPrice(double price) { mMap.put("&ip", String.valueOf(price)); return this; }
        public ItemBuilder setQuantity(long quantity) { mMap.put("&iq", String.valueOf(quantity)); return this; }
        public ItemBuilder setCurrencyCode(String code) { mMap.put("&cu", code); return this; }
    }
}
