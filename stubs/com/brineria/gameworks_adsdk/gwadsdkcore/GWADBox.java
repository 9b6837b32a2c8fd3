package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the GameWorks ad SDK, an ad service that is not rebuilt here. A video plays at once
 * and to its end once initialized with an activity; without one it fails to show. Banners are not
 * shown: their settings and the lifecycle calls are only logged.
 */
public class GWADBox {
    private static final String TAG = "GWADBox";
    private static final String VIDEO_ID = "rewarded_video";
    private static Activity sActivity;
    private static IGameworksADShowListener sAdListener;

    public static void initialize(Activity activity) {
        Log.d(TAG, "initialize " + activity);
        sActivity = activity;
    }

    public static void setAdListener(IGameworksADShowListener listener) {
        sAdListener = listener;
    }

    public static void setBannerLayoutGravity(int gravity) {
        Log.d(TAG, "banner gravity " + gravity);
    }

    public static void setBannerListener(IGameworksADBannerListener listener) {
        Log.d(TAG, "banner listener " + listener);
    }

    public static void showVideoAd(Activity activity) {
        if (sAdListener == null) {
            return;
        }
        if (sActivity == null || activity == null) {
            sAdListener.onShowFailed(VIDEO_ID, "no activity");
            return;
        }
        sAdListener.onShowSuccess(VIDEO_ID);
        sAdListener.onADComplete(VIDEO_ID);
        sAdListener.onADClose(VIDEO_ID);
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }
}
