/*
 * Platform-side implementation behind GameNativeHelper, kept as a lazily created singleton. It
 * holds the Activity and GL thread runner from initialize, the account id from the last register
 * or login, and two flags telling whether TalkingData and Tenjin were started. initAnalytics sets
 * those flags from configuration, and sendAdEvent and the purchase events check them, so events
 * sent before initAnalytics reach neither service. Ad calls go straight to GWAdKit and login to
 * GWStoreKit, and prices are converted to cents before reporting.
 */
package com.dradaza;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dradaza.plugins.GWAdKit;
import com.dradaza.plugins.GWStoreKit;
import com.plugin.talkingdata.TalkingDataPlugin;
import com.plugin.tenjin.TenjinSDKPlugin;

import java.util.HashMap;

/**
 * 这里为与平台相关的接口实现，
 * Cocos2dx c++类应该避免直接调用
 */
public class GameNativeImpl {

    private Activity m_Activity;
    /**
     * Set by analyticsRegister and analyticsLogin and passed as the account to TalkingData order
     * events; it is null until one of them runs.
     */
    private String m_accountId;
    private ICocosGLThreadRunner m_glThreadRunner;

    private static GameNativeImpl mInstance;
    /**
     * Both flags start false and are set true only by initAnalytics, when the matching config key
     * is non-empty. They gate sendAdEvent and the purchase events, but not register, login or
     * onResume.
     */
    private boolean talkingDataEnabled = false;
    private boolean tenjinEnabled = false;

    private GameNativeImpl() {

    }

    /**
     * Creates the instance lazily on the first call; the second null check runs inside the class
     * lock, after another thread may already have created it.
     */
    public static GameNativeImpl getInstance() {
        if (mInstance == null) {
            synchronized (GameNativeImpl.class) {
                if (mInstance == null) {
                    mInstance = new GameNativeImpl();
                }
            }
        }
        return mInstance;
    }

    public ICocosGLThreadRunner getGLThreadRunner(){
        return m_glThreadRunner;
    }

    public Activity getActivity(){
        return m_Activity;
    }

    public void initialize(Activity activity, ICocosGLThreadRunner glThreadRunner) {
        Log.w("GameNativeHelper","initialize:");
        m_Activity = activity;
        m_glThreadRunner = glThreadRunner;
    }

