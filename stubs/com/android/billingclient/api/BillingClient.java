// Stand-in for the Google Play Billing client. It knows no real catalogue, and the store answers
// every billing flow unpaid (USER_CANCELED): only a test's own call to setNextFlowPurchased makes
// the next flow a purchase, paid or, with setNextFlowPending, pending. A paid product is owned, and
// can't be bought again, until it is consumed. Every answer is delivered on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static boolean nextFlowPurchased = false;
    private static boolean nextFlowPending = false;
    private static BillingClientStateListener connection;
    private final PurchasesUpdatedListener listener;
    // product id -> purchase token of each paid product not yet consumed
    private final Map<String, String> owned = new HashMap<>();
    private int purchaseCount = 0;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setNextFlowPurchased(boolean purchased) {
        nextFlowPurchased = purchased;
    }

    public static void setNextFlowPending(boolean pending) {
        nextFlowPending = pending;
    }

    // The Play service drops the open connection, as it may on a device: only a test calls this.
    public static void dropConnection() {
        final BillingClientStateListener dropped = connection;
        connection = null;
        post(new Runnable() {
            @Override
            public void run() {
                dropped.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * The context is ignored here, while the real builder needs it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                connection = stateListener;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * There is no connection check here, while the real client answers SERVICE_DISCONNECTED when
     * it is not connected.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.skus) {
            if (!TextUtils.isEmpty(sku)) {
                skuDetailsList.add(new SkuDetails(sku));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (connection == null) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final boolean purchased = nextFlowPurchased;
        final boolean pending = nextFlowPending;
        final String sku = params.skuDetails.getSku();
        nextFlowPurchased = false;
        nextFlowPending = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (owned.containsKey(sku)) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
                } else if (purchased) {
                    String token = sku + "." + (++purchaseCount);
                    if (!pending) {
                        owned.put(sku, token);
                    }
                    Purchase purchase = new Purchase(sku, token, pending ? Purchase.PurchaseState.PENDING : Purchase.PurchaseState.PURCHASED);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * There is no connection check here either, while the real client answers
     * SERVICE_DISCONNECTED.
     */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        final boolean consumed = owned.values().remove(token);
        post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, while in the real library build throws unless it was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The builder makes no checks here, while the real one throws when no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
