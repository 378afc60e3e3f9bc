// Stand-in for the store behind the billing library. It knows no products and takes no payment, so every purchase
// fails, unless a test's own call adds a product or has the store pay. Each order it sells stays on its record.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final Map<String, Purchase> record = new LinkedHashMap<>();
    private static final Map<String, List<Purchase>> owned = Map.of(INAPP, new ArrayList<>(), SUBS, new ArrayList<>());
    private static boolean pays;

    public static synchronized void addProduct(SkuDetails product) {
        products.add(product);
    }

    public static synchronized void setPays(boolean pays) {
        PlayStore.pays = pays;
    }

    public static synchronized List<SkuDetails> querySkuDetails(String skuType, String[] skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products) {
            if (product.getType().equals(skuType) && skus != null && Arrays.asList(skus).contains(product.getSku())) {
                found.add(product);
            }
        }
        return found;
    }

    /** Returns the order, or null where the store does not sell the product or is not paid. */
    public static synchronized Purchase purchase(String packageName, String sku, String skuType) {
        if (!pays || querySkuDetails(skuType, new String[]{sku}).isEmpty()) {
            return null;
        }
        Purchase purchase = new Purchase("order-" + (record.size() + 1), packageName, sku, UUID.randomUUID().toString());
        record.put(purchase.getPurchaseToken(), purchase);
        owned.get(skuType).add(purchase);
        return purchase;
    }

    /** True only for an order that this store sold, exactly as it sold it. */
    public static synchronized boolean isRecorded(Purchase purchase) {
        Purchase sold = record.get(purchase.getPurchaseToken());
        return sold != null && sold.getOriginalJson().equals(purchase.getOriginalJson());
    }

    public static synchronized void consume(Purchase purchase) {
        owned.get(INAPP).remove(purchase);
    }

    /** The orders of a type that are still owned: in-app ones until consumed. */
    public static synchronized List<Purchase> queryPurchases(String skuType) {
        return new ArrayList<>(owned.get(skuType));
    }

    public static synchronized List<Purchase> queryPurchaseHistory() {
        return new ArrayList<>(record.values());
    }
}
