package com.tenjin.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tenjin's Android SDK, which no registry reached here serves. It sends nothing: each
 * call logs what it would send to Tenjin.
 */
public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private final String packageName;
    private final String apiKey;

    private TenjinSDK(String packageName, String apiKey) {
        this.packageName = packageName;
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        // Builds a new object on every call, whereas Tenjin's SDK hands back one shared instance.
        return new TenjinSDK(context.getPackageName(), apiKey);
    }

    public void connect() {
        Log.d(TAG, "connect bundle_id=" + packageName + " api_key=" + apiKey);
    }

    public void eventWithName(String name) {
        Log.d(TAG, "event name=" + name);
    }

    public void eventWithNameAndValue(String name, String value) {
        Log.d(TAG, "event name=" + name + " value=" + value);
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice) {
        Log.d(TAG, "transaction " + describe(productId, currencyCode, quantity, unitPrice));
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
            String purchaseData, String dataSignature) {
        Log.d(TAG, "transaction " + describe(productId, currencyCode, quantity, unitPrice)
                + " receipt=" + purchaseData + " signature=" + dataSignature);
    }

    private static String describe(String productId, String currencyCode, int quantity, double unitPrice) {
        return "product_id=" + productId + " currency=" + currencyCode + " quantity=" + quantity
                + " price=" + unitPrice + " revenue=" + quantity * unitPrice;
    }
}
