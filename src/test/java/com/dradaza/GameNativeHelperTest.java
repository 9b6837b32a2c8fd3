/*
 * Checks the GameNativeHelper bridge under Robolectric, with NativeCallbackShadow receiving the
 * native callbacks and keeping their codes. The GL runner given to initialize only queues tasks,
 * so a test can see what reached native before and after runGlThread. Most assertions read,
 * through ShadowLog, the lines that the ad, analytics and store code write under their tags.
 */
package com.dradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.brineria.android.billinghelper.IapCheckout;
import com.brineria.android.billinghelper.SkuInventory;
import com.brineria.android.billinghelper.SkuProduct;
import com.dradaza.plugins.GWAdKitImpl;
import com.plugin.tenjin.TenjinImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeCallbackShadow.class)
public class GameNativeHelperTest {
    private Activity activity;
    private final List<Runnable> glQueue = new ArrayList<>();

    @Before
    public void startBridge() {
        // received is static, so it is cleared before each test to keep out codes from earlier
        // tests.
        NativeCallbackShadow.received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameNativeHelper.initialize(activity, glQueue::add);
    }

    private void runGlThread() {
        // Runs queued tasks in order. A task that queues another GL task while this loop runs
        // would make the ArrayList iterator throw ConcurrentModificationException.
        for (Runnable task : glQueue) task.run();
        glQueue.clear();
    }

    private static boolean logged(String tag, String text) {
        // Matches any log line under the tag whose message contains the text, not only whole
        // messages.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void nativeCallbackRunsOnGlThreadThenReachesNative() {
        GameNativeHelper.nativeCallback(GameNativeHelper.NATIVE_GW_CALLBACK_ON_INITIALIZED);
        // The callback is only queued, so native has received nothing until the GL tasks run.
        assertTrue(NativeCallbackShadow.received.isEmpty());
        runGlThread();
        assertEquals(Arrays.asList(200), NativeCallbackShadow.received);
    }

