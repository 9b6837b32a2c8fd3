/*
 * Caller-supplied product entry, a sku and its consumable flag, registered through
 * queryInventoryDetails.
 */
package com.brineria.android.billinghelper;

public class SkuProduct {
	
	public SkuProduct() {
		
	}

	public String sku;
	public boolean isConsumable;

}
