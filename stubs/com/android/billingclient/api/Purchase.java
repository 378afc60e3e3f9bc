// Stand-in for the billing library's purchase: one order that the store sold.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Takes four fields, not the real class's JSON string and signature.
 */
public class Purchase {
    private final Map<String, String> fields;

    public Purchase(String orderId, String packageName, String productId, String purchaseToken) {
        fields = Map.of("orderId", orderId, "packageName", packageName, "productId", productId,
                "purchaseToken", purchaseToken);
    }

    public String getPackageName() {
        return fields.get("packageName");
    }

    public String getPurchaseToken() {
        return fields.get("purchaseToken");
    }

    public String getOriginalJson() {
        return new JSONObject(fields).toString();
    }
}
