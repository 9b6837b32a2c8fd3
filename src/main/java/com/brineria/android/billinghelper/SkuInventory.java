/*
 * Process-wide store of billing state. SkuDetails, recent purchases and SkuProduct flags live in
 * concurrent maps, while purchases and per-token order states are written through an
 * InventoryDBOperator. initialize must create that operator before any purchase write or database
 * lookup. Purchase lookups try the in-memory cache first and fall back to the database, and writes
 * that reach the database are serialized on mLock.
 */
package com.brineria.android.billinghelper;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.brineria.android.billinghelper.database.InventoryDBOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkuInventory {

	private static SkuInventory sInstance;	
	private SkuInventory() {} 

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two racing
	 * first callers from each constructing one.
	 */
	public static SkuInventory getInstance() {
		if (sInstance == null) {

			synchronized (SkuInventory.class) {
				if (sInstance == null) { 
					sInstance = new SkuInventory(); 
				} 
			}

		}
		return sInstance;
	}
	
	
	private InventoryDBOperator dbOperator;
	public void initialize(Activity activity) {
		dbOperator = new InventoryDBOperator(activity);
	}
	

	//region cache
	
	private Map<String, SkuDetails> detailCaches = new ConcurrentHashMap<String, SkuDetails>();
	private Map<String, Purchase> purchaseCaches = new ConcurrentHashMap<String, Purchase>();
	private Map<String,SkuProduct> skuProductCaches = new ConcurrentHashMap<String, SkuProduct>();
	
	public List<SkuDetails> getAllDetails() {
		// Returns null rather than an empty list when nothing is cached or initialize has not run;
		// otherwise it returns a fresh list copied from the map's values.
		if (dbOperator != null && detailCaches.size() > 0) {
			List<SkuDetails> details = new ArrayList<SkuDetails>();
			
			for (SkuDetails detail : detailCaches.values()) {
				details.add(detail);
			}
			
			return details;
		}
		
		return null;
	}
	
	public void updateSkuProduct(SkuProduct skuProduct) {
		if (skuProduct == null || TextUtils.isEmpty(skuProduct.sku)) return;
		
		skuProductCaches.put(skuProduct.sku, skuProduct);
	}
	

	//unknown skus count as consumable
	public boolean isConsumable(String sku) { 
		if(skuProductCaches.containsKey(sku) == false) return true;
		
		return skuProductCaches.get(sku).isConsumable;
	}
	//non-consumable purchased
	public boolean isNonConsumablePurchased(String sku) { 
		// True only for a registered non-consumable whose first found purchase is PURCHASED,
		// whether or not it is acknowledged.
		if(isConsumable(sku) == false) {
			Purchase purchase = findPurchaseDetailWithSkuFirstOrDefault(sku);
			if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) return true;
		}
		return false;
	}
	
	
	private final Object mLock = new Object();
	
	//update or create
	public void update(Purchase purchase) {
		
		synchronized (mLock) {
			//cache
			if (purchaseCaches.size() > 32) {
				// The cache is bounded by clearing it whole. Once it holds 33 entries, the next
				// update empties it and stores just the new purchase, so older purchases are then
				// found only in the database.
				purchaseCaches.clear();
			}
			purchaseCaches.put(purchase.getPurchaseToken(), purchase);
			
			dbOperator.updatePurchaseResult(purchase);
			
			// Derives the token's state from the purchase, overwriting any earlier state:
			// PURCHASED and acknowledged gives 3, PURCHASED but unacknowledged gives 1, and any
			// other state gives 0.
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
				dbOperator.setOrderState(purchase.getPurchaseToken(), 3, purchase.getPurchaseTime());
			}else if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged() == false){
				dbOperator.setOrderState(purchase.getPurchaseToken(), 1, purchase.getPurchaseTime());
			}else {
				dbOperator.setOrderState(purchase.getPurchaseToken(), 0, purchase.getPurchaseTime());
			}
		}
		
	}
	
	
	
	//find
	public String[] findMissingOrders() {
		return dbOperator.findMissingOrders();
	}
	
	public String[] findOwnedOrders() {
		return dbOperator.findOwnedOrders();
	}
	
	public void updateOrderToken(String token,int status, long purchaseTime) {
		synchronized (mLock) {
			// Writes the given state directly, as IapCheckout does after a consume or acknowledge.
			dbOperator.setOrderState(token, status, purchaseTime);
		}
	}
	
	//find
	public Purchase findPurchaseDetail(String purchaseToken) {
		//cache
		if (purchaseCaches.containsKey(purchaseToken)) return purchaseCaches.get(purchaseToken);
		
		return dbOperator.findPurchaseDetailByToken(purchaseToken);
	} 
	
	public Purchase findPurchaseDetailWithSkuFirstOrDefault(String sku) {
		//cache
		Purchase purchase = null;
		
		// Map iteration order is unspecified, so with several cached purchases of one sku any of
		// them may be returned. The database is queried only when the cache has none, and its
		// first row is used.
		for (Purchase pur : purchaseCaches.values()) {
			if (pur.getSku().equals(sku)) {
				purchase = pur;
				break;
			}
		}
		
		if (purchase == null) {
			List<Purchase> purchaseList = dbOperator.findPurchaseDetailBySku(sku);
			if (purchaseList != null && purchaseList.size() > 0) purchase = purchaseList.get(0);
		}
		
		return purchase;
	} 
	

	//cache sku details
	public void update(List<SkuDetails> skuDetailsList) {
		synchronized (mLock) {
			for (SkuDetails skuDetails : skuDetailsList) {
				if (skuDetails == null) continue;
				
				String sku = skuDetails.getSku();
				// A later details entry for the same sku replaces the earlier one.
				detailCaches.put(sku, skuDetails);
			}
		}
	}
	
	//get
	public SkuDetails getSkuDetail(String sku) {
		if (detailCaches.containsKey(sku)) {
			return detailCaches.get(sku);
		}
		
		return null;	
	}
	//endregion
	
}
