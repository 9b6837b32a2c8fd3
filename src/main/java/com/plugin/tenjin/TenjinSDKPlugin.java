/*
 * Forwards each static call, with its arguments unchanged, to the TenjinImpl singleton. The
 * activity and API key given to init there are then used by later connect, event and transaction
 * calls.
 */
package com.plugin.tenjin;

import android.app.Activity;

/**
 * Static front of TenjinImpl.
 */
public class TenjinSDKPlugin {
    public static void init(Activity activity, String apiKey) {
        TenjinImpl.getInstance().init(activity, apiKey);
    }

    public static void connect() {
        TenjinImpl.getInstance().connect();
    }

    public static void sendEventWithValue(String event, String value) {
        TenjinImpl.getInstance().sendEventWithValue(event, value);
    }

    /**
     * unitPrice is passed on as given. The bridge's purchase event sends cents here, so 4.99
     * arrives as 499.0.
     */
    public static void transactionWithReceiptData(String productId, String currencyCode, int quantity, double unitPrice,
            String transactionId, String receiptData) {
        TenjinImpl.getInstance().transactionWithReceiptData(productId, currencyCode, quantity, unitPrice, transactionId, receiptData);
    }
}