    @Test
    public void showToastShowsTipOnUiThread() {
        GameNativeHelper.showToast("Daily reward ready");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily reward ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertDoller2Cent() {
        assertEquals(499, GameNativeHelper.convertDoller2Cent("$4.99"));
        // In double arithmetic, 1.005 * 100 gives 100.4999…, yet 101 is expected, so the half cent
        // must be rounded up rather than truncated.
        assertEquals(101, GameNativeHelper.convertDoller2Cent(1.005));
        // A prefix that is not a dollar sign, here "Rp " with a space, is stripped as well:
        // 200000.00 gives 20000000 cents.
        assertEquals(20000000, GameNativeHelper.convertDoller2Cent("Rp 200000.00"));
        try {
            // Text that holds no number must throw NumberFormatException.
            GameNativeHelper.convertDoller2Cent("free");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void rewardedVideoReachesNativeAndOtherTypesShowNothing() {
        GameNativeHelper.initAd();
        GameNativeHelper.loadAd();
        assertTrue(GameNativeHelper.isAdReady(GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD));
        assertFalse(GameNativeHelper.isAdReady(GameNativeHelper.NATIVE_GW_AD_TYPE_BANNER));
        assertFalse(GameNativeHelper.isAdReady(GameNativeHelper.NATIVE_GW_AD_TYPE_INTERSTIAL));
        GameNativeHelper.showAd(GameNativeHelper.NATIVE_GW_AD_TYPE_BANNER);
        GameNativeHelper.showAd(GameNativeHelper.NATIVE_GW_AD_TYPE_INTERSTIAL);
        GameNativeHelper.showAd(GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD);
        runGlThread();
        // Each of the three showAd calls queues one callback, and they reach native in call order.
        assertEquals(Arrays.asList(1002, 1003, 1004), NativeCallbackShadow.received);
    }

    @Test
    public void failedVideoReachesNativeAsRewardAdFail() {
        // Initializing again with no activity makes the rewarded show report 1000 instead.
        GameNativeHelper.initialize(null, glQueue::add);
        GameNativeHelper.initAd();
        GameNativeHelper.showAd(GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD);
        runGlThread();
        assertEquals(Arrays.asList(1000), NativeCallbackShadow.received);
    }

    @Test
    public void adLifecycleReachesAdSdk() {
        GameNativeHelper.initAd();
        GWAdKitImpl ads = GWAdKitImpl.getInstance();
        ads.onStart();
        ads.onResume();
        ads.onPause();
        ads.onStop();
        ads.onDestory();
        // Each lifecycle call must log its name and the activity under GWADBox; onDestory logs as
        // "onDestroy".
        for (String call : new String[] {"onStart ", "onResume ", "onPause ", "onStop ", "onDestroy "}) {
            assertTrue(call, logged("GWADBox", call + activity));
        }
    }

    @Test
    public void initAnalyticsStartsBothSdksAndUnreadableSettingsChangeNoFlag() {
        GameNativeHelper.initAnalytics();
        // The values come from the test assets' analytics.properties.
        assertTrue(logged("TalkingData", "session app_id=SAMPLE_TALKINGDATA_APPID channel=googleplay"));
        assertTrue(logged("TenjinSDK", "connect bundle_id=com.dradaza api_key=SAMPLE_TENJIN_API_KEY"));

        // With no activity the settings cannot be read, yet events still reach both SDKs, so the
        // first initAnalytics call's state is kept.
        GameNativeHelper.initialize(null, glQueue::add);
        GameNativeHelper.initAnalytics();
        GameNativeHelper.sendAdEvent(GameNativeHelper.NATIVE_GW_AnalyticsType_VIDEO_SUCCESS);
        assertTrue(logged("TalkingData", "event id=adevent label=video parameters={ad_video_show_success=1}"));
        assertTrue(logged("TenjinSDK", "event name=ad_video_show_success value=1"));
    }

    @Test
    public void onResumeConnectsTenjin() {
        GameNativeHelper.initAnalytics();
        // Clears logs so only the connect caused by onResume can match.
        ShadowLog.clear();
        GameNativeHelper.onResume();
        assertTrue(logged("TenjinSDK", "connect bundle_id=com.dradaza"));
    }

    @Test
    public void registerAndLoginReachTalkingDataAndLoginRunsPlatformLogin() {
        GameNativeHelper.analyticsRegister("player-7", "guest");
        assertTrue(logged("TalkingData", "register account=player-7 control=guest"));
        // Registering alone runs no platform login.
        assertFalse(logged("GWStoreKit", "owned orders"));
        GameNativeHelper.analyticsLogin("player-7", "guest");
        assertTrue(logged("TalkingData", "login account=player-7 control=guest"));
        assertTrue(logged("GWStoreKit", "owned orders"));
    }

    @Test
    public void platformLoginRestoresEarlierPurchase() {
        SkuProduct sword = new SkuProduct();
        sword.sku = "restored_sword";
        IapCheckout earlier = new IapCheckout(activity);
        // A null listener is passed because only the loaded shop is needed here.
        earlier.queryInventoryDetails(Collections.singletonList(sword), null);
        BillingClient.payNextBillingFlow();
        String[] token = new String[1];
        // The orderId passed to the listener is the purchase token, kept for the later checks.
        earlier.purchaseSku(sword.sku, (code, sku, orderId) -> token[0] = orderId);
        earlier.finishPurchase(token[0], false);

        // Deleting the database file and opening a new IapCheckout leaves an inventory that no
        // longer lists the token. doPlatformLogin then restores it from the billing client's owned
        // purchases.
        activity.deleteDatabase("iap_inventory.db");
        new IapCheckout(activity);
        assertFalse(Arrays.asList(SkuInventory.getInstance().findOwnedOrders()).contains(token[0]));
        GameNativeHelper.doPlatformLogin();
        assertTrue(Arrays.asList(SkuInventory.getInstance().findOwnedOrders()).contains(token[0]));
    }

    @Test
    public void adEventsReachBothSdksAndUnknownCodesAreIgnored() {
        GameNativeHelper.initAnalytics();
        String[] names = {"ad_banner_show_success", "ad_inst_show_success", "ad_video_show_success", "ad_video_show_fail"};
        for (int code = 6000; code <= 6003; code++) {
            GameNativeHelper.sendAdEvent(code);
            // Index is code minus 6000, e.g. 6002 gives ad_video_show_success.
            assertTrue(logged("TalkingData", names[code - 6000] + "=1"));
            assertTrue(logged("TenjinSDK", "event name=" + names[code - 6000] + " value=1"));
        }
        ShadowLog.clear();
        // 6004 lies past the mapped codes, so neither SDK logs anything.
        GameNativeHelper.sendAdEvent(6004);
        assertTrue(ShadowLog.getLogsForTag("TalkingData").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TenjinSDK").isEmpty());
    }

    @Test
    public void purchaseEventsSendCentsAndTenjinReceiptOnlyForGoogle() {
        GameNativeHelper.initAnalytics();
        GameNativeHelper.analyticsRegister("player-9", "guest");
        GameNativeHelper.sendPurchaseEventRequest("order-9", "gems", 4.99, "USD", "googleplay");
        // The account comes from the earlier register, and 4.99 becomes 499 cents.
        assertTrue(logged("TalkingData", "place order account=player-9 order=order-9 amount=499 currency=USD"));

        GameNativeHelper.sendPurchaseEventSuccess("order-9", "gems", 4.99, "USD", "huawei", "sig", "{}", "payload");
        GameNativeHelper.sendPurchaseEventSuccess("order-9", "gems", 4.99, "USD", "google", "sig", "{}", "");
        assertTrue(logged("TalkingData", "order paid account=player-9 pay_type=huawei order=order-9 amount=499"));
        // Neither the huawei call nor the "google" call with an empty payload may log a Tenjin
        // transaction.
        assertTrue(ShadowLog.getLogsForTag("TenjinSDK").stream().noneMatch(item -> item.msg.startsWith("transaction")));

        GameNativeHelper.sendPurchaseEventSuccess("order-9", "gems", 4.99, "USD", "GooglePlay", "sig", "{}", "payload");
        // Mixed-case GooglePlay with a payload is accepted, and Tenjin receives the price in cents
        // as 499.0.
        assertTrue(logged("TenjinSDK", "transaction product_id=gems currency=USD quantity=1 price=499.0"));
    }

    @Test
    public void tenjinCallsReachSdk() {
        TenjinImpl tenjin = TenjinImpl.getInstance();
        tenjin.init(activity, "key-13");
        tenjin.connect();
        tenjin.sendEvent("level_up");
        tenjin.sendEventWithValue("coins", "20");
        tenjin.transaction("gems", "EUR", 2, 1.5);
        tenjin.transactionWithReceiptData("gems", "EUR", 1, 1.5, "{}", "sig");
        assertTrue(logged("TenjinSDK", "connect bundle_id=com.dradaza api_key=key-13"));
        assertTrue(logged("TenjinSDK", "event name=level_up"));
        assertTrue(logged("TenjinSDK", "event name=coins value=20"));
        // revenue is quantity times price: 2 × 1.5 = 3.0.
        assertTrue(logged("TenjinSDK", "quantity=2 price=1.5 revenue=3.0"));
        // The fifth argument is logged as receipt and the sixth as signature.
        assertTrue(logged("TenjinSDK", "revenue=1.5 receipt={} signature=sig"));
    }
}
