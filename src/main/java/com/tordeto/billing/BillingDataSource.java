package com.tordeto.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.tordeto.loveletter.BuyHeartActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One Play billing connection for the whole app. Purchases of an auto-consume SKU are consumed as
 * soon as they are bought, and then handed to the OnConsumeFinishedListener given last to
 * getInstance. A failed purchase (not a cancel) is reported to the BuyHeartActivity that started
 * it, which shows and logs it.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {

	private static final String TAG = "BillingDataSource";

	private static BillingDataSource sInstance = null;

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase);
	}

	private final BillingClient billingClient;
	private final Set<String> inappSkus = new HashSet<String>();
	private final Set<String> subsSkus = new HashSet<String>();
	private final Set<String> autoConsumeSkus = new HashSet<String>();
	private OnConsumeFinishedListener onConsumeFinishedListener = null;
	/** The screen of the last purchase started; a failed purchase is reported to it. */
	private Activity purchaseActivity = null;

	private BillingDataSource(Application application, String[] inappSkus, String[] subsSkus, String[] autoConsumeSkus) {
		if (inappSkus != null) this.inappSkus.addAll(Arrays.asList(inappSkus));
		if (subsSkus != null) this.subsSkus.addAll(Arrays.asList(subsSkus));
		if (autoConsumeSkus != null) this.autoConsumeSkus.addAll(Arrays.asList(autoConsumeSkus));

		billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(this);
	}

	/**
	 * The SKU lists count only on the first call. The listener is replaced on every call, so the
	 * newest caller gets the consumed purchases.
	 */
	public static BillingDataSource getInstance(Application application, String[] inappSkus, String[] subsSkus,
			String[] autoConsumeSkus, OnConsumeFinishedListener onConsumeFinishedListener) {
		synchronized (BillingDataSource.class) {
			if (sInstance == null) {
				sInstance = new BillingDataSource(application, inappSkus, subsSkus, autoConsumeSkus);
			}
			sInstance.onConsumeFinishedListener = onConsumeFinishedListener;
			return sInstance;
		}
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
	}

	@Override
	public void onBillingServiceDisconnected() {
		billingClient.startConnection(this);
	}

	/**
	 * Opens Play's purchase screen for sku. An unknown or null sku opens nothing.
	 */
	public void launchBillingFlow(Activity activity, String sku) {
		String skuType;
		if (inappSkus.contains(sku)) {
			skuType = BillingClient.SkuType.INAPP;
		} else if (subsSkus.contains(sku)) {
			skuType = BillingClient.SkuType.SUBS;
		} else {
			Log.e(TAG, "Unknown SKU: " + sku);
			return;
		}

		purchaseActivity = activity;
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
		BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			Log.e(TAG, "Billing failed: " + billingResult.getDebugMessage());
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		switch (billingResult.getResponseCode()) {
		case BillingClient.BillingResponseCode.OK:
			if (purchases != null) {
				for (Purchase purchase : purchases) {
					processPurchase(purchase);
				}
			}
			break;
		case BillingClient.BillingResponseCode.USER_CANCELED:
			Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
			break;
		default:
			Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
			if (purchaseActivity instanceof BuyHeartActivity) {
				((BuyHeartActivity) purchaseActivity).complain("Error purchasing: " + billingResult.getDebugMessage());
			}
		}
	}

	/**
	 * A pending purchase waits for the update that completes it. Only auto-consume SKUs are handled.
	 */
	private void processPurchase(final Purchase purchase) {
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}
		if (!autoConsumeSkus.contains(purchase.getSku())) {
			Log.e(TAG, "Purchase of a SKU that is not auto-consumed: " + purchase.getSku());
			return;
		}

		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		billingClient.consumeAsync(params, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					if (onConsumeFinishedListener != null) {
						onConsumeFinishedListener.onConsumeFinished(purchase);
					}
				} else {
					Log.e(TAG, "Error while consuming: " + billingResult.getDebugMessage());
				}
			}
		});
	}
}
