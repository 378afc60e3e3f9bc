/*
 * Turns the callbacks of the Google Play billing helper into JSON messages for one Unity object.
 * Each callback picks a Unity method name and calls SendMessage with an error text, which is empty
 * on success, and with an optional key and value. SendMessage turns a list of Purchase or
 * SkuDetails into an array of each item's own JSON, logs the result and passes it to
 * UnityPlayer.UnitySendMessage. CreateVerifyPurchaseUtil builds the purchase check that the
 * billing helper is given. The only state is the receiving object's name, which is fixed when the
 * listener is built.
 */
package com.zenbevio.inapppurchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Tells Unity how billing setup and each query, purchase and consume went. Every callback sends one JSON message to
 * the Unity object gameObjectName, with an "error" that is empty on success.
 */
public class YifanIAPUnityMessageListener implements GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener, GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnPurchaseFinishedListener, GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener, GoogleBillingUtil.OnQueryPurchasesAsyncListener {
    /**
     * Each message is logged under this tag before it is sent, and a JSON failure is logged under
     * it in place of the message.
     */
    private static final String LogTag = "InAppPurchaseAgent";
    /**
     * Every message goes to this one object; the tests read them back as "InAppPurchase.<method>".
     */
    private final String gameObjectName;

    public YifanIAPUnityMessageListener(GoogleBillingUtil billingUtil, String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    /**
     * Passes only a purchase made for this app that the store has on record as it was sold.
     */
    public GoogleBillingUtil.VerifyPurchaseUtil CreateVerifyPurchaseUtil(final Activity activity) {
        return new GoogleBillingUtil.VerifyPurchaseUtil() {
            @Override
            public boolean verifyPurchase(Purchase purchase) {
                // Because && short-circuits, a purchase for another package is rejected without
                // asking the store.
                return activity.getPackageName().equals(purchase.getPackageName()) && PlayStore.isRecorded(purchase);
            }
        };
    }

    public void onSetupError() {
        // InAppPurchaseAgentTest reaches this when Setup is given null, and expects
        // "OnSetupFinishedEvent:setup error".
        SendMessage("OnSetupFinishedEvent", "setup error", null, null);
    }

    @Override
    public void onSetupSuccess() {
        SendMessage("OnSetupFinishedEvent", "", null, null);
    }

    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
        // The product type becomes the key, so an in-app query arrives as
        // {"error":"","inapp":[...]}.
        SendMessage("OnQueryFinishedEvent", "", skuType, skuDetails);
    }

    @Override
    public void onQueryUnConsumeOrder(List<Purchase> purchases) {
        // The three purchase queries all use the key "data"; Unity tells them apart only by the
        // method name.
        SendMessage("OnQueryUnConsumeOrderEvent", "", "data", purchases);
    }

    @Override
    public void onQueryHistory(List<Purchase> purchases) {
        SendMessage("OnQueryHistoryPurchaseEvent", "", "data", purchases);
    }

    @Override
    public void onQueryPurchases(List<Purchase> purchases) {
        SendMessage("OnQueryPurchasesEvent", "", "data", purchases);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // Wrapping the single purchase in a one-item list lets SendMessage write it the same way
        // as a query result, so Unity reads data[0]. List.of throws NullPointerException for a
        // null purchase.
        SendMessage("OnPurchaseFinishedEvent", "", "data", List.of(purchase));
    }

    @Override
    public void onPurchaseFail(String productId, String error) {
        // On failure the value is a plain string under "productId", while on success the same
        // method carries a "data" array, so Unity has to check "error" first.
        SendMessage("OnPurchaseFinishedEvent", error, "productId", productId);
    }

    @Override
    public void onConsumeSuccess(Purchase purchase) {
        SendMessage("OnConsumeFinishedEvent", "", "data", List.of(purchase));
    }

    /**
     * Sends {"error": errorMessage} plus, where key is given, the value under key: a string, or a list of the
     * store's products or purchases as their JSON objects.
     */
    private void SendMessage(String method, String errorMessage, String key, Object value) {
        JSONObject data = new JSONObject();
        try {
            data.put("error", errorMessage);
            // A String value passes through unchanged. A list item that is not a Purchase is cast
            // to SkuDetails, so an item of any other type throws ClassCastException.
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    // The original JSON is parsed again so that it nests as an object and not as
                    // an escaped string. A malformed string throws JSONException, and nothing is
                    // sent.
                    array.put(new JSONObject(item instanceof Purchase ? ((Purchase) item).getOriginalJson()
                            : ((SkuDetails) item).getOriginalJson()));
                }
                value = array;
            }
            // With a null key, such as for setup, the message is only {"error":...}.
            if (key != null) {
                data.put(key, value);
            }
            String message = data.toString();
            Log.i(LogTag, method + "->" + message);
            // gameObjectName and method select the receiving object and its method; the JSON text
            // is the only argument.
            UnityPlayer.UnitySendMessage(gameObjectName, method, message);
        } catch (JSONException e) {
            // The event is dropped after logging, so Unity gets no message for that callback.
            Log.e(LogTag, method + "->" + e.getMessage());
        }
    }
}
