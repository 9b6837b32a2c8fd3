/*
 * Runs a billing step only once the client is connected. whenReady answers OK at once when isReady
 * is true; otherwise it starts a connection and passes the setup result code to the listener.
 */
package com.brineria.android.billinghelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

//确保billing client已经连接，再执行操作
public class ConnectAsyncTask {
	
	private final BillingClient billingClient;
	
	private ConnectAsyncTask(BillingClient billingClient) {
		this.billingClient = billingClient;
	}
	
	public static ConnectAsyncTask With(BillingClient billingClient) {
		return new ConnectAsyncTask(billingClient);
	}
	
	//已连接时立即回调OK，否则开始连接并回调连接结果
	public void whenReady(final IConnectListener connectListener) {
		if (billingClient.isReady()) {
			connectListener.onResponse(BillingClient.BillingResponseCode.OK);
			return;
		}
		
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// The listener gets whatever code setup returns, not only OK, so a caller must
				// check it before using the client.
				connectListener.onResponse(billingResult.getResponseCode());
			}
			
			@Override
			public void onBillingServiceDisconnected() {
				//the next call connects again
			}
		});
	}
}
