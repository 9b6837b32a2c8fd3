/*
 * Wraps a Play Billing client to load in-app product details, run purchase flows and acknowledge
 * or consume purchases, recording every purchase and token state through the SkuInventory
 * singleton. Each client operation is deferred through whenReady, whose callback receives a
 * response code, with OK meaning the client can be used. All purchase updates arrive at one
 * listener. While purchaseSkuAsync has set inPurchasingAction, the update for procSku is reported
 * to m_PurchaseRequestListener and the flag is cleared; otherwise purchases are only stored, and
 * non-consumables are acknowledged. purchaseSku needs SkuDetails already cached by
 * queryInventoryDetails, otherwise the request ends with ITEM_UNAVAILABLE.
 */
package com.brineria.android.billinghelper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class IapCheckout {
	
	public interface OwnedOrdersRequestListener{
		void onResponse(String[] orders);
	}
	public interface MissingOrdersRequestListener{
		void onResponse(String[] orders);
	}
	
	public interface PurchaseRequestListener{
		/**
		 * errorCode is a BillingClient.BillingResponseCode value, and orderId carries a purchase
		 * token, or "" when the outcome has none.
		 */
		void onResponse(int errorCode, String sku, String orderId);
	}
	
	public interface InventoryListener{
		/**
		 * Called with cached or freshly queried details only on success; connection or query
		 * failures are only logged, and the listener is not called.
		 */
		void onLoaded(List<SkuDetails> details);
	}
	
	private BillingClient billingClient;
	private Activity m_Activity;
	
	private boolean isIapServerConnected = false;
	private final Object mLock = new Object();
	
	/**
	 * Set only after a successful details query, and nothing in this class clears it, so later
	 * queryInventoryDetails calls answer from the SkuInventory cache.
	 */
	private boolean isSkuDetailCached = false;
	/**
	 * True only from just before launchBillingFlow until the next purchase update or a failed
	 * launch, so that one update is routed to m_PurchaseRequestListener instead of the background
	 * path.
	 */
	private boolean inPurchasingAction = false;
	
	/**
	 * Holds the caller of the latest purchaseSku. Purchase updates reach the caller through this
	 * field, and it is nulled only on the early ITEM_UNAVAILABLE exits.
	 */
	private PurchaseRequestListener m_PurchaseRequestListener;//重要！观察者！
	
	
	//region constructors
	public IapCheckout(Activity activity) {
		// Initialization must come first, because every SkuInventory write goes through the
		// database operator that initialize creates.
		SkuInventory.getInstance().initialize(activity);
		
	    this.m_Activity = activity;
	    // Field initializers run before the constructor body, so purchasesUpdatedListener is
	    // already assigned here even though it is declared further down.
	    billingClient = 
	        BillingClient.newBuilder(activity)
	        	.setListener(purchasesUpdatedListener)
	        	.enablePendingPurchases()
	        	.build();
	}
	private Activity getActivity() { return m_Activity; }
	//endregion

	//region observer 通知purchase结果
	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			
			// Every successful update is stored before routing, in both modes.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases)
					SkuInventory.getInstance().update(purchase);
			}
			
			//全局处理
			if(inPurchasingAction == true) {
				// Stays "" when no listed purchase has procSku, so the caller then gets OK with an
				// empty token.
				String purchaseToken = "";
				
				if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					for (Purchase purchase : purchases) {
						if(procSku.equals(purchase.getSku())) {
							purchase.isAcknowledged();
							purchaseToken = purchase.getPurchaseToken();
						}
						
						SkuInventory.getInstance().update(purchase);
					}
					
					//trigger外部！！！
					if (m_PurchaseRequestListener != null) {
						m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, purchaseToken);
					}
				}
				//返回表示用户取消了购买。
				else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
					if (m_PurchaseRequestListener != null) {
						m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, "");
					}
				}
				//Android已经存在缓存中了、之前的结算没有结束或者需要重新下载... 那么我们一会将会获取到该SKU
				else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
					// With a purchase list, each purchase is stored and then forced to state 3,
					// and the last token is reported. Without a list, the stored purchase for
					// procSku is reported only if it is acknowledged; otherwise the caller gets
					// ERROR.
					Log.d("IapCheckout","purchases updating... last purchase not finished, refresh missing order");

					if (purchases != null) {
						for (Purchase purchase : purchases) {
							purchaseToken = purchase.getPurchaseToken();
							
							//update now
							SkuInventory.getInstance().update(purchase);
							SkuInventory.getInstance().updateOrderToken(purchaseToken, 3, purchase.getPurchaseTime());
						}
						
						if (m_PurchaseRequestListener != null) {
							m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, purchaseToken);
						}
					}else {
						Purchase purchase = SkuInventory.getInstance().findPurchaseDetailWithSkuFirstOrDefault(procSku);
						if (purchase != null && purchase.isAcknowledged()) {
							purchaseToken = purchase.getPurchaseToken();
							if (m_PurchaseRequestListener != null) {
								m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, purchaseToken);
							}
						}else {
							if (m_PurchaseRequestListener != null) {
								m_PurchaseRequestListener.onResponse(BillingClient.BillingResponseCode.ERROR, procSku, "");
							}
						}
					}
					
				}
				//找不到这个结算结果。这表明他已经消耗，又或者消耗完最后一次结算... 更新DB回调外面代表这个order已经完成
				else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED && purchases != null) {
					// Each token is set to state 4 and the caller gets ITEM_NOT_OWNED with no
					// token. ITEM_NOT_OWNED with a null list falls to the generic branch below
					// instead.
					Log.d("IapCheckout","purchases updating... last purchase not finished, refresh missing order");
					for (Purchase purchase : purchases) {
						String token = purchase.getPurchaseToken();
						SkuInventory.getInstance().updateOrderToken(token, 4, purchase.getPurchaseTime());
					}
					
					if (m_PurchaseRequestListener != null) {
						m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, "");
					}
				} 
				else {
					Log.d("IapCheckout","purchases updating...exec purchasing actions got an error, code" + billingResult.getResponseCode());
					if (m_PurchaseRequestListener != null) {
						m_PurchaseRequestListener.onResponse(billingResult.getResponseCode(), procSku, "");
					}
				}
				
				// Cleared after every branch, so the next update, for example one for a purchase
				// completed outside a flow, takes the background path.
				inPurchasingAction = false;
			}
			//处理其它
			else {
				// On the background path no listener is called; results exist only as stored
				// purchases and token states.
				Log.d("IapCheckout","purchases updating...normal updates");

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
					for (Purchase purchase : purchases) {
						SkuInventory.getInstance().update(purchase);
						
						if (SkuInventory.getInstance().isConsumable(purchase.getSku()) == false) {//不是消耗品。即非消耗品直接确认，消耗品先保存进DB。
							finishPurchase(purchase.getPurchaseToken(), false);
						} else {
							// update above has already written a state for this token; this
							// overwrites it with 2, and consuming is left to a later
							// finishPurchase(token, true).
							SkuInventory.getInstance().updateOrderToken(purchase.getPurchaseToken(), 2, purchase.getPurchaseTime());
						}
					}
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
					// Handled only with a non-null list. Each token is set to state 2, and nothing
					// is acknowledged or consumed.
					Log.d("IapCheckout","purchases updating... last purchase not finished, refresh missing order");

					for (Purchase purchase : purchases) {
						String token = purchase.getPurchaseToken();
						SkuInventory.getInstance().updateOrderToken(token, 2, purchase.getPurchaseTime());
					}
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED && purchases != null) {
					Log.d("IapCheckout","purchases updating... last purchase not finished, refresh missing order");

					for (Purchase purchase : purchases) {
						String token = purchase.getPurchaseToken();
						SkuInventory.getInstance().updateOrderToken(token, 4, purchase.getPurchaseTime());
					}
				} 
			}

		}
	};
	//endregion
	
	
	//region guards 确保内部的每一个操作前都已经是lock连接状态
	private boolean isIapConnected() {
		return isIapServerConnected;
	}
	
	private void whenReady(IConnectListener connectListener) {
		// Operations are passed as callbacks to ConnectAsyncTask, which hands them a response
		// code; each caller decides what a non-OK code means.
		ConnectAsyncTask.With(billingClient).whenReady(connectListener);
	}
	//endregion
	
	
	//region about inventory
	public Purchase getPurchaseDetail(String purchaseToken) {
		// Looks in the in-memory cache first, then the database, and returns null when neither
		// knows the token.
		return SkuInventory.getInstance().findPurchaseDetail(purchaseToken);
	}
	
	//refresh获取当前库存以及商品的详细结果
	public void queryInventoryDetails(final List<SkuProduct> skuProducts, final InventoryListener inventoryListener) {
		// Once a full query has succeeded, the result comes from the SkuInventory cache. Otherwise
		// the method connects and registers each SkuProduct, whose isConsumable flag drives later
		// acknowledge and ownership checks. It then queries INAPP details for the non-empty skus,
		// caches them and refreshes purchases before calling back.
		List<SkuDetails> details = SkuInventory.getInstance().getAllDetails();
		if (details != null && details.size() > 0 && isSkuDetailCached) {
			if (inventoryListener != null) inventoryListener.onLoaded(details);
			return;
		}
		
		synchronized (mLock) {
			whenReady(new IConnectListener() {
				@Override
				public void onResponse(int errCode) {
					if (errCode == BillingClient.BillingResponseCode.OK){
						// Query the sku details async
						SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
						List<String> skuList = new ArrayList<String>();
						
						for (SkuProduct skuProduct : skuProducts) {
							// Called before the null check because updateSkuProduct ignores null
							// or sku-less entries itself.
							SkuInventory.getInstance().updateSkuProduct(skuProduct);
							if (skuProduct == null || TextUtils.isEmpty(skuProduct.sku)) continue;
							
							skuList.add(skuProduct.sku);
						}
						
						skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
						billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
							@Override
							public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
								if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
									syncInventory(skuDetailsList);
									// Purchases are refreshed right after details, so the
									// ownership checks in purchaseSkuAsync see current purchases.
									queryPurchases();
									isSkuDetailCached = true;
									
									//callback->OK
									if (inventoryListener != null) {
										inventoryListener.onLoaded(skuDetailsList);	
									}
									
								} else {
									Log.e("IapCheckout",handleError(billingResult.getResponseCode()));
								}
							}
						});
					} else {
						Log.e("IapCheckout",handleError(errCode));
					}
				}
			});
		}
	}
	

	
	public void queryPurchases() {
		// Runs synchronously and without whenReady, storing each INAPP purchase the client
		// returns. A non-OK result is ignored, and exceptions are printed and swallowed.
		try {
			if (billingClient != null) {
				Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					List<Purchase> purchases = result.getPurchasesList();
					if (purchases == null) return;
					
					for (Purchase purchase : purchases) {
						GLog.Log("queryPurchases: refresh " + purchase.toString());

						SkuInventory.getInstance().update(purchase);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void syncInventory(List<SkuDetails> skuDetailList) {
		SkuInventory.getInstance().update(skuDetailList);
	}
	//endregion
	
	//region purchase
	public void purchaseSku(final String sku, final PurchaseRequestListener purchaseRequestListener) {
		// A connection failure is reported straight to the given listener with the connection code
		// and ""; on success the request continues in purchaseSkuAsync.
		synchronized (mLock) {
			whenReady(new IConnectListener() {
				@Override
				public void onResponse(int errCode) {
					if (errCode == BillingClient.BillingResponseCode.OK) {
						purchaseSkuAsync(sku, purchaseRequestListener);
					} else {
						inPurchasingAction = false;
						
						if (purchaseRequestListener != null) {
							purchaseRequestListener.onResponse(errCode, sku, "");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Sku of the flow in progress. The update listener reads it to match purchases and to label
	 * its report.
	 */
	private String procSku;
	
	private void purchaseSkuAsync(final String sku,final PurchaseRequestListener purchaseRequestListener) {
		inPurchasingAction = false;
		
		if (isSkuDetailCached == false && (this.m_PurchaseRequestListener != null)) {
			Log.e("IapCheckout","sku details not cached");
			this.m_PurchaseRequestListener.onResponse(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, sku, "");
			
			//delete ref
			this.m_PurchaseRequestListener = null;
			return;
		}
		
		//设置为观察者！！请全局响应
		this.m_PurchaseRequestListener = purchaseRequestListener;

		// SkuDetails exist only for skus returned by a details query, so an unknown sku ends here
		// with ITEM_UNAVAILABLE and the listener reference is dropped.
		final SkuDetails details = SkuInventory.getInstance().getSkuDetail(sku);
		if (details == null) {
			if (purchaseRequestListener != null) {
				purchaseRequestListener.onResponse(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, sku, "");
			}
			
			//delete ref
			this.m_PurchaseRequestListener = null;
			return;
		}

		//验证是否是非消耗品
		if (SkuInventory.getInstance().isConsumable(sku) == false) {
			// For a non-consumable, an acknowledged purchase of the sku, looked up in the cache
			// first and then the database, ends the request with ITEM_ALREADY_OWNED and its token
			// instead of launching a flow. An unacknowledged purchase does not block.
			Purchase purchase = SkuInventory.getInstance().findPurchaseDetailWithSkuFirstOrDefault(sku);
			if (purchase != null && purchase.isAcknowledged()) {
				Log.w("IapCheckout","already owned: sku=" + sku);
				
				final String orderId = purchase.getPurchaseToken();
				if (purchaseRequestListener != null) {
					purchaseRequestListener.onResponse(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, sku, orderId);
				}
				
				return;
			}
		}
		
		// Before launching, stored missing orders are checked. The first one whose purchase is
		// PURCHASED is reported as OK for this sku without any flow, and its own sku is not
		// compared. For example, with orders ["a","b"] where only "b" is PURCHASED, the caller
		// gets OK with "b".
		requestMissingOrders(new MissingOrdersRequestListener() {
			@Override
			public void onResponse(String[] orders) {
				Log.d("IapCheckout","check whether miss orders last time:" + Utility.JsonSerialize(orders, false));
				
				//是否含有missingOrder!!
				boolean isFoundMissingOrder = false;
				String missingOrderOrderId = "";
				
				for (String order : orders) {
					//Get Missing Purchase's Detail
					Purchase orderPurchase = SkuInventory.getInstance().findPurchaseDetail(order);
					if (orderPurchase != null && orderPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
						isFoundMissingOrder = true;
						missingOrderOrderId = order;
						break;
					}
				}
				
				//找到缺失的order!!!
				if (isFoundMissingOrder == true) {
					Log.w("IapCheckout","find order missing:" + missingOrderOrderId + "; sku=" + sku);
					
					if (IapCheckout.this.m_PurchaseRequestListener != null) {
						IapCheckout.this.m_PurchaseRequestListener.onResponse(BillingClient.BillingResponseCode.OK, sku, missingOrderOrderId);
					}
					
				}
				else {
					Log.d("IapCheckout","start purchasing with sku:" + sku);
					
					BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
					
					// Both are set before launchBillingFlow so that the update following the flow
					// is routed to the purchasing branch.
					procSku = sku;
					inPurchasingAction = true;
					int errCode = billingClient.launchBillingFlow(getActivity(), billingFlowParams).getResponseCode();
					
		
					if (errCode == BillingClient.BillingResponseCode.OK) {
						Log.d("IapCheckout","launching billing flow");
					}else {
						Log.e("IapCheckout","launchBillingFlow fail:" + handleError(errCode));
						if (IapCheckout.this.m_PurchaseRequestListener != null) {
							IapCheckout.this.m_PurchaseRequestListener.onResponse(errCode, sku, "");
						}
						
						// A failed launch is reported above, so the flag is cleared and later
						// updates take the background path.
						inPurchasingAction = false;
					}
				}
			}
		});
	}
	
	//收到所有已购买的全部orderIds集合
	public void requestOwnedOrders(final OwnedOrdersRequestListener ordersRequestListener) {
		// Refreshes purchases and then returns the stored owned orders; it runs whatever errCode
		// the connection reports.
		whenReady(new IConnectListener() {
			@Override
			public void onResponse(int errCode) {
				queryPurchases();
				
				if (ordersRequestListener != null) {
					ordersRequestListener.onResponse(SkuInventory.getInstance().findOwnedOrders());
				}
			}
		});
	}
	//收到所有未finish的全部orderIds集合
	public void requestMissingOrders(final MissingOrdersRequestListener ordersRequestListener) {
		whenReady(new IConnectListener() {
			@Override
			public void onResponse(int errCode) {
				// Returns the stored unfinished orders without refreshing from the client, and
				// errCode is not checked.
				if (ordersRequestListener != null) {
					ordersRequestListener.onResponse(SkuInventory.getInstance().findMissingOrders());

				}
			}
		});
	}
	
	public void finishPurchase(final String purchaseToken, final boolean isConsumable) {
		// A null or empty token is ignored. After connecting, consumables are consumed and all
		// others acknowledged, without checking errCode.
		if (TextUtils.isEmpty(purchaseToken)) return;
		
		Log.d("IapCheckout","finishPurchase");
		
		whenReady(new IConnectListener() {
			@Override
			public void onResponse(int errCode) {
				Log.d("IapCheckout","finishPurchase");

				if (isConsumable) {
					consumePurchaseAsync(purchaseToken);
				} else {
					acknowledgePurchaseAsync(purchaseToken);
				}
			}
		});
	}
	
	private void consumePurchaseAsync(final String purchaseToken) {
		Log.d("IapCheckout","consume updating...exec consuming actions");

		// Requires a purchase known to SkuInventory for this token; otherwise nothing is consumed.
		// The purchase time is captured for the callback's state writes.
		Purchase purchase = SkuInventory.getInstance().findPurchaseDetail(purchaseToken);
		if (purchase == null) return;
		
		final long date = purchase.getPurchaseTime();
		SkuInventory.getInstance().update(purchase);
		
		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				// OK sets state 3 and ITEM_NOT_OWNED sets 0; any other result is only logged, and
				// the token state is kept.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.d("IapCheckout","consume updating...update tokens:" + purchaseToken);

					SkuInventory.getInstance().updateOrderToken(purchaseToken, 3, date);
				} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
					SkuInventory.getInstance().updateOrderToken(purchaseToken, 0, date);
				} else {
					Log.e("IapCheckout","consume updating...fail");
				}
			}
		};
		
		billingClient.consumeAsync(consumeParams, listener);
	}
	
	private void acknowledgePurchaseAsync(final String purchaseToken) {
		Log.d("IapCheckout","acknowledge updating...exec acknowledge actions");

		Purchase purchase = SkuInventory.getInstance().findPurchaseDetail(purchaseToken);
		if (purchase == null) return;
		
		final long date = purchase.getPurchaseTime();
		SkuInventory.getInstance().update(purchase);
		// The purchase is stored first, so its token state is refreshed even when it is already
		// acknowledged and no request is sent.
		if (purchase.isAcknowledged()) return;
		
		AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        
        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				// Only success writes state 3; a failed acknowledge leaves the state written by
				// update above.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					SkuInventory.getInstance().updateOrderToken(purchaseToken, 3, date);
				}
			}
		};
		
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
	}
	//endregion
	
	
	
    private static String handleError(int errCode) { 
		// Builds log text from the code and its constant's name; USER_CANCELED, for example, gives
		// "errCode:1 , USER_CANCELED". Codes not listed, OK among them, give "unknown error".
		StringBuilder sb = new StringBuilder();
    	sb.append("errCode:").append(errCode).append(" , ");
		switch (errCode) {
		case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: sb.append("FEATURE_NOT_SUPPORTED"); break;
		case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: sb.append("SERVICE_DISCONNECTED"); break;
		case BillingClient.BillingResponseCode.USER_CANCELED: sb.append("USER_CANCELED"); break;
		case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: sb.append("SERVICE_UNAVAILABLE"); break;
		case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: sb.append("BILLING_UNAVAILABLE"); break;
		case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: sb.append("ITEM_UNAVAILABLE"); break;
		case BillingClient.BillingResponseCode.DEVELOPER_ERROR: sb.append("DEVELOPER_ERROR"); break;
		case BillingClient.BillingResponseCode.ERROR: sb.append("ERROR"); break;
		case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: sb.append("ITEM_ALREADY_OWNED"); break;
		case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: sb.append("ITEM_NOT_OWNED"); break;
		default: sb.append("unknown error"); break;
		}
		return sb.toString(); 
    } 
	
}
