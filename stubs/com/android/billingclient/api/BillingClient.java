package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing Library 3, served only from Google's own repository, which is
 * not reached here. No store is reached: the account's purchases live in this process. Every
 * billing flow is cancelled by the user unless a test's own call has paid the next one first.
 */
public class BillingClient {

	public interface BillingResponseCode {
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

	public interface SkuType {
		String INAPP = "inapp";
	}

	//the account's purchases that are not consumed, by token
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
	private static boolean sNextFlowPaid = false;
	private static BillingClient sConnected;

	private final PurchasesUpdatedListener listener;
	private boolean ready = false;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Does nothing here. In Play Billing, build() throws IllegalArgumentException unless this
		 * was called.
		 */
		public Builder enablePendingPurchases() {
			return this;
		}

		/**
		 * Builds even without a listener, where Play Billing throws IllegalArgumentException.
		 */
		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	/** For tests only: the next billing flow is paid. */
	public static synchronized void payNextBillingFlow() {
		sNextFlowPaid = true;
	}

	/** For tests only: a purchase paid outside the app, told to the client that connected last. */
	public static void purchaseOutsideApp(String sku) {
		Purchase purchase = newPurchase(sku);
		sConnected.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Connects at once and calls back on the caller's thread before returning; Play Billing binds
	 * to a Play Store service and answers later.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		sConnected = this;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	/**
	 * Answers synchronously with a detail for every requested SKU, known or not; Play Billing
	 * returns only products set up for the app.
	 */
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> details = new ArrayList<SkuDetails>();
		for (String sku : params.getSkusList()) {
			details.add(new SkuDetails(sku, params.getSkuType()));
		}
		responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
	}

	/**
	 * Shows no purchase screen; the listener gets the result before this returns.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String sku = params.getSkuDetails().getSku();
		for (Purchase purchase : queryPurchases(SkuType.INAPP).getPurchasesList()) {
			if (purchase.getSku().equals(sku)) {
				listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), Collections.singletonList(purchase));
				return new BillingResult(BillingResponseCode.OK);
			}
		}

		boolean paid;
		synchronized (BillingClient.class) {
			paid = sNextFlowPaid;
			sNextFlowPaid = false;
		}
		if (paid) {
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(newPurchase(sku)));
		} else {
			listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
		}
		return new BillingResult(BillingResponseCode.OK);
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		synchronized (sOwned) {
			return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(sOwned.values()));
		}
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		String token = params.getPurchaseToken();
		Purchase consumed;
		synchronized (sOwned) {
			consumed = sOwned.remove(token);
		}
		responseListener.onConsumeResponse(new BillingResult(consumed != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		String token = params.getPurchaseToken();
		int code = BillingResponseCode.ITEM_NOT_OWNED;
		synchronized (sOwned) {
			Purchase purchase = sOwned.get(token);
			if (purchase != null) {
				sOwned.put(token, copy(purchase, true));
				code = BillingResponseCode.OK;
			}
		}
		responseListener.onAcknowledgePurchaseResponse(new BillingResult(code));
	}

	private static Purchase newPurchase(String sku) {
		String token = UUID.randomUUID().toString();
		try {
			JSONObject json = new JSONObject()
					.put("productId", sku)
					.put("purchaseToken", token)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", Purchase.PurchaseState.PURCHASED)
					.put("acknowledged", false);
			Purchase purchase = new Purchase(json.toString(), "");
			synchronized (sOwned) {
				sOwned.put(token, purchase);
			}
			return purchase;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Purchase copy(Purchase purchase, boolean acknowledged) {
		try {
			JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", acknowledged);
			return new Purchase(json.toString(), purchase.getSignature());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
