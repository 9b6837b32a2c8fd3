/*
 * Each static method forwards to the one GWAdKitImpl instance, so whatever initAd sets there is
 * shared by every later loadAd, showAd and isAdReady call.
 */
package com.dradaza.plugins;

import android.app.Activity;

/**
 * Static front of GWAdKitImpl.
 */
public class GWAdKit {
    public static void initAd(Activity activity) {
        GWAdKitImpl.getInstance().initAd(activity);
    }

    public static void loadAd() {
        GWAdKitImpl.getInstance().loadAd();
    }

    public static void showAd(int adType) {
        GWAdKitImpl.getInstance().showAd(adType);
    }

    public static boolean isAdReady(int adType) {
        return GWAdKitImpl.getInstance().isAdReady(adType);
    }
}
