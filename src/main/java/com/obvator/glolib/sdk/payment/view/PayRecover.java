/*
 * Recovers Google Play one-time purchases that were paid for but never consumed. recover connects
 * a new billing client and queries owned INAPP purchases. On the UI thread it sends each PURCHASED
 * one to the server through PayV3Auth, with UpdateStatus events before and after. When the server
 * accepts a purchase, its price goes to the AppsFlyer and Firebase trackers, its product details
 * are fetched, and consumeAsync consumes it. The client and the latest verification call sit in
 * static fields that all these steps share; closeRecover releases both after a failed
 * verification, a finished consume or a service disconnect.
 */
package com.obvator.glolib.sdk.payment.view;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.payment.presenter.PayService;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类名： PayRecover
 * <p>
 * 查询已购买但未消耗的谷歌内购订单，向服务器验证后进行消耗。
 */

public class PayRecover {
    /**
     * The fully qualified class name, used as the log tag for every message here except the two
     * consume results, which log under PaymentView's tag.
     */
    public final static String TAG = PayRecover.class.getName();

    /**
     * Shared by recover, consumeAsync, isReady and closeRecover. Each recover call ends and
     * replaces it, and closeRecover ends it and sets it to null. Once it is null, consumeAsync
     * and the product-details query log the fact and consume nothing.
     */
    private static BillingClient mBillingClient;
    /**
     * Holds the call from the latest PayV3Auth; each verification overwrites it. A successful
     * consume sets it back to null so that closeRecover does not cancel it.
     */
    private static Call<PayAuthResult> callPayAuth = null;

    /**
     * Taken lazily from CallbackManager on the first UpdateStatus call that finds one, then reused
     * without ever being refreshed.
     */
    private static StatusListener listener;

    /**
     * Wraps the operation name, channel, error code and message in a YGSDKStatus and hands it to
     * the listener. If no listener is cached and CallbackManager returns null, the event is
     * dropped without notice. Any exception, including one thrown by the listener, is caught and
     * logged, so a faulty callback cannot break the recovery flow.
     */
    private static void UpdateStatus(String opt, String channel, int err, String msg) { //回调接口
        try {
            if (listener == null) {
                listener = CallbackManager.getStatusListener();
                if (listener == null) return;
            }
            YGSDKStatus sdkStatus = new YGSDKStatus(opt, channel, err, msg);
            listener.onStatusUpdate(sdkStatus);
        } catch (Exception e) {
            Alog.e(TAG, "" + e.getMessage());
        }
    }

