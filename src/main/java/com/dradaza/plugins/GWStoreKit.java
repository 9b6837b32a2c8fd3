/*
 * Keeps one IapCheckout for the whole process in a static field and asks it for the owned orders
 * on every login. The answer is only logged, as JSON, under the tag GWStoreKit.
 */
package com.dradaza.plugins;

import android.util.Log;

import com.brineria.android.billinghelper.IapCheckout;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.dradaza.GameNativeImpl;

/**
 * The store platform: its login restores the player's purchases into the inventory.
 */
public class GWStoreKit {
    private static IapCheckout mIapCheckout;

    /**
     * The store's IapCheckout is created on the first call, on the activity that initialize stored.
     */
    public static void doLogin() {
        if (mIapCheckout == null) {
            mIapCheckout = new IapCheckout(GameNativeImpl.getInstance().getActivity());
        }
        // The request itself restores purchases from the billing client into the inventory, as the
        // bridge tests show; this listener changes nothing.
        mIapCheckout.requestOwnedOrders(new IapCheckout.OwnedOrdersRequestListener() {
            @Override
            public void onResponse(String[] orders) {
                Log.d("GWStoreKit", "doLogin: owned orders " + Utility.JsonSerialize(orders, false));
            }
        });
    }
}
