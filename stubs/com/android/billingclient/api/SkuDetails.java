package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's SkuDetails (see BillingClient).
 */
public class SkuDetails {
	private final String sku;
	private final String type;

	SkuDetails(String sku, String type) {
		this.sku = sku;
		this.type = type;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + sku + " (" + type + ")";
	}
}
