/*
 * Drives IapCheckout against the in-process BillingClient, whose flows are cancelled unless
 * payNextBillingFlow was called first. It checks purchase answers, missing and owned orders, and
 * the SQLite inventory. Each test gets a fresh activity and store. The listener records every
 * answer as "code sku orderId" text, which the helpers split back apart. Each test uses its own
 * SKUs, and the consumables it pays for are finished with true before it ends.
 */
package com.brineria.android.billinghelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.SkuDetails;
import com.brineria.android.billinghelper.database.InventoryDBOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IapCheckoutTest {
    private Activity activity;
    private IapCheckout store;
    private final List<String> answers = new ArrayList<>();
    /**
     * An empty orderId leaves a trailing space, e.g. "1 gems_10 " for a cancelled flow.
     */
    private final IapCheckout.PurchaseRequestListener listener =
            (errorCode, sku, orderId) -> answers.add(errorCode + " " + sku + " " + orderId);

    @Before
    public void openStore() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new IapCheckout(activity);
    }

    private List<SkuDetails> loadShop(String... skus) {
        List<SkuProduct> products = new ArrayList<>();
        for (String sku : skus) {
            SkuProduct product = new SkuProduct();
            product.sku = sku;
            // SKUs starting with "gems" are consumable; all others are not.
            product.isConsumable = sku.startsWith("gems");
            products.add(product);
        }
        List<SkuDetails> loaded = new ArrayList<>();
        // Returns a filled list because connection and detail query both answer on the calling
        // thread before queryInventoryDetails returns.
        store.queryInventoryDetails(products, loaded::addAll);
        return loaded;
    }

    private String buyPaid(String sku) {
        // Marks the next flow as paid, so purchaseSku creates a new purchase and answers OK.
        BillingClient.payNextBillingFlow();
        answers.clear();
        store.purchaseSku(sku, listener);
        assertEquals(1, answers.size());
        String[] answer = answers.get(0).split(" ");
        assertEquals(BillingResponseCode.OK + " " + sku, answer[0] + " " + answer[1]);
        // The third field of the answer is the purchase token, used as the order id everywhere
        // below.
        return answer[2];
    }

    private List<String> missing() {
        List<String> orders = new ArrayList<>();
        store.requestMissingOrders(found -> orders.addAll(Arrays.asList(found)));
        return orders;
    }

    private List<String> owned() {
        List<String> orders = new ArrayList<>();
        store.requestOwnedOrders(found -> orders.addAll(Arrays.asList(found)));
        return orders;
    }

    @Test
    public void loadShopThenUnpaidPurchaseIsCancelled() {
        List<SkuDetails> loaded = loadShop("gems_10", "no_ads");
        assertEquals(2, loaded.size());
        assertEquals("gems_10", loaded.get(0).getSku());
        // No flow was paid, so the answer is USER_CANCELED with an empty order id.
        store.purchaseSku("gems_10", listener);
        assertEquals(Arrays.asList(BillingResponseCode.USER_CANCELED + " gems_10 "), answers);
    }

    @Test
    public void purchaseBeforeShopLoadedIsUnavailable() {
        // No queryInventoryDetails call came first, so the SKU is unknown and the flow never
        // starts.
        store.purchaseSku("gems_unknown", listener);
        assertEquals(Arrays.asList(BillingResponseCode.ITEM_UNAVAILABLE + " gems_unknown "), answers);
    }

    @Test
    public void paidPurchaseIsMissingUntilFinishedAndBlocksTheNext() {
        loadShop("gems_50", "gems_80");
        String token = buyPaid("gems_50");
        assertEquals(Arrays.asList(token), missing());

        answers.clear();
        // While gems_50 is unfinished, buying gems_80 answers OK with gems_50's token instead of
        // starting a flow.
        store.purchaseSku("gems_80", listener);
        assertEquals(Arrays.asList(BillingResponseCode.OK + " gems_80 " + token), answers);

        // true consumes the purchase, so it leaves the missing list.
        store.finishPurchase(token, true);
        assertTrue(missing().isEmpty());
    }

    @Test
    public void finishedNonConsumableIsOwnedAndCannotBeBoughtAgain() {
        loadShop("castle_skin");
        String token = buyPaid("castle_skin");
        // false acknowledges instead of consuming, so the purchase stays owned.
        store.finishPurchase(token, false);
        assertTrue(missing().isEmpty());
        assertTrue(owned().contains(token));
        assertTrue(store.getPurchaseDetail(token).isAcknowledged());

        answers.clear();
        store.purchaseSku("castle_skin", listener);
        // The billing client still lists castle_skin as owned, so it answers ITEM_ALREADY_OWNED
        // with the first token.
        assertEquals(Arrays.asList(BillingResponseCode.ITEM_ALREADY_OWNED + " castle_skin " + token), answers);
    }

    @Test
    public void purchaseIsFoundAgainInDatabase() {
        loadShop("gems_200");
        String token = buyPaid("gems_200");
        // The second IapCheckout is discarded. The checks then read through a separate
        // InventoryDBOperator, showing the purchase sits in the database file.
        new IapCheckout(activity);
        InventoryDBOperator database = new InventoryDBOperator(activity);
        assertEquals("gems_200", database.findPurchaseDetailByToken(token).getSku());
        assertEquals(token, database.findPurchaseDetailBySku("gems_200").get(0).getPurchaseToken());
        store.finishPurchase(token, true);
    }

    @Test
    public void updatesOutsideAPurchaseAcknowledgeNonConsumablesAndKeepConsumablesMissing() {
        loadShop("gems_gift", "vip_pass");
        // Delivered to the client that connected last, here store's, as if bought outside the app.
        // The non-consumable gets acknowledged; the consumable stays missing until finished.
        BillingClient.purchaseOutsideApp("vip_pass");
        BillingClient.purchaseOutsideApp("gems_gift");
        InventoryDBOperator database = new InventoryDBOperator(activity);
        String vip = database.findPurchaseDetailBySku("vip_pass").get(0).getPurchaseToken();
        String gift = database.findPurchaseDetailBySku("gems_gift").get(0).getPurchaseToken();
        assertEquals(Arrays.asList(gift), missing());
        assertTrue(owned().contains(vip));
        assertTrue(store.getPurchaseDetail(vip).isAcknowledged());
        store.finishPurchase(gift, true);
    }
}
