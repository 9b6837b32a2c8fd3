/*
 * Static entry points for the native game side. Each call is forwarded to the GameNativeImpl
 * singleton, and results come back through nativeCallback, which queues a Runnable on the GL
 * thread runner so the native _JNative_GWNativeCallback receives an int code there. initialize has
 * to run first, because the runner and Activity it stores are needed by nativeCallback and by the
 * toast, ad and analytics calls. The int constants are shared by both sides: callback codes go
 * back to native, analytics codes pick a branch in GameNativeImpl.sendAdEvent, and ad types are
 * passed to showAd and isAdReady. Prices reach analytics as whole cents through
 * convertDoller2Cent.
 */
package com.dradaza;

import android.app.Activity;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与cocos2dx c++进行交互
 */
public class GameNativeHelper {
    /**
     * These codes reach native only as the int passed to nativeCallback, with no payload, so the
     * value alone tells native which event happened.
     */
    public static final int NATIVE_GW_CALLBACK_ON_REWARDAD_FAIL    = 1000; //奖励广告失败
    public static final int NATIVE_GW_CALLBACK_ON_REWARDAD_LOADED    = 1001; //奖励广告加载成功
    public static final int NATIVE_GW_CALLBACK_ON_INITIALIZED    = 200; //初始化完成
    public static final int NATIVE_GW_CALLBACK_ON_REWARDAD_STARTED  = 1002; //奖励广告开始播放
    public static final int NATIVE_GW_CALLBACK_ON_REWARDAD_CLOSED   = 1003; //奖励广告播放结束
    public static final int NATIVE_GW_CALLBACK_ON_REWARDAD_REWARDED   = 1004; //奖励广告奖励
    /**
     * Codes accepted by GameNativeImpl.sendAdEvent.
     */
    public static final int NATIVE_GW_AnalyticsType_BANNER_SUCCESS = 6000;
    public static final int NATIVE_GW_AnalyticsType_INST_SUCCESS = 6001;
    public static final int NATIVE_GW_AnalyticsType_VIDEO_SUCCESS = 6002;
    public static final int NATIVE_GW_AnalyticsType_VIDEO_FAIL = 6003;

    /**
     * Ad types for showAd and isAdReady; in GWAdKitImpl only 2, the reward type, leads to an ad
     * being shown or reported ready.
     */
    public static final int NATIVE_GW_AD_TYPE_BANNER   = 0;
    public static final int NATIVE_GW_AD_TYPE_INTERSTIAL   = 1;
    public static final int NATIVE_GW_AD_TYPE_REWARD   = 2;

    /**
     * Stores the Activity and GL thread runner on the singleton. Call this before any other method
     * here, since nativeCallback reads the runner back and the toast, ad and analytics calls use
     * the Activity.
     */
    public static void initialize(Activity activity, ICocosGLThreadRunner glThreadRunner){
        GameNativeImpl.getInstance().initialize(activity,glThreadRunner);
    }

    /**
     * 价格转分，最后是同时使用四舍五入和手动设置精度修正误差
     * 
     * @param price
     * @return cent value
     * @throws NumberFormatException
     */
    static public int convertDoller2Cent(String price) throws NumberFormatException {
        // Takes the first run of digits, with an optional fractional part, found anywhere in the
        // string, so "$4.99" matches 4.99 and yields 499 cents; a string with no digit throws
        // NumberFormatException.
        Pattern p = Pattern.compile("(\\d+(\\.\\d+)?)");
        Matcher m = p.matcher(price);
        if (m.find()) {
            return convertDoller2Cent(Double.parseDouble(m.group(1)));
        } else {
            throw new NumberFormatException(String.format("%s is not a price string", price));
        }
    }

    static public int convertDoller2Cent(double price) {
        // Adding 0.00005 dollars before scaling makes half cents round up: 1.005 is stored just
        // below itself, giving 100.4999... and 100 cents, but with the nudge it gives 100.505 and
        // 101. The result keeps the whole int range, up to 2147483647 cents.
        return (int) Math.round((0.00005d + price) * 100);
    }

    public static void showToast(String tip){
        GameNativeImpl.getInstance().showToast(tip);
    }

    public static void initAd(){
        Log.d("GameNativeHelper","initAd");
        GameNativeImpl.getInstance().initAd();
    }
    public static void loadAd(){
        Log.d("GameNativeHelper","loadAd");
        GameNativeImpl.getInstance().loadAd();
    }
    public static void showAd(int adType){
        Log.d("GameNativeHelper","showAd");
        GameNativeImpl.getInstance().showAd(adType);
    }
    public static boolean isAdReady(int adType){
        return GameNativeImpl.getInstance().isAdReady(adType);
    }
    public static void initAnalytics(){
        GameNativeImpl.getInstance().initAnalytics();
    }
    public static void onResume(){
        GameNativeImpl.getInstance().onResume();
    }
    public static void analyticsRegister(String account,String control){
        GameNativeImpl.getInstance().analyticsRegister(account,control);
    }
    public static void analyticsLogin(String account,String control){
        GameNativeImpl.getInstance().analyticsLogin(account,control);
        // Platform login is started only after the TalkingData login has been recorded, and this
        // happens on every analyticsLogin call.
        doPlatformLogin();
    }
    public static void doPlatformLogin(){
        GameNativeImpl.getInstance().doPlatformLogin();
    }
    public static void sendAdEvent(int eventType){ GameNativeImpl.getInstance().sendAdEvent(eventType);}
    public static void sendPurchaseEventRequest(String orderId,String productType,
                                                double price,String currency,String paymentChannel){
        GameNativeImpl.getInstance().sendPurchaseEventRequest(orderId,productType,price,currency,paymentChannel);
    }
    public static void sendPurchaseEventSuccess(String orderId,String productType,double price,
                                                String currency,String paymentChannel,String signature,String originalJson, String developerPayload ){
        GameNativeImpl.getInstance().sendPurchaseEventSuccess(orderId,productType,price,currency,paymentChannel,signature,originalJson,developerPayload);
    }
    public static void nativeCallback(final int what){
        // The code is delivered later on the GL thread, not on the caller's thread. initialize
        // must already have stored a runner, or there is nothing to post to.
        GameNativeImpl.getInstance().getGLThreadRunner().runOnGLThread(new Runnable(){
            @Override
            public void run() {
                _JNative_GWNativeCallback(what);
            }
        });
    }

    /**
     * 公共回调出口
     * @param what
     */
    private static native void _JNative_GWNativeCallback(int what);
}
