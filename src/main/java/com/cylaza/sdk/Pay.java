/*
 * Drives Google Play in-app purchases through one static BillingClient. onCreate reads the
 * "google.paycode" map from the fee config, builds the client with a purchase listener and
 * connects on the UI thread. Once setup succeeds, details for every configured product id are
 * fetched into a shared cache. pay maps an order code to a product id, uses cached details or
 * queries them first, then launches the billing flow and stores the listener and product id in
 * static fields. The purchase listener reports to that pair, consumes matched purchases and, when
 * enabled, sends an AppsFlyer revenue event using the activity stored by init.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Pay {
    private static BillingClient billingClient;
    /**
     * Product ids collected from config in onCreate and queried once billing connects; repeated
     * onCreate calls append again without clearing.
     */
    private static List<String> productNoArr = new ArrayList<>();
    /**
     * Cache of product details keyed by product id, filled by getProductDetails and read by pay,
     * getLocalizedPayPoint and the purchase listener; entries are overwritten but never removed.
     */
    private static Map<String, SkuDetails> productDetails = new HashMap<>();
    /**
     * Product id and listener of the most recent launched flow; purchase results reach only this
     * pair, so a newer pay call replaces the earlier one.
     */
    private static String _productNo;
    /**
     * True only between an accepted launchBillingFlow and the next purchase update.
     */
    private static boolean isPaying = false;
    private static OnPayListener _listener;
    protected static Activity _activity;
    private static String TAG = "Pay";

    /**
     * Outcome of a details query: success means an OK response with a non-null list, even if the
     * requested id was not in it.
     */
    private interface Callback {
        void success();
        void fail();
    }

    public static void init(Activity activity){
        _activity = activity;
    }

    public static void onCreate(Activity activity) {
        try {
            // Reports the payment provider to the proxy before any purchase work.
            SdkProxy.setAppInfo("provider", "google");

            try {
                // Expected shape is {"google":{"paycode":{orderCode: productId}}}; empty product
                // ids are skipped.
                String config = SdkProxy.getAppInfo(".", "config.ability.fee");
                JSONObject json = new JSONObject(config);
                json = json.getJSONObject("google");
                if (!json.isNull("paycode")) {
                    JSONObject payCode = json.optJSONObject("paycode");
                    Iterator<String> it = payCode.keys();
                    while (it.hasNext()) {
                        String productNo = payCode.optString(it.next(), "");
                        if (productNo.length() > 0) {
                            productNoArr.add(productNo);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            billingClient = BillingClient
                    .newBuilder(activity)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                            // Cleared before the listener check, so IsPaying drops even when no
                            // flow was started from here.
                            isPaying = false;
                            int responseCode = result.getResponseCode();
                            Log.e(TAG, "onPurchasesUpdated: " + result.getResponseCode());
                            // Updates that arrive before any pay call has set a listener and
                            // product are ignored.
                            if (_listener != null && _productNo != null) {
                                if (responseCode == BillingClient.BillingResponseCode.OK
                                        && purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        // Only a purchase of the last requested product in
                                        // PURCHASED state counts; a pending purchase produces
                                        // neither success nor failure.
                                        if (purchase.getSku().equals(_productNo) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            // Success is reported before consumption, and the
                                            // consume result is only logged.
                                            _listener.onPaySuccess();
                                            // Consuming the purchase lets the same product be
                                            // bought again.
                                            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                                                @Override
                                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                    Log.e(TAG, "consume " + billingResult.getResponseCode());
                                                }
                                            });
                                            if (App.isAppsFlyers) {
                                                try {
                                                    SkuDetails skuDetails = productDetails.get(purchase.getSku());
                                                    Map<String, Object> eventValues = new HashMap<>();
                                                    // Revenue converts micros to currency units, e.g.
                                                    // 990000 becomes 0.99; if the details are not
                                                    // cached, the exception is caught and the event is
                                                    // skipped.
                                                    eventValues.put(AFInAppEventParameterName.REVENUE, skuDetails.getPriceAmountMicros() / 1000000.0);
                                                    eventValues.put(AFInAppEventParameterName.CONTENT_TYPE, skuDetails.getTitle());
                                                    eventValues.put(AFInAppEventParameterName.CONTENT_ID, skuDetails.getSku());
                                                    eventValues.put(AFInAppEventParameterName.CURRENCY, skuDetails.getPriceCurrencyCode());
                                                    AppsFlyerLib.getInstance().trackEvent(_activity.getApplicationContext(), AFInAppEventType.PURCHASE, eventValues);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                                    _listener.onPayCanceled();
                                } else {
                                    _listener.onPayFailure(responseCode, "pay err");
                                }
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();

            // Connects only after the client exists, since the setup callback uses it.
            connect(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pay(Activity activity, String code, PayOrder order, OnPayListener listener) {
        try {
            Log.e(TAG, "google");

            // The config is reread on every call, so a missing "google" key throws and is reported
            // as failure -1 below.
            String config = SdkProxy.getAppInfo(".", "config.ability.fee");
            JSONObject json = new JSONObject(config);
            json = json.getJSONObject("google");
            String productNo = "";
            if (!json.isNull("paycode")) {
                JSONObject payCode = json.optJSONObject("paycode");
                // The product id comes from the order's code.
                productNo = payCode.optString(order.getCode(), "");
            }
            // A cache hit launches the flow at once without a network query.
            if (productNo.length() > 0 && productDetails.containsKey(productNo)) {
                googlePay(activity, productDetails.get(productNo), listener);
            } else {
                List<String> list = new ArrayList<>();
                list.add(productNo);
                // Final copy for the inner class, since productNo is reassigned above.
                final String requestedProductNo = productNo;
                getProductDetails(activity, list, new Callback() {
                    @Override
                    public void success() {
                        // A successful query may still omit the id, so the cache is checked again.
                        if (productDetails.containsKey(requestedProductNo)) {
                            googlePay(activity, productDetails.get(requestedProductNo), listener);
                        } else {
                            listener.onPayFailure(-1, "product err");
                        }
                    }

                    @Override
                    public void fail() {
                        listener.onPayFailure(-1, "product err");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPayFailure(-1, "google fail");
        }
    }

    private static void googlePay(Activity activity, SkuDetails skuDetails, OnPayListener listener) {
        // Stored before launch so the purchase listener can match results to this request.
        _listener = listener;
        _productNo = skuDetails.getSku();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        Log.e(TAG, "googlePay "+billingResult.getResponseCode());
        // The flow counts as running only when the launch returns OK; otherwise the library's code
        // is passed straight to the listener.
        isPaying = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (!isPaying) {
            listener.onPayFailure(billingResult.getResponseCode(), "pay err");
        }
    }

    /**
     * Fills localized name, description and price from cached details; before the prefetch
     * finishes, or when any step throws, the point is returned unchanged.
     */
    public static PayPoint getLocalizedPayPoint(PayPoint payPoint) {
        try {
            String config = SdkProxy.getAppInfo(".", "config.ability.fee");
            JSONObject json = new JSONObject(config);
            json = json.getJSONObject("google");
            String productNo = "";
            if (!json.isNull("paycode")) {
                JSONObject payCode = json.optJSONObject("paycode");
                productNo = payCode.optString(payPoint.getCode(), "");
            }
            SkuDetails skuDetails = productDetails.get(productNo);
            if (skuDetails != null) {
                payPoint.setLocalizedName(skuDetails.getTitle());
                payPoint.setLocalizedDesc(skuDetails.getDescription());
                payPoint.setIsoCurrencyCode(skuDetails.getPriceCurrencyCode());
                // The price stays in micros here; only the display string is formatted.
                payPoint.setLocalizedPrice(skuDetails.getPriceAmountMicros());
                payPoint.setLocalizedPriceString(skuDetails.getPrice());
            }
        } catch (Exception e) {
        }
        return payPoint;
    }

    private static void connect(Activity activity){
        // The connection is started on the UI thread of the given activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG,"connect");
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            int responseCode = billingResult.getResponseCode();
                            Log.e(TAG,"connect "+responseCode);
                            // On a successful setup, every configured id is prefetched with no
                            // callback; any other result leaves the cache empty until pay queries.
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                getProductDetails(activity, productNoArr, null);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries only in-app (INAPP) products and merges the results into the shared cache; callback
     * may be null, as for the prefetch.
     */
    private static void getProductDetails(Activity activity, List<String> productNoArr, Callback callback) {
        Log.e(TAG, "getProductDetails: begin");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productNoArr).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        Log.e(TAG, "getProductDetails: " + responseCode + ", size:" + ((skuDetailsList != null) ? skuDetailsList.size() : "null"));
                        // A non-OK response or a null list calls fail.
                        if (responseCode == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null ) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                Log.e(TAG, skuDetails.toString());
                                productDetails.put(sku, skuDetails);
                            }
                            if (callback != null) callback.success();
                        }else{
                            Log.e(TAG, "getProductDetails: error=" + responseCode + "\n");
                            if (callback != null) callback.fail();
                        }
                    }
                });
    }

    /**
     * Read by callers to tell whether a launched purchase flow is still awaiting its result.
     */
    public static boolean IsPaying() {
        return isPaying;
    }
}
