// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 2.x), holding
// only the members the app uses. The Play billing service is not here: by default every request is
// answered "unavailable", so nothing is ever paid. Tests may replace the static `flow` seam.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * What the absent billing service answers. launch may add bought purchases to the list it is
     * given; they are delivered to the PurchasesUpdatedListener with launch's result.
     */
    public interface PurchaseFlow {
        BillingResult connect();
        BillingResult launch(Activity activity, BillingFlowParams params, List<Purchase> purchases);
        BillingResult consume(String purchaseToken);
    }

    /** No billing service on this device: connection and purchase unavailable, nothing owned. */
    public static final PurchaseFlow UNAVAILABLE = new PurchaseFlow() {
        public BillingResult connect() {
            return answer(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        }
        public BillingResult launch(Activity activity, BillingFlowParams params, List<Purchase> purchases) {
            return answer(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        }
        public BillingResult consume(String purchaseToken) {
            return answer(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        private BillingResult answer(int code, String message) {
            return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
        }
    };

    /** The seam: tests may set their own flow. */
    public static PurchaseFlow flow = UNAVAILABLE;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final BillingResult result = flow.connect();
        main.post(new Runnable() {
            public void run() { stateListener.onBillingSetupFinished(result); }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        final BillingResult result = flow.launch(activity, params, purchases);
        main.post(new Runnable() {
            public void run() { listener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases); }
        });
        return result;
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.getPurchaseToken();
        final BillingResult result = flow.consume(token);
        main.post(new Runnable() {
            public void run() { consumeListener.onConsumeResponse(result, token); }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }
}
