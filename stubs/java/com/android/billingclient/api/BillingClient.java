/*
 * Stand-in for Google Play Billing's client, whose host is the Play Store. It answers as a store
 * where nothing gets paid: setup succeeds, product details are made from the asked product ids,
 * the purchase history holds only the purchases made through it, and a billing flow ends as
 * USER_CANCELED. Only test code may set paidInTests, which makes a billing flow end as paid. An
 * in-app product bought and not yet consumed answers ITEM_ALREADY_OWNED, as the store does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    /** Test code only: while true, a billing flow ends as paid with a purchase of the asked product. */
    public static volatile boolean paidInTests;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The store's records, per product type: every purchase made in this process. */
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final Set<String> consumedTokens = new HashSet<>();
    private static int orders;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (purchases) {
            for (Purchase p : purchases.getOrDefault(skuType, Collections.emptyList())) {
                records.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
            }
        }
        main.post(() -> historyListener.onPurchaseHistoryResponse(ok(), records));
    }

    /** Details for each asked id: the id is the title, and its digits, read as US cents, the price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                Matcher digits = Pattern.compile("\\d+").matcher(sku);
                long cents = digits.find() ? Long.parseLong(digits.group()) : 0;
                details.add(new SkuDetails(new JSONObject()
                        .put("productId", sku)
                        .put("type", params.type)
                        .put("title", sku)
                        .put("price", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100))
                        .put("price_currency_code", "USD").toString()));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        try {
            if (SkuType.INAPP.equals(params.skuDetails.getType()) && owned(params.skuDetails.getSku())) {
                main.post(() -> listener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned"), null));
                return ok();
            }
            if (!paidInTests) {
                main.post(() -> listener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "nothing is paid in this store"), null));
                return ok();
            }
            String json = new JSONObject()
                    .put("orderId", "GPA." + System.currentTimeMillis() + "-" + (++orders))
                    .put("productId", params.skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("obfuscatedAccountId", params.obfuscatedAccountId)
                    .put("acknowledged", false).toString();
            Purchase purchase = record(params.skuDetails.getType(), json);
            main.post(() -> listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
            return ok();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A consumed purchase counts as acknowledged. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        acknowledge(params.purchaseToken);
        synchronized (purchases) {
            consumedTokens.add(params.purchaseToken);
        }
        main.post(() -> consumeListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        acknowledge(params.purchaseToken);
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(ok()));
    }

    /** Whether an in-app purchase of this product is held and not consumed. */
    private static boolean owned(String sku) throws JSONException {
        synchronized (purchases) {
            for (Purchase p : purchases.getOrDefault(SkuType.INAPP, Collections.emptyList())) {
                if (sku.equals(new JSONObject(p.getOriginalJson()).optString("productId"))
                        && !consumedTokens.contains(p.getPurchaseToken())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Keeps the purchase in the store's records. */
    private static Purchase record(String skuType, String json) throws Exception {
        Purchase purchase = signed(json);
        synchronized (purchases) {
            purchases.computeIfAbsent(skuType, k -> new ArrayList<>()).add(purchase);
        }
        return purchase;
    }

    /** The store's signature here is a digest of the purchase JSON. */
    private static Purchase signed(String json) throws Exception {
        return new Purchase(json, Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"))));
    }

    private static void acknowledge(String purchaseToken) {
        synchronized (purchases) {
            for (List<Purchase> records : purchases.values()) {
                for (int i = 0; i < records.size(); i++) {
                    Purchase p = records.get(i);
                    if (p.getPurchaseToken().equals(purchaseToken)) {
                        try {
                            records.set(i, signed(new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString()));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
