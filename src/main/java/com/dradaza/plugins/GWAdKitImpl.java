/*
 * Connects the GWADBox ad SDK to the native game as a lazily created singleton. initAd stores the
 * Activity and registers two listeners, showAd and the lifecycle methods pass that Activity back
 * to the SDK, and show-listener events become callback codes through
 * GameNativeHelper.nativeCallback. Only the reward ad type is acted on, and banner events are
 * received but ignored. initAd must run before showAd or the lifecycle calls, which read
 * m_Activity.
 */
package com.dradaza.plugins;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.dradaza.GameNativeHelper;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;

public class GWAdKitImpl {

    private static GWAdKitImpl mInstance;
    private Activity m_Activity;
    private boolean m_isReady = true;

    /**
     * Every banner callback is empty, so a banner show, close, error or load sends no code to
     * native.
     */
    private IGameworksADBannerListener m_bannerListener = new IGameworksADBannerListener() {
        @Override
        public void onBannerShow(String id) {

        }

        @Override
        public void onBannerClose(String id) {

        }

        @Override
        public void onBannerError(String id) {

        }

        @Override
        public void onBannerLoaded(String id) {

        }
    };

    private IGameworksADShowListener m_showListener = new IGameworksADShowListener() {
        @Override
        public void onShowSuccess(String id) {
            Log.d("GWAdKit","onShowSuccess");
            GameNativeHelper.nativeCallback(GameNativeHelper.NATIVE_GW_CALLBACK_ON_REWARDAD_STARTED);
        }

        @Override
        public void onShowFailed(String id,String code) {
            Log.d("GWAdKit","onShowFailed");
            // Failure reaches native as 1000, NATIVE_GW_CALLBACK_ON_REWARDAD_FAIL.
            GameNativeHelper.nativeCallback(GameNativeHelper.NATIVE_GW_CALLBACK_ON_REWARDAD_FAIL);
        }

        @Override
        public void onADComplete(String id) {
            Log.d("GWAdKit","onADComplete");
        }

        // Closing sends two codes, closed (1003) then rewarded (1004), each queued separately on
        // the GL thread. The reward is granted here on close, not in onADComplete, which only
        // logs.
        @Override
        public void onADClose(String id) {
            Log.d("GWAdKit","onADClose");
            GameNativeHelper.nativeCallback(GameNativeHelper.NATIVE_GW_CALLBACK_ON_REWARDAD_CLOSED);
            GameNativeHelper.nativeCallback(GameNativeHelper.NATIVE_GW_CALLBACK_ON_REWARDAD_REWARDED);
        }

        @Override
        public void onADClick(String id) {

        }
    };

    private GWAdKitImpl() {

    }

    public static GWAdKitImpl getInstance() {
        if (mInstance == null) {
            synchronized (GWAdKitImpl.class) {
                if (mInstance == null) {
                    mInstance = new GWAdKitImpl();
                }
            }
        }
        return mInstance;
    }

    public void initAd(Activity activity){
        // Kept for showVideoAd and the lifecycle forwards, which all pass this Activity to
        // GWADBox.
        m_Activity = activity;
        GWADBox.initialize(activity);
        GWADBox.setAdListener(m_showListener);
        GWADBox.setBannerLayoutGravity(Gravity.BOTTOM);
        GWADBox.setBannerListener(m_bannerListener);
    }
    public void loadAd(){
    }
    public void showAd(int adType){
        // Types 0 and 1 are ignored, so only the reward type opens a video ad.
        if(adType == GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD) {
            Log.d("GWAdKit", "Show Video ad");
            GWADBox.showVideoAd(m_Activity);
        }
    }

    public void onStart(){
        GWADBox.onStart(m_Activity);
    }
    public void onStop(){
        GWADBox.onStop(m_Activity);
    }
    public void onPause(){
        GWADBox.onPause(m_Activity);
    }
    public void onResume(){
        GWADBox.onResume(m_Activity);
    }
    public void onDestory(){
        GWADBox.onDestroy(m_Activity);
    }

    /**
     * Readiness is not asked of the SDK: type 2 always reports true and every other type reports
     * false.
     */
    public boolean isAdReady(int adType){
        if(adType != GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD)
            return false;
        return true;
    }
}
