// Stand-in for the billing library's product details: one product that the store sells.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Map;

public class SkuDetails {
    private final Map<String, String> fields;

    public SkuDetails(String sku, String type, String price) {
        fields = Map.of("productId", sku, "type", type, "price", price);
    }

    public String getSku() {
        return fields.get("productId");
    }

    public String getType() {
        return fields.get("type");
    }

    public String getOriginalJson() {
        return new JSONObject(fields).toString();
    }
}
