/*
 * Configures Google Play billing through GoogleBillingUtil from a single setup string and exposes
 * static purchase and product-detail calls for Unity. Setup must run first: it stores the activity
 * and billing utility, parses the SKU lists and registers one YifanIAPUnityMessageListener for
 * setup, query, purchase, consume and history callbacks and for purchase verification. The other
 * methods read the static fields Setup fills.
 */
package com.zenbevio.inapppurchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseAgent {
    private static final String LogTag = "InAppPurchaseAgent";
    private static final String gameObjectName = "InAppPurchase";
    private static Activity currentActivity;
    private static GoogleBillingUtil billingUtil;
    private static List<String> productIds;
    private static String inAppSKUs[];
    private static String subsSKUs[];

    //    setup参数是 debugable@inapp1#inapp2@sub1#sub2#sub3
    public static void Setup(Activity activity, String setup) {
        LogInfo("setup start..." + setup);
        currentActivity = activity;
        billingUtil = GoogleBillingUtil.getInstance();
        YifanIAPUnityMessageListener iapListener = new YifanIAPUnityMessageListener(billingUtil, gameObjectName);
        try {
            // Example: "true@coins100#coins500@vip_month" gives isDebug true, inAppSKUs [coins100,
            // coins500] and subsSKUs [vip_month]; any first part other than exactly "true" turns
            // debugging off.
            String[] infos = setup.split("@");
            boolean isDebug = infos.length > 0 && "true".equals(infos[0]);
            // A missing part leaves the matching static array as it was, null on the first call or
            // the list from an earlier Setup.
            if (infos.length > 1) {
                String _inSKUS = infos[1];
                if (_inSKUS != null) {
                    inAppSKUs = _inSKUS.split("#");
                    for (int i = 0; i < inAppSKUs.length; i++) {
                        LogInfo("sku:" + inAppSKUs[i]);
                    }
                }
            }

            if (infos.length > 2) {
                String _subsSKUS = infos[2];
                if (_subsSKUS != null) {
                    subsSKUs = _subsSKUS.split("#");
                    for (int i = 0; i < subsSKUs.length; i++) {
                        LogInfo("subsku:" + subsSKUs[i]);
                    }
                }
            }
            // productIds lists in-app SKUs first, then subscriptions, e.g. coins100, coins500,
            // vip_month; getAllSkuDetails keeps that order.
            productIds = new ArrayList<String>();
            if (inAppSKUs != null) {
                for (int i = 0; i < inAppSKUs.length; i++) {
                    productIds.add(inAppSKUs[i]);
                }
            }
            if (subsSKUs != null) {
                for (int i = 0; i < subsSKUs.length; i++) {
                    productIds.add(subsSKUs[i]);
                }
            }
            // Purchases are set to be consumed automatically and asynchronously, and build is
            // called last, with the stored activity, after all options are set.
            billingUtil.setDebugAble(isDebug)
                    .setAutoVerifyPurchase(iapListener.CreateVerifyPurchaseUtil(currentActivity))
                    .setInAppSKUS(inAppSKUs)
                    .setSubsSKUS(subsSKUs)
                    .setAutoConsumeAsync(true)
                    .setOnStartSetupFinishedListener(iapListener)
                    .setOnQueryUnConsumeOrderListener(iapListener)
                    .setOnQueryFinishedListener(iapListener)
                    .setOnPurchaseFinishedListener(iapListener)//发起购买
                    .setOnConsumeFinishedListener(iapListener)//消耗购买
                    .setOnQueryHistoryQurchaseListener(iapListener)//查询已购历史
                    .setOnQueryPurchasesAsyncListener(iapListener)
                    .build(currentActivity);
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null setup string, is
            // reported to the listener as a setup error.
            iapListener.onSetupError();
            e.printStackTrace();
        }
    }

    public static void buyProduct(String productId) {
        LogInfo("buyProduct");
        // Uses the activity stored by Setup; calling before Setup throws NullPointerException
        // because billingUtil is still null.
        billingUtil.purchaseInApp(currentActivity, productId);
    }

    public static void subProduct(String productId) {
        LogInfo("subProduct");
        billingUtil.purchaseSubs(currentActivity, productId);
    }

    public static SkuDetails[] getAllSkuDetails() {
        // One slot per product id, filled by lookup in the billing utility; before Setup
        // productIds is null and this throws NullPointerException.
        SkuDetails[] detailsList = new SkuDetails[productIds.size()];
        for (int i = 0; i < productIds.size(); i++) {
            detailsList[i] = billingUtil.getSkuDetail(productIds.get(i));
        }
        return detailsList;
    }





    private static void LogInfo(String info) {
        Log.i(LogTag, info);
    }

}