    public void showToast(final String tip){
        // A Toast has to be shown on the UI thread, so it is posted there; m_Activity must be set
        // by initialize beforehand.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(m_Activity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initAd(){
        GWAdKit.initAd(m_Activity);
    }
    public void loadAd(){
        GWAdKit.loadAd();
    }
    public void showAd(int adType){
        GWAdKit.showAd(adType);
    }
    public boolean isAdReady(int adType){
        return GWAdKit.isAdReady(adType);
    }
    public void initAnalytics(){
        try {
            // PropertyConfigs.getString declares IllegalAccessException. If it is thrown, any flag
            // not yet reached keeps its previous value, which is false on a fresh instance.
            String tdAppid = PropertyConfigs.getString(m_Activity,"talkingdata.appid");
            String tdChannel = PropertyConfigs.getString(m_Activity,"talkingdata.channel");
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank app id leaves
            // TalkingData off.
            if(!TextUtils.isEmpty(tdAppid)) {
                Log.d("GameNativeHelper","TalkingDataPlugin:sessionStarted" + tdAppid+","+tdChannel);
                TalkingDataPlugin.sessionStarted(m_Activity, tdAppid, tdChannel);
                talkingDataEnabled = true;
            }
            else {
                Log.e("GameNativeHelper","TalkingDataPlugin:sessionStarted fail");
                talkingDataEnabled = false;
            }

            String tjApiKey = PropertyConfigs.getString(m_Activity,"tenjin.apikey");
            if(!TextUtils.isEmpty(tjApiKey)) {
                Log.d("GameNativeHelper","TenjinSDKPlugin:init");
                TenjinSDKPlugin.init(m_Activity, tjApiKey);
                // connect follows init here, and onResume calls connect again on each resume.
                TenjinSDKPlugin.connect();
                tenjinEnabled = true;
            }
            else {
                Log.e("GameNativeHelper","TenjinSDKPlugin:init fail");
                tenjinEnabled = false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void onResume(){
        TenjinSDKPlugin.connect();
    }

    public void analyticsRegister(String account,String control){
        m_accountId = account;
        Log.d("GameNativeHelper","analyticsRegister:" + account +","+control);
        TalkingDataPlugin.onRegister(account, control);
    }
    public void analyticsLogin(String account,String control){
        m_accountId = account;
        Log.d("GameNativeHelper","analyticsLogin:" + account +","+control);
        TalkingDataPlugin.onLogin(account, control);
    }
    public void doPlatformLogin(){
        GWStoreKit.doLogin();
    }
    public void sendAdEvent(int eventType){
        // Each known code builds a one-entry map with value 1 for TalkingData and sends the same
        // key to Tenjin as an event with value "1"; any other code matches no case and nothing is
        // sent. For example, 6003 sends TalkingData event "adevent" with label "video" and
        // {ad_video_show_fail=1}. It shares that label with 6002, whose map key is
        // ad_video_show_success.
        switch(eventType){
            case GameNativeHelper.NATIVE_GW_AnalyticsType_BANNER_SUCCESS:{
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ad_banner_show_success", 1);
                if(talkingDataEnabled)
                TalkingDataPlugin.trackEventWithParameters("adevent", "banner", params);
                if(tenjinEnabled)
                TenjinSDKPlugin.sendEventWithValue("ad_banner_show_success","1");
            }
            break;
            case GameNativeHelper.NATIVE_GW_AnalyticsType_INST_SUCCESS:{
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ad_inst_show_success", 1);
                if(talkingDataEnabled)
                TalkingDataPlugin.trackEventWithParameters("adevent", "inst", params);
                if(tenjinEnabled)
                TenjinSDKPlugin.sendEventWithValue("ad_inst_show_success","1");
            }
            break;
            case GameNativeHelper.NATIVE_GW_AnalyticsType_VIDEO_SUCCESS:{
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ad_video_show_success", 1);
                if(talkingDataEnabled)
                TalkingDataPlugin.trackEventWithParameters("adevent", "video", params);
                if(tenjinEnabled)
                TenjinSDKPlugin.sendEventWithValue("ad_video_show_success","1");
            }
            break;
            case GameNativeHelper.NATIVE_GW_AnalyticsType_VIDEO_FAIL:{
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ad_video_show_fail", 1);
                if(talkingDataEnabled)
                TalkingDataPlugin.trackEventWithParameters("adevent", "video", params);
                if(tenjinEnabled)
                TenjinSDKPlugin.sendEventWithValue("ad_video_show_fail","1");
            }
            break;
        }
    }

    /**
     * 只关注业务用途
     * @param orderNo
     * @param productTypeString
     * @param priceValue
     * @param currencyCode
     * @param paymentChannel 无用
     */
    public void sendPurchaseEventRequest(String orderNo, String productTypeString,double priceValue, String currencyCode, String paymentChannel){
        // Only TalkingData receives the order placement, and productTypeString and paymentChannel
        // are not used. A price of 0.99 is reported as 99 cents.
        if(talkingDataEnabled)
        TalkingDataPlugin.onPlaceOrder(m_accountId, orderNo, GameNativeHelper.convertDoller2Cent(priceValue), currencyCode);
    }

    /**
     * 这里也只关注业务用途
     * @param orderNo
     * @param productTypeString
     * @param priceValue
     * @param currencyCode
     * @param paymentChannel
     * @param signature
     * @param originalJson
     * @param developerPayload
     */
    public void sendPurchaseEventSuccess(String orderNo, String productTypeString,double priceValue, String currencyCode, String paymentChannel, String signature, String originalJson, String developerPayload ){
        // TalkingData gets the payment with the channel and the price in cents. Tenjin receives a
        // receipt transaction with quantity 1 only when originalJson and developerPayload are both
        // non-empty and the lower-cased channel is "google" or "googleplay", so "GooglePlay"
        // qualifies while other stores send nothing to Tenjin.
        if(talkingDataEnabled)
        TalkingDataPlugin.onOrderPaySucc(m_accountId,paymentChannel,orderNo,GameNativeHelper.convertDoller2Cent(priceValue),currencyCode);
        if(tenjinEnabled){
            if(!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty(developerPayload)
                    && (paymentChannel.toLowerCase().equals("google") || paymentChannel.toLowerCase().equals("googleplay"))) {
                TenjinSDKPlugin.transactionWithReceiptData(productTypeString,currencyCode,1,GameNativeHelper.convertDoller2Cent(priceValue),originalJson,developerPayload);
            }
        }
    }
}
