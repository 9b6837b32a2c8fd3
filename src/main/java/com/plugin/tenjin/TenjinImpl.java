/*
 * Keeps one shared TenjinSDK handle behind a lazily created singleton and forwards connect, event
 * and purchase calls to it. init must run first because it obtains the handle; until then each
 * other method returns silently. Each forwarder logs under one tag, then passes its arguments
 * straight through.
 */
package com.plugin.tenjin;

import android.app.Activity;
import android.util.Log;

import com.tenjin.android.TenjinSDK;

public class TenjinImpl {
	private String m_apiKey;
	private Activity m_Activity;
	private TenjinSDK m_sdk;
	
    private static TenjinImpl mInstance;    
    private TenjinImpl() { } 
        
    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static TenjinImpl getInstance() {
        if (mInstance == null) {                
            synchronized (TenjinImpl.class) {
                if (mInstance == null) {
                	mInstance = new TenjinImpl();
                }
            }
        }
        return mInstance;
    }
	
	
	public void init(Activity activity, String apiKey)
	{
		m_Activity = activity;
		m_apiKey = apiKey;
		// A second init call replaces the stored handle with the one obtained for the new activity
		// and key.
		m_sdk = TenjinSDK.getInstance(m_Activity, m_apiKey);
		
    	Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:init");
	}
	
	public void connect()
	{
		if(m_sdk == null)
		{
			return;
		}
		
		Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:connect");
		m_sdk.connect();
	}
	
	public void sendEvent(String event)
	{
		if(m_sdk == null)
		{
			return;
		}
		
    	Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:sendEvent:" + event);
		m_sdk.eventWithName(event);
	}
	
	public void sendEventWithValue(String event, String value)
	{
		if(m_sdk == null)
		{
			return;
		}
		
    	Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:sendEvent:" + event);
		m_sdk.eventWithNameAndValue(event, value);
	}
	
	public void transaction(String productId, String currencyCode, int quantity, double unitPrice)
	{
		if(m_sdk == null)
		{
			return;
		}
		
    	Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:transaction:" + productId);
		m_sdk.transaction(productId, currencyCode, quantity, unitPrice);
	}
	
	public void transactionWithReceiptData(String productId, String currencyCode, int quantity, double unitPrice,
			String transactionId, String receiptData)
	{
		if(m_sdk == null)
		{
			return;
		}
		
    	Log.d("TenjinSDkPlugin", "TenjinSDKPlugin:transactionWithReceiptData:" + productId);
    	// Works like transaction, but also hands the transaction id and receipt data to the SDK.
    	m_sdk.transaction(productId, currencyCode, quantity, unitPrice, transactionId, receiptData);
	}
}
