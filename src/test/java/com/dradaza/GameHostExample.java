/*
 * Asserts nothing; it prints each step so the output shows a host's call order. initialize comes
 * first with a runner that runs GL tasks at once. Analytics, login, ads, purchase events, a toast
 * and the ad lifecycle follow. It ends with a shop load and an unpaid purchase.
 */
package com.dradaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brineria.android.billinghelper.IapCheckout;
import com.brineria.android.billinghelper.SkuProduct;
import com.dradaza.plugins.GWAdKitImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The start: does the host activity's part, then calls the bridge as the game's C++ does.
 * Run with: mvn -B test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeCallbackShadow.class)
public class GameHostExample {

    @Test
    public void runGame() {
        // Sends Robolectric's log lines to standard output, so SDK log lines appear among the
        // printed steps.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs each GL task at once, so a native callback is printed during the call that caused
        // it.
        GameNativeHelper.initialize(activity, runnable -> {
            System.out.println("host: runOnGLThread");
            runnable.run();
        });

        GameNativeHelper.initAnalytics();
        GameNativeHelper.analyticsLogin("player-1", "guest");
        GameNativeHelper.initAd();
        GameNativeHelper.loadAd();
        System.out.println("game: rewarded video ready " + GameNativeHelper.isAdReady(GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD));
        GameNativeHelper.showAd(GameNativeHelper.NATIVE_GW_AD_TYPE_REWARD);
        GameNativeHelper.sendAdEvent(GameNativeHelper.NATIVE_GW_AnalyticsType_VIDEO_SUCCESS);
        // The price goes in as dollars; the bridge reports it to analytics in cents, 4.99 as 499.
        GameNativeHelper.sendPurchaseEventRequest("order-1", "gems_100", 4.99, "USD", "googleplay");
        GameNativeHelper.sendPurchaseEventSuccess("order-1", "gems_100", 4.99, "USD", "googleplay",
                "signature", "{\"productId\":\"gems_100\"}", "payload");
        GameNativeHelper.showToast("Welcome back!");
        // The toast is posted to the main looper, and idle runs it so getTextOfLatestToast can see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game: toast shown \"" + ShadowToast.getTextOfLatestToast() + "\"");
        GameNativeHelper.onResume();

        GWAdKitImpl ads = GWAdKitImpl.getInstance();
        ads.onStart();
        ads.onResume();
        ads.onPause();
        ads.onStop();
        ads.onDestory();

        SkuProduct gems = new SkuProduct();
        gems.sku = "gems_100";
        gems.isConsumable = true;
        IapCheckout store = new IapCheckout(activity);
        store.queryInventoryDetails(Collections.singletonList(gems),
                details -> System.out.println("game: shop loaded " + details));
        // No flow was paid first, so this answer is USER_CANCELED with an empty order.
        store.purchaseSku("gems_100", (errorCode, sku, orderId) ->
                System.out.println("game: purchase " + sku + " answered " + errorCode + " order \"" + orderId + "\""));
    }
}
