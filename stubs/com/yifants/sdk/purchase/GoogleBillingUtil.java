// Stand-in for the yifants purchase library's GoogleBillingUtil, a small working replacement over the PlayStore
// stand-in: setup, product query, purchase, verification and consumption, each reported to its listener on the
// main looper.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private final List<SkuDetails> skuDetails = new ArrayList<>();
    private boolean debugAble;
    private boolean autoConsumeAsync;
    private VerifyPurchaseUtil verifyPurchaseUtil;
    private String[] inAppSKUS;
    private String[] subsSKUS;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;
    private OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener;
    private OnQueryPurchasesAsyncListener onQueryPurchasesAsyncListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifyPurchaseUtil) {
        this.verifyPurchaseUtil = verifyPurchaseUtil;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsumeAsync) {
        this.autoConsumeAsync = autoConsumeAsync;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        onQueryHistoryQurchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        onQueryPurchasesAsyncListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        post(() -> {
            log("setup finished");
            onStartSetupFinishedListener.onSetupSuccess();
            skuDetails.clear();
            queryProducts(PlayStore.INAPP, inAppSKUS);
            queryProducts(PlayStore.SUBS, subsSKUS);
            onQueryUnConsumeOrderListener.onQueryUnConsumeOrder(PlayStore.queryPurchases(PlayStore.INAPP));
            onQueryHistoryQurchaseListener.onQueryHistory(PlayStore.queryPurchaseHistory());
            onQueryPurchasesAsyncListener.onQueryPurchases(PlayStore.queryPurchases(PlayStore.SUBS));
        });
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) {
        purchase(activity, sku, PlayStore.INAPP);
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchase(activity, sku, PlayStore.SUBS);
    }

    public SkuDetails getSkuDetail(String sku) {
        for (SkuDetails details : skuDetails) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    private void queryProducts(String skuType, String[] skus) {
        List<SkuDetails> found = PlayStore.querySkuDetails(skuType, skus);
        log("query " + skuType + " found " + found.size());
        skuDetails.addAll(found);
        onQueryFinishedListener.onQuerySuccess(skuType, found);
    }

    private void purchase(final Activity activity, final String sku, final String skuType) {
        post(() -> {
            Purchase purchase = PlayStore.purchase(activity.getPackageName(), sku, skuType);
            String error = purchase == null ? "unpaid"
                    : verifyPurchaseUtil != null && !verifyPurchaseUtil.verifyPurchase(purchase) ? "verify failed" : "";
            log("purchase " + sku + ": " + (error.isEmpty() ? "paid" : error));
            if (!error.isEmpty()) {
                onPurchaseFinishedListener.onPurchaseFail(sku, error);
                return;
            }
            onPurchaseFinishedListener.onPurchaseSuccess(purchase);
            if (autoConsumeAsync && PlayStore.INAPP.equals(skuType)) {
                post(() -> {
                    PlayStore.consume(purchase);
                    onConsumeFinishedListener.onConsumeSuccess(purchase);
                });
            }
        });
    }

    private void log(String message) {
        if (debugAble) {
            Log.d(TAG, message);
        }
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    public interface VerifyPurchaseUtil {
        boolean verifyPurchase(Purchase purchase);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeOrder(List<Purchase> purchases);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onQueryHistory(List<Purchase> purchases);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchases(List<Purchase> purchases);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFail(String productId, String error);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(Purchase purchase);
    }
}