    //支付模块
    public static void recover(Activity activity) {
        Alog.i(TAG, "->recover");
        // Recovery needs a logged-in customer, because later steps read the pay role info,
        // character id and server id from it. Without one, no billing client is created and
        // nothing is queried.
        if (YGSDK.getInstance().getCustomerInfo() == null) {
            Alog.i(TAG, "->recover YGSDK.getInstance().getCustomerInfo()==null");
            return;
        }
        // The purchases-updated listener is empty because this client only reads purchases that
        // already exist and never launches a purchase flow. A client left by an earlier call is
        // ended before it is replaced.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mBillingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

            }
        }).enablePendingPurchases().build();

        Alog.i(TAG, "->recover startConnection: begin");
        // Connecting is asynchronous; everything after this point runs from onBillingSetupFinished
        // or onBillingServiceDisconnected.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                Alog.i(TAG, "->recover onBillingSetupFinished billingResult.getResponseCode()=" + billingResult.getResponseCode() + " isReady()=" + isReady());
                // Both the response code and isReady must pass. isReady also catches the case
                // where the static client was cleared or replaced before setup finished.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isReady()) {
                    // Only INAPP products are queried, so subscriptions never reach server
                    // verification or consumption.
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult _billingResult, List<Purchase> _list) {
                            // The query result is copied into final fields of a Runnable and
                            // processed on the activity's UI thread.
                            activity.runOnUiThread(new Runnable() {
                                private final List<Purchase> list = _list;
                                private final BillingResult billingResult = _billingResult;

                                @Override
                                public void run() {
                                    try {
                                        // A null or empty list means there is nothing to recover:
                                        // no status events are sent and the connection stays open.
                                        if (this.list != null && this.list.size() != 0) {
                                            Alog.i(TAG, "->recover list.size() =" + this.list.size());
                                            org.json.JSONObject payRoleInfo = null;
                                            // The pay role info is parsed once and shared by every
                                            // purchase in the batch. If the JSON cannot be parsed,
                                            // role_info is sent as null instead of aborting the
                                            // batch.
                                            try {
                                                payRoleInfo = new org.json.JSONObject(YGSDK.getInstance().getCustomerInfo().getPayRoleInfo());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                payRoleInfo = null;
                                            }
                                            for (Purchase purchases : this.list) {
                                                // Pending or unspecified purchases are skipped, so
                                                // only paid items are verified and consumed.
                                                if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                    List<String> productidlist = purchases.getProducts();
                                                    // A purchase with no product ids is skipped. For a
                                                    // purchase with several products, only the first id
                                                    // is verified and consumed.
                                                    if (productidlist.isEmpty()) continue;
                                                    String productId = productidlist.get(0);
                                                    Alog.i(TAG, "->recover onBillingSetupFinished productId = " + productId + " token = " + purchases.getPurchaseToken() + ".." +
                                                            "DeveloperPayload=" + purchases.getDeveloperPayload() + ".." + "Sku = " + productId + ".." +
                                                            "OrderId=" + purchases.getOrderId() + "..." +
                                                            "isAcknowledged" + purchases.isAcknowledged());
                                                    // Final copies let the anonymous verification and
                                                    // product-details callbacks below capture this
                                                    // iteration's sku and purchase.
                                                    final String sku = productId;
                                                    final Purchase purchase = purchases;
                                                    GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
                                                    // Request body for OrderVerify. user_id becomes ""
                                                    // when there is no PraInfo, trans_data becomes ""
                                                    // when there is no game info, and channel is fixed
                                                    // to "agl".
                                                    Map<String, Object> mParams = new HashMap<String, Object>();
                                                    mParams.put("token", purchase.getPurchaseToken());
                                                    mParams.put("product_id", sku);
                                                    mParams.put("user_id", YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid());
                                                    mParams.put("channel", "agl");
                                                    mParams.put("role_info", payRoleInfo);
                                                    mParams.put("trans_data", gameInfo == null ? "" : gameInfo.getDeviceinfoJson());
                                                    Alog.i(TAG, "user_id:" + (YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid()));
                                                    try {
                                                        // The status message is brace-wrapped text, not
                                                        // strict JSON, because keys and values are unquoted.
                                                        // For example, role r1 on server s1 buying gem_100
                                                        // under order o1 gives
                                                        // "{gameRoleID:r1,server_id:s1,product_id:gem_100,googleOrderId:o1}".
                                                        UpdateStatus("start_authpay", "agl", 0, "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + "," +
                                                                "server_id:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + "," +
                                                                "product_id:" + sku + "," +
                                                                "googleOrderId:" + purchase.getOrderId() + "}");
                                                    } catch (Exception e) {
                                                        Alog.e(TAG, e.getMessage());
                                                    }
                                                    // Each PURCHASED item gets its own server
                                                    // verification, and each callback pair below handles
                                                    // only that item's sku and purchase.
                                                    PayV3Auth(mParams, new OnPayV3Auth() {
                                                        // err is the server's nonzero ok code, -104 for an
                                                        // empty response or -105 for a network failure. It
                                                        // is reported in end_authpay, and then the
                                                        // connection is closed without consuming, so the
                                                        // purchase stays owned.
                                                        public void onError(int err) {
                                                            Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth onError");
                                                            try {
                                                                UpdateStatus("end_authpay", "agl", err, "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + "," +
                                                                        "server_id:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + "," +
                                                                        "product_id:" + sku + "," +
                                                                        "googleOrderId:" + purchase.getOrderId() + "}");
                                                            } catch (Exception e) {
                                                                Alog.e(TAG, e.getMessage());
                                                            }
                                                            closeRecover();
                                                        }

                                                        // After the server accepts the purchase, end_authpay
                                                        // is reported with code 0, revenue is tracked, and
                                                        // only then does consumption start.
                                                        public void onSuccess(final PayAuthResult payAuthResult) {
                                                            try {
                                                                UpdateStatus("end_authpay", "agl", 0, "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id()) + "," +
                                                                        "server_id:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id()) + "," +
                                                                        "product_id:" + sku + "," +
                                                                        "googleOrderId:" + purchase.getOrderId() + "}");
                                                            } catch (Exception e) {
                                                                Alog.e(TAG, e.getMessage());
                                                            }
                                                            Alog.i(TAG, "->recover PayV3Auth.onSuccess");
                                                            // The server price is treated as hundredths of a
                                                            // dollar: price 199 gives 199 / 100 = 1.99, reported
                                                            // as USD. Tracking happens before consumption, so it
                                                            // is sent even if the consume fails later.
                                                            float revenue = (float) payAuthResult.price / 100;

                                                            YGSDKTracker.sendPurchaseAppsflyer(sku, purchase.getOrderId(), "USD", revenue);
                                                            YGSDKTracker.sendPurchaseFirebase(sku, purchase.getOrderId(), "USD", revenue, "google");

                                                            // The details query asks for this sku alone as an
                                                            // INAPP product; consumption waits for its answer.
                                                            QueryProductDetailsParams queryproductDetailsParams =
                                                                    QueryProductDetailsParams.newBuilder()
                                                                            .setProductList(
                                                                                    ImmutableList.of(
                                                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                                                    .setProductId(sku)
                                                                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                                                                    .build()))
                                                                            .build();
                                                            // Another purchase of the batch may have closed the
                                                            // client; this one then stays owned for a later recover.
                                                            if (mBillingClient == null) {
                                                                Alog.e(TAG, "->recover PayV3Auth.onSuccess mBillingClient=null");
                                                                return;
                                                            }
                                                            mBillingClient.queryProductDetailsAsync(queryproductDetailsParams,
                                                                    new ProductDetailsResponseListener() {
                                                                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                                                            // check billingResult
                                                                            // process returned productDetailsList
                                                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                                                                                // consumeAsync is called once for each returned
                                                                                // details entry, and each call consumes the same
                                                                                // purchase token.
                                                                                for (ProductDetails productDetails : productDetailsList) {
                                                                                    consumeAsync(purchase, productDetails, payAuthResult);
                                                                                }
                                                                            } else {
                                                                                // On failure the error is only logged. The purchase
                                                                                // stays unconsumed and the connection stays open, so
                                                                                // a later recover query can return the purchase
                                                                                // again.
                                                                                Alog.e(TAG, "->recover PayV3Auth.error:查询商品信息失败");
                                                                            }
                                                                        }
                                                                    }
                                                            );
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        // An exception anywhere in the loop, such as a null from
                                        // getPayRoleInfo or getProducts, is logged and ends
                                        // processing of the remaining purchases.
                                        Alog.e(TAG, ex.getMessage());
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // A failed setup only maps the code to a localized string for the log. No
                    // status event is sent and closeRecover is not called. Codes not listed below
                    // leave the string empty.
                    String resultstring = "";
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            resultstring = activity.getString(R.string.billing_service_disconnected);
                            break;

                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            resultstring = activity.getString(R.string.billing_service_unavailable);
                            break;

                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            resultstring = activity.getString(R.string.billing_billing_unavailable);
                            break;

                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                            resultstring = activity.getString(R.string.billing_item_unavailable);
                            break;

                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            resultstring = activity.getString(R.string.billing_developer_error);
                            break;

                        case BillingClient.BillingResponseCode.ERROR:
                            resultstring = activity.getString(R.string.billing_error);
                            break;

                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            resultstring = activity.getString(R.string.billing_item_already_owned);
                            break;

                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            resultstring = activity.getString(R.string.billing_item_not_owned);
                            break;

                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                            resultstring = activity.getString(R.string.billing_feature_not_supported);
                            break;

                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            resultstring = activity.getString(R.string.billing_service_timeout);
                            break;
                    }
                    Alog.e(TAG, "->recover error:" + resultstring);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Alog.e(TAG, "->recover onBillingServiceDisconnected");
                closeRecover();
            }
        });
    }

    /**
     * Reads the saved InitModel from preferences to get the game name, posts the parameters
     * through OrderVerify and keeps the call in callPayAuth. The server signals success with ok ==
     * 0; any other ok value goes to onError as it stands.
     */
    private static void PayV3Auth(final Map<String, Object> mParams, final OnPayV3Auth onPayV3Auth) {
        Alog.i(TAG, "->recover PayV3Auth");
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        // initModel is used without a null check. An exception thrown here surfaces in recover's
        // outer catch, which stops the batch.
        callPayAuth = RetrofitService.createPay(PayService.class).OrderVerify(initModel.getGameName(), mParams);
        callPayAuth.enqueue(new Callback<PayAuthResult>() {
            @Override
            public void onResponse(Call<PayAuthResult> call, Response<PayAuthResult> response) {
                Alog.i(TAG, "->PayV3Auth OrderVerify.onResponse");
                // A null response or null body is treated as failure code -104, separate from the
                // server's own error codes.
                if (response != null && response.body() != null) {
                    PayAuthResult result = response.body();
                    if (result.ok == 0) {
                        Alog.i(TAG, "->PayV3Auth.OrderVerify.onResponse result.ok=" + result.ok);
                        onPayV3Auth.onSuccess(result);
                    } else {
                        Alog.e(TAG, "->PayV3Auth.OrderVerify.onResponse result.ok=" + result.ok);
                        onPayV3Auth.onError(result.ok);
                    }
                } else {
                    Alog.i(TAG, "->PayV3Auth OrderVerify.onResponse response==null||response.body()==null");
                    onPayV3Auth.onError(-104);
                }
            }

            @Override
            public void onFailure(Call<PayAuthResult> call, Throwable t) {
                Alog.e(TAG, "->->PayV3Auth OrderVerify.onFailure Throwable.getMessage()=" + t.getMessage());
                // A transport failure, including cancellation through closeRecover, maps to -105.
                onPayV3Auth.onError(-105);
            }
        });
    }

    /**
     * Consumes a verified purchase by its purchase token. The details entry and server result are
     * passed in, but only the token is used to build the request.
     */
    private static void consumeAsync(Purchase purchase, ProductDetails productDetails, PayAuthResult payAuthResult) {
        Alog.i(TAG, "->consumeAsync");
        try {
            //consumeAsync方法要回调一个ConsumeResponseListener，
            // 实现onConsumeResponse方法，如果消耗成功，
            // billingResult参数的响应代码返回码BillingResponse是BillingResponse.OK，
            // 如果消耗失败，就会出现其他错误代码。
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                // An OK code means Play has consumed the token, so the item can be bought again.
                // Any other code leaves it owned for a later recovery.
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The verification call has already finished, so clearing it keeps the
                        // closeRecover below from cancelling it.
                        if (callPayAuth != null) {
                            callPayAuth = null;
                        }
                        Log.e(PaymentView.TAG, "->consumeAsync onConsumeResponse: OK");
                    } else {
                        Log.e(PaymentView.TAG, "->consumeAsync onConsumeResponse: Error");
                    }
                    // Runs after every consume result, success or failure, so the connection is
                    // ended after the first consume completes.
                    closeRecover();
                }
            };
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // The client may already have been cleared by an earlier closeRecover, for example
            // when another purchase in the same batch finished first. In that case the consume is
            // skipped and the purchase stays owned.
            if (mBillingClient != null) {
                Alog.i(TAG, "->consumeAsync Start consumeAsync");
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                Alog.e(TAG, "->consumeAsync mBillingClient=null");
            }
        } catch (Exception ex) {
            Alog.e(TAG, "->consumeAsync catch ex.getMessage()=" + ex.getMessage());
            ex.printStackTrace();
            // A failure to build or start the consume also releases the connection and any pending
            // verification call.
            closeRecover();
        }
    }

    /**
     * True only when a client exists and reports a live connection. Setup relies on this check.
     */
    private static boolean isReady() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends the connection and clears the client, ready or not (after a disconnect it is not). Any
     * verification call still held in callPayAuth is cancelled, which routes it to onFailure.
     */
    private static void closeRecover() {
        Alog.i(TAG, "->closeRecover");
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        if (callPayAuth != null) {
            callPayAuth.cancel();
        }
    }
}
