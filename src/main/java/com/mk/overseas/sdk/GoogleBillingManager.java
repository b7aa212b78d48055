/*
 * Wraps the Google Play Billing client for one Activity and one product type: it starts purchases,
 * has each result checked by the game server, then consumes or acknowledges it, and it can recover
 * and list products. The constructor picks the setup path: the one without a listener checks past
 * purchases once connected, while the others tell the listener when setup succeeds. A purchase
 * goes through pay(), then onPurchasesUpdated, then mkGooglePay and a server post, and only after
 * the server reply is it consumed or acknowledged. The result reaches the SDK's pay-done listener
 * as code 1 or 3. The callbacks share mBillingClient, mIsServiceConnected and the stored
 * preferences uuid, token, order_token, SkuType and isBudan.
 */
package com.mk.overseas.sdk;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "GoogleBillingManager";

    /**
     * Can be null, because the two-argument constructor never sets it. Every use below checks for
     * null first.
     */
    public OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener;
    /**
     * Set to null by destroy(). After that, the two query methods that check it throw
     * IllegalArgumentException.
     */
    private BillingClient mBillingClient;
    /**
     * Used to build the client, read and write preferences, launch the billing flow and show the
     * toast, so it must stay valid for the manager's lifetime.
     */
    private final Activity mActivity;
    /**
     * Set true only when setup returns OK and set false when the service disconnects. pay() and
     * querySkuDetailsAsync() read it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Product type passed to the history and detail queries. During reconciliation it also picks
     * between consuming (INAPP) and acknowledging (SUBS).
     */
    private final String SkuType;

    /**
     * Builds a client with no purchase listener and connects through startServiceConnection2, so
     * each connection first reconciles purchase history instead of only reporting readiness.
     */
    public GoogleBillingManager(Activity context, String skuType) {
        mActivity = context;
        SkuType = skuType;
        // Pending purchases are enabled so that PENDING purchases can reach onPurchasesUpdated,
        // where they are only logged.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        startServiceConnection2();
    }

    /**
     * Stores the listener before connecting, because the setup callback reports
     * onBillingClientSetupFinished through it.
     */
    public GoogleBillingManager(Activity context, String skuType, OnGooglePurchaseFinishListener googlePurchaseFinishListener) {
        mActivity = context;
        SkuType = skuType;
        mOnGooglePurchaseFinishListener = googlePurchaseFinishListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        startServiceConnection();
    }

    /**
     * The int argument is never read. It only separates this constructor from the one above, and
     * startServiceConnection1 behaves the same as startServiceConnection.
     */
    public GoogleBillingManager(Activity context, String skuType, OnGooglePurchaseFinishListener googlePurchaseFinishListener, int i) {
        mActivity = context;
        SkuType = skuType;
        mOnGooglePurchaseFinishListener = googlePurchaseFinishListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        startServiceConnection1();
    }

    /**
     * 监听前端支付结果
     */
    public interface OnGooglePurchaseFinishListener {
        void onGooglePurchaseFinish(int response, String pay_channel_order_id, String transaction_id, String receipt_data, String receipt_signature, long p_time);

        /**
         * Called after a USER_CANCELED purchase result, once the isBudan preference has been reset
         * to false.
         */
        void onBillingPurchaseCanel();

        /**
         * Called for any purchase result that is neither USER_CANCELED nor OK with a non-null
         * list.
         */
        void onBillingPurchaseFailed();

        /**
         * Called when setup succeeds on the listener constructors, or after history reconciliation
         * has been dispatched on the reconciling path.
         */
        void onBillingClientSetupFinished();
    }

    /**
     * Receives every purchase result from the billing flow that pay() launches. Note that OK with
     * a null list falls through to the final branch and is reported as a failure.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "用户购买成功");
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    mkGooglePay(
                            billingResult.getResponseCode(),
                            purchase.getAccountIdentifiers().getObfuscatedAccountId(),
                            purchase.getOrderId(),
                            purchase.getOriginalJson(),
                            purchase.getSignature(),
                            purchase.getPurchaseTime(),
                            purchase
                    );
                    Log.d(TAG, "=" + purchase.getOriginalJson()
                            + "=" + billingResult.getResponseCode()
                            + "=" + purchase.getAccountIdentifiers().getObfuscatedAccountId()
                            + "=" + purchase.getSignature()
                            + "=" + purchase
                    );
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Pending purchases get no server call and no consumption here, so they stay
                    // open until a later history or recovery query picks them up.
                    Log.i(TAG, "Purchase pending,need to check");
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "用户取消");
            // Cancel and failure both reset the stored isBudan flag to false before the listener
            // is told.
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseCanel();
            }
        } else {
            Log.d(TAG, "支付有误：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
            }
            Log.d(TAG, "支付错误");
        }
    }

    /**
     * Connects asynchronously. On OK it marks the client connected and notifies the listener. On
     * any other code it only logs, so the listener hears nothing.
     */
    public void startServiceConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clears the flag so the next pay() or querySkuDetailsAsync() starts a new
                // connection.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Does the same as startServiceConnection; only the third constructor uses it.
     */
    public void startServiceConnection1() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * 启动补单
     */
    public void startServiceConnection2() {
        // On OK it starts history reconciliation instead of notifying the listener directly.
        // queryAndConsumePurchase sends that notice after the history result arrives.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    queryAndConsumePurchase();
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Queries purchase history for SkuType. Every record that parses as PURCHASED starts a server
     * check through mkGooglePayCheck, and each check carries the full history list.
     */
    private void queryAndConsumePurchase() {
        mBillingClient.queryPurchaseHistoryAsync(SkuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord record : list) {
                        // Parsing the record JSON into a Purchase can throw. The catch sits inside
                        // the loop, so one bad record does not stop the rest.
                        try {
                            Log.d(TAG, "历史订单:" + record.getOriginalJson());
                            Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                            Log.d(TAG, "初始化确认：" + purchase.isAcknowledged());
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // If SkuType is neither INAPP nor SUBS, nothing is posted for the
                                // record.
                                if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                                    mkGooglePayCheck(purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(), list);
                                } else if (SkuType.equals(BillingClient.SkuType.SUBS)) {
                                    mkGooglePayCheck(purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(), list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs whether the query succeeded or not. The server checks started above are
                // asynchronous and may still be pending when the listener is told.
                if (mOnGooglePurchaseFinishListener != null) {
                    mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                }
            }
        });
    }

    /**
     * Posts one receipt for server verification. Unlike mkGooglePay it sends no order_id or
     * order_token, and status is always "1".
     */
    public void mkGooglePayCheck(String receipt_data, String receipt_signature, long p_time, List<PurchaseHistoryRecord> purchases) {
        MKGooglePayOrderVerifyMethod m = new MKGooglePayOrderVerifyMethod();
        m.receipt_data = receipt_data;
        // An empty string is sent when no uuid or token has been stored yet.
        m.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        m.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        m.pay_time = "" + p_time;
        m.status = "" + 1;
        m.user_name = MKOverseasSDK.getInstance().getAccount();
        m.receipt_signature = receipt_signature;
        m.server_id = "" + MKOverseasSDK.getInstance().getServerID();
        m.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, content);
                // After a successful post it handles every PURCHASED record in the list, not just
                // the receipt that was sent. INAPP records are consumed, SUBS records are
                // acknowledged, and other types are left alone.
                for (PurchaseHistoryRecord record : purchases) {
                    try {
                        Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                                consumePuchase(purchase);
                            } else if (SkuType.equals(BillingClient.SkuType.SUBS)) {
                                acknowledgePurchase(purchase);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }
        });
    }

    /**
     * Sends a live purchase to the server and, once the server replies, consumes or acknowledges
     * it. transaction_id is accepted but not put into the request.
     */
    public void mkGooglePay(int status, String pay_channel_order_id, String transaction_id, String receipt_data, String receipt_signature, long p_time, Purchase purchase) {
        MKGooglePayOrderVerifyMethod m = new MKGooglePayOrderVerifyMethod();
        m.receipt_data = receipt_data;
        // order_token, uuid and token come from preferences written elsewhere. Each defaults to an
        // empty string.
        m.order_token = (String) MKSharedPreferencesUtil.getParam(mActivity, "order_token", "");
        m.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        m.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        m.order_id = pay_channel_order_id;
        m.pay_time = "" + p_time;
        // Maps the billing code to the server status: OK is "1", USER_CANCELED is "0", anything
        // else is its number, so code 7 becomes "7". The only caller passes OK, so "1" is what
        // gets sent.
        if (status == BillingClient.BillingResponseCode.OK) {
            m.status = "1";
        } else if (status == BillingClient.BillingResponseCode.USER_CANCELED) {
            m.status = "0";
        } else {
            m.status = "" + status;
        }
        m.user_name = MKOverseasSDK.getInstance().getAccount();
        m.receipt_signature = receipt_signature;
        m.receipt_signature = receipt_signature;
        m.server_id = "" + MKOverseasSDK.getInstance().getServerID();
        m.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, content);

                // The type is read from the stored SkuType preference, not the SkuType field, and
                // defaults to INAPP. Any stored value other than INAPP leads to acknowledgement.
                String skuType = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", BillingClient.SkuType.INAPP);
                if (skuType.equals(BillingClient.SkuType.INAPP)) {
                    consumePuchase(purchase);
                } else {
                    acknowledgePurchase(purchase);
                }

                // jo stays null when the body is not JSON. In that case no pay-done callback fires
                // at all.
                JSONObject jo = null;
                try {
                    jo = new JSONObject(content);
                    MKLogger.i(TAG, "==" + jo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jo != null && MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    // optInt returns 0 for a missing key. So {"error":0} and {} both report 1,
                    // while {"error":5} reports 3.
                    if (jo.optInt("error") != 0) {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    } else {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(1, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }
        });
    }


    /**
     * Consuming an INAPP purchase makes the product buyable again. The result is only logged, so a
     * failed consume is not retried here.
     */
    private void consumePuchase(Purchase purchase) {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        Log.d(TAG, "消费状态" + purchase.isAcknowledged());
        mBillingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=BillingResponseCode.OK");
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Acknowledges a non-consumable or subscription purchase by its token. As with consume, the
     * result is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode()
                            + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    public void pay(String payCode, String order_id) {
        Log.d(TAG, "支付开始");
        // startConnection is asynchronous. The detail query below is issued in this same call, not
        // from the setup callback.
        if (!mIsServiceConnected) {
            startServiceConnection();
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(payCode);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType);
        try {
            mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        Log.d(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            if (skuDetailsList.size() > 0) {
                                // A flow is launched for each returned detail. With the
                                // single-item list, one launch is expected.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    String json = skuDetails.getOriginalJson();
                                    Log.i(TAG, "Sku=" + sku + ",price=" + price + ",json=" + json);
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .setObfuscatedAccountId(order_id)
                                            .build();
                                    Log.i(TAG, "order_id=" + order_id);
                                    Log.i(TAG, "flowParams=" + flowParams.toString());
                                    // A non-OK launch code is only logged. The listener hears
                                    // about the outcome only through onPurchasesUpdated.
                                    BillingResult result = mBillingClient.launchBillingFlow(mActivity, flowParams);
                                    int code = result.getResponseCode();
                                    if (code == BillingClient.BillingResponseCode.OK) {
                                        Log.i(TAG, "成功启动google支付");
                                    } else {
                                        Log.i(TAG, "LaunchBillingFlow Fail,code=" + code);
                                    }
                                }
                            } else {
                                Log.i(TAG, "skuDetailsList is empty.");
                                // When Play returns no details for payCode, the user sees the
                                // mk_pay_error string resource as a toast.
                                MKOverseasSDK.getInstance().mkToast(mActivity, mActivity.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(mActivity.getApplication(), "mk_pay_error"))).show();
                            }
                        } else {
                            // A failed detail query is only logged. No listener or toast is
                            // notified.
                            Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                        }
                    }
                });
        } catch (Exception e1) {
            Log.d(TAG, e1.toString());
        }
    }

    /**
     * SDK恢复Google订单
     */
    public void queryPurchaseHistoryAsync(String skuType, final OnGooglePayOrderRecoverListener l) {
        // mBillingClient is null only after destroy(), so this guard catches calls made after
        // teardown.
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // Records whether any record was reported, so that onRecoverNone is sent only when
                // none was.
                boolean reported = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                        try {
                            Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                            Log.d(TAG, "历史订单消费状态:" + purchase.isAcknowledged() + "==" + purchase.getOrderId());
                            // Only unacknowledged records are reported, one call per record.
                            if (!purchase.isAcknowledged()) { //未确认
                                reported = true;
                                l.onRecoverFinished(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the result is not OK or no record is left to report, the listener hears so.
                if (!reported) {
                    l.onRecoverNone();
                }
            }
        });
    }

    /**
     * 获取内购商品详情
     */
    public void querySkuDetailsAsync(String itemType, ArrayList stringArrayList, onGoogleProductsListener l) {
        if (mBillingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }

        if (!mIsServiceConnected) {
            startServiceConnection();
        }

        // The raw ArrayList is passed straight to the builder, so it must hold product id strings.
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType(itemType).setSkusList(stringArrayList).build();

        mBillingClient.querySkuDetailsAsync(skuDetailsParams,
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    ArrayList<HashMap> as = new ArrayList<>();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                // For example, a product with id gem_10, price "$0.99" and
                                // currency code USD becomes {price=$0.99, product_id=gem_10,
                                // symbol=USD, title=...}.
                                HashMap<String, String> hm = new HashMap<>();
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                String json = skuDetails.getOriginalJson();
                                Log.i(TAG, "Sku=" + sku + ",price=" + price + ",json=" + json);
                                hm.put("price", skuDetails.getPrice());
                                hm.put("product_id", skuDetails.getSku());
                                // symbol holds the ISO currency code, not a currency sign.
                                hm.put("symbol", skuDetails.getPriceCurrencyCode());
                                hm.put("title", skuDetails.getTitle());

                                as.add(hm);
                            }
                        } else {
                            Log.i(TAG, "skuDetailsList is empty.");
                        }

                        // Called once per OK response, even when the list is empty.
                        l.onProductList(as);

                    } else {
                        // On a failed query the listener is never called, so callers waiting on
                        // onProductList get nothing.
                        Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                    }
                }
            });
    }

    /**
     * The connection is ended and the client dropped only when the client reports ready. Otherwise
     * mBillingClient stays set.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 检查googlePay订单
     */
    public interface OnGooglePayOrderRecoverListener {
        /**
         * Gets the raw purchase JSON and signature of one unacknowledged history record, ready to
         * send for server verification.
         */
        void onRecoverFinished(String receipt_data, String receipt_signature);

        /**
         * No unacknowledged record was found, or the history query failed.
         */
        void onRecoverNone();
    }

    /**
     * 获取google商品列表回调
     */
    public interface onGoogleProductsListener {
        /**
         * Receives HashMaps with the keys price, product_id, symbol and title. The list may be
         * empty.
         */
        void onProductList(ArrayList as);
    }

}
