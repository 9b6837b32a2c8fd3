package com.plugin.talkingdata;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK's plug-in, which no registry serves. It sends nothing:
 * each call logs what it would send to TalkingData.
 */
public class TalkingDataPlugin {
    private static final String TAG = "TalkingData";

    public static void sessionStarted(Activity activity, String appId, String channel) {
        Log.d(TAG, "session app_id=" + appId + " channel=" + channel + " package=" + activity.getPackageName());
    }

    public static void onRegister(String accountId, String control) {
        Log.d(TAG, "register account=" + accountId + " control=" + control);
    }

    public static void onLogin(String accountId, String control) {
        Log.d(TAG, "login account=" + accountId + " control=" + control);
    }

    public static void trackEventWithParameters(String eventId, String label, Map<String, Object> parameters) {
        Log.d(TAG, "event id=" + eventId + " label=" + label + " parameters=" + parameters);
    }

    public static void onPlaceOrder(String accountId, String orderId, int amount, String currencyType) {
        Log.d(TAG, "place order account=" + accountId + " order=" + orderId + " amount=" + amount + " currency=" + currencyType);
    }

    public static void onOrderPaySucc(String accountId, String payType, String orderId, int amount, String currencyType) {
        Log.d(TAG, "order paid account=" + accountId + " pay_type=" + payType + " order=" + orderId + " amount=" + amount
                + " currency=" + currencyType);
    }
}
