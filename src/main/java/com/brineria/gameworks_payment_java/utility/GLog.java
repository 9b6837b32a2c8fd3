/*
 * Writes debug-level messages to the Android log under the tag GWPayment.
 */
package com.brineria.gameworks_payment_java.utility;

public class GLog {
	private static final String TAG = "GWPayment";
	
	public static void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
