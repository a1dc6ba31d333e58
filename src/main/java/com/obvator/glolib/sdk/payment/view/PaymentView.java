/*
 * Runs one Google Play in-app purchase inside a web-view screen. Create builds the view and
 * connects a BillingClient, and once setup succeeds it first looks for INAPP purchases the user
 * already owns. Owned purchases are checked through the presenter's PayV3Auth, tracked and
 * consumed, and the product id stored under PREF_PRODUCTID is then handed to presenter.Pay; if
 * nothing is owned, Pay is called straight away. initIAPGG looks up product details and opens the
 * Play purchase sheet, whose result comes back through onPurchasesUpdated to be verified, reported
 * to the PaymentCallback, consumed and closed. Connection, lookup, purchase and verification
 * failures go through PayOnError, and the shared isCurrentConsume flag decides what follows a
 * successful consume.
 */
package com.obvator.glolib.sdk.payment.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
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
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.payment.model.PayEnty;
import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;
import com.obvator.glolib.sdk.payment.presenter.PaymentContract;
import com.obvator.glolib.sdk.payment.presenter.PaymentPresenter;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the payment screen (a BaseWebview), as the view side of the payment presenter contract,
 * and as the PurchasesUpdatedListener of its own BillingClient, so purchase-sheet results arrive
 * back in onPurchasesUpdated on this same object.
 */
public class PaymentView
extends BaseWebview
implements PaymentContract.View, LoginActivityResult, PurchasesUpdatedListener {
    public static final String TAG = "PaymentView";

    /**
     * The payment request. It supplies the product id for status reports, the role info sent to
     * verification and the cp order id used in error and cancel results; it is assigned by Create
     * before onViewCreated runs.
     */
    private PayEnty payEnty;

    /**
     * Created and attached in onViewCreated and detached in onDestroy; it starts purchases through
     * Pay and verifies them through PayV3Auth.
     */
    private PaymentContract.Presenter presenter;
    /**
     * Built in onViewCreated with this object as purchase listener. onDestroy sets it to null only
     * when it was ready, so the null checks elsewhere guard that case.
     */
    private BillingClient mBillingClient;
    /**
     * Holds the last result handed to the callback by PayOnError or PayOnCancel.
     */
    private YGSDKPaymentResult result;
    /**
     * Taken from CallbackManager at construction and may be null, which is why each use is
     * guarded.
     */
    private PaymentCallback callback;
    /**
     * True while the purchase being consumed belongs to the current purchase sheet (set in
     * onPurchasesUpdated), false while consuming a purchase found at startup. consumeAsync reads
     * it to decide whether a successful consume should start a new purchase.
     */
    private boolean isCurrentConsume = false;
    /**
     * Fires PayOnError(109) if billing setup has not reported back within 30 seconds; cancelled by
     * both setup callbacks.
     */
    private Timer startConnectionTimeout_timer=null;

    /**
     * Private so instances come only from Create, which sets payEnty before the billing work that
     * reads it starts.
     */
    private PaymentView(Activity activity) {
        super(activity);
        callback = CallbackManager.getPaymentCallback();
    }

    /**
     * Assigns payEnty before calling onViewCreated because the billing callbacks started there
     * read payEnty for status reports, role info and result order ids.
     */
    public static PaymentView Create(Activity activity, PayEnty payEnty) {
        PaymentView paymentView = new PaymentView(activity);
        paymentView.payEnty=payEnty;
        paymentView.onViewCreated();
        return paymentView;
    }

    /**
     * Adds this screen's view before the base class initialises the web content for the given url
     * key.
     */
    @Override
    protected void init(String url) {
        Alog.i(TAG,"->init");
        addView();
        super.init(url);
    }

    /**
     * Runs the whole startup sequence: UI init, presenter attach, billing client build, timeout
     * arm, then connection. The timer is armed before startConnection so a connection that never
     * calls back still ends the payment.
     */
    @Override
    protected void onViewCreated() {
        Alog.i(TAG,"->onViewCreated");
        // "payview" is passed through init to the base class as its url argument.
        init("payview");

        presenter = new PaymentPresenter();
        presenter.attachView(this);

        // enablePendingPurchases is set on the builder; purchases delivered later still arrive
        // through onPurchasesUpdated because this object is the listener.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // Cancels any earlier timer before replacing it, so only one timeout can be pending for
        // this view.
        try {
            if (startConnectionTimeout_timer != null) {
                startConnectionTimeout_timer.cancel();
            }
            startConnectionTimeout_timer = new Timer();
        } catch (Exception e) {
        }

        // Fails the payment if the billing connection is not set up within 30 seconds
        startConnectionTimeout_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread is not the UI thread, so the status report and error notice are
                // posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reports the end of the third-party payment stage with own code 109.
                            // The summary text is built from customer info and payEnty, with each
                            // missing object turning into an empty value, e.g. no customer info
                            // and product p1 gives {gameRoleID:,server_id:,product_id:p1}.
                            UpdateStatus("end_3pay","agl",109,
                                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                            + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") +"}");
                        } catch (Exception ex) {
                            Alog.e(TAG, ex.getMessage());
                        }
                        // 109 maps in PayOnError to the start-connection timeout message.
                        PayOnError(109);
                    }
                });
            }
        }, 30000);

        // Setup reports back through exactly one of these two callbacks; each begins by cancelling
        // the timeout so the 109 error cannot follow a real result.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                try{
                    startConnectionTimeout_timer.cancel();
                }
                catch(Exception exc){
                }

                Alog.d(TAG,"->onActivityCreated onBillingSetupFinished billingResult.getResponseCode()=" + billingResult.getResponseCode() + " isReady()=" + isReady());
                // Proceeds only when the response is OK and the client also reports ready;
                // anything else is turned into code 250 plus the response code in the else branch.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isReady()) {
                    // Before opening a new purchase sheet, asks Play for INAPP purchases the user
                    // still owns, so an earlier purchase that was never consumed can be finished
                    // first.
                    mBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult _billingResult, @NonNull List<Purchase> _list) {
                                    // The result is handled on the UI thread; the anonymous
                                    // Runnable copies both arguments into its own final fields for
                                    // that hop.
                                    activity.runOnUiThread(new Runnable() {
                                        private final List<Purchase> list = _list;
                                        private final BillingResult billingResult = _billingResult;
                                        @Override
                                        public void run() {
                                            try {
                                                // With no owned purchases there is nothing to
                                                // recover, so the flag is set to mark the coming
                                                // purchase as current and Pay starts it with the
                                                // product id read from preferences.
                                                if (list == null || list.size() == 0) {
                                                    Alog.d(TAG, "onBillingSetupFinished: \u6ca1\u6709\u8ba2\u5355\u9700\u8981\u9a8c\u8bc1");
                                                    isCurrentConsume = true;
                                                    String productId = PrefUtils.getString("PREF_PRODUCTID");
                                                    presenter.Pay(productId);
                                                }
                                                else {
                                                    Alog.i(TAG, "->onActivityCreated onBillingSetupFinished list=" + list);
                                                    for (Purchase purchase : list) {
                                                        // Only PURCHASED entries are verified and consumed;
                                                        // pending or other states are skipped without any
                                                        // report.
                                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                            List<String> skusList = purchase.getProducts();
                                                            // A purchase with no product ids is skipped, because
                                                            // the first product id is what verification,
                                                            // tracking and the details query all use.
                                                            if (skusList.isEmpty()) {
                                                                continue;
                                                            }
                                                            String productId = skusList.get(0);
                                                            Alog.d(TAG, "->onActivityCreated onBillingSetupFinished productId = " + productId + " token = " + purchase.getPurchaseToken() + "..DeveloperPayload=" + purchase.getDeveloperPayload() + "..Sku = " + purchase.getProducts().get(0) + "..OrderId=" + purchase.getOrderId() + "...isAcknowledged" + purchase.isAcknowledged());

                                                            GameInfo gameinfo = YGSDK.getInstance().getGameInfo();
                                                            // Builds the verification request: Play's purchase
                                                            // token, the first product id, the user id (empty
                                                            // without account info), the fixed channel agl, the
                                                            // role info and device info as trans data (empty
                                                            // without game info).
                                                            final HashMap<String, Object> data = new HashMap<>();
                                                            data.put("token", purchase.getPurchaseToken());
                                                            data.put("product_id", productId);
                                                            data.put("user_id", YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid());
                                                            data.put("channel", "agl");
                                                            // Unlike the status strings, payEnty is read here
                                                            // without a null check; an exception at this point
                                                            // falls to the catch around the whole loop and is
                                                            // only logged.
                                                            data.put("role_info", payEnty.getRoleinfo());
                                                            data.put("trans_data", gameinfo == null ? "" : gameinfo.getDeviceinfoJson());
                                                            // Marks this as a recovered purchase so that a
                                                            // successful consume in consumeAsync goes on to call
                                                            // presenter.Pay for the product stored in
                                                            // preferences.
                                                            isCurrentConsume = false;
                                                            try {
                                                                UpdateStatus("start_authpay", "agl", 0,
                                                                        "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                                                                + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                                                                + ",product_id:" + productId
                                                                                + ",googleOrderId:" + purchase.getOrderId() + "}");
                                                            } catch (Exception ex) {
                                                                Alog.e(TAG, ex.getMessage());
                                                            }

                                                            // Server verification of the recovered purchase. On
                                                            // success it is tracked and then consumed; on
                                                            // failure the payment ends with code 104.
                                                            presenter.PayV3Auth(data, new OnPayV3Auth() {

                                                                @Override
                                                                public void onSuccess(PayAuthResult authResult) {
                                                                    try {
                                                                        UpdateStatus("end_authpay", "agl", 0,
                                                                                "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                                                                        + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                                                                        + ",product_id:" + productId
                                                                                        + ",googleOrderId:" + purchase.getOrderId() + "}");
                                                                    } catch (Exception ex) {
                                                                        Alog.e(TAG, ex.getMessage());
                                                                    }
                                                                    Alog.i(TAG, "->onActivityCreated PayV3Auth.onSuccess");
                                                                    // The authorised price arrives in hundredths, e.g.
                                                                    // 499 becomes 4.99, and is sent to both trackers
                                                                    // labelled as USD.
                                                                    float revenue = (float) authResult.price / 100;

                                                                    YGSDKTracker.sendPurchaseAppsflyer(productId, purchase.getOrderId(), "USD", revenue);
                                                                    YGSDKTracker.sendPurchaseFirebase(productId, purchase.getOrderId(), "USD", revenue, "google");
                                                                    // Consuming needs ProductDetails here, so the single
                                                                    // product is looked up before consumeAsync is
                                                                    // called.
                                                                    ImmutableList productList = ImmutableList.of(
                                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                                    .setProductId(productId)
                                                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                                                    .build());
                                                                    QueryProductDetailsParams queryProductDetailsParams =
                                                                            QueryProductDetailsParams.newBuilder()
                                                                                    .setProductList(productList)
                                                                                    .build();
                                                                    mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                                                                        @Override
                                                                        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                                                                                for (ProductDetails productDetails : productDetailsList) {
                                                                                    // Each returned detail triggers consumeAsync with
                                                                                    // the same purchase; for a single product id that is
                                                                                    // one consume.
                                                                                    consumeAsync(purchase, productDetails);
                                                                                }
                                                                            }
                                                                            else {
                                                                                // On a failed details lookup the recovered purchase
                                                                                // is left unconsumed and only an error is logged.
                                                                                Alog.e(TAG, "->onActivityCreated PayV3Auth.error:\u67e5\u8be2\u5546\u54c1\u4fe1\u606f\u5931\u8d25");
                                                                            }
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onError(int errorcode) {
                                                                    try {
                                                                        // The status report carries the server's error code,
                                                                        // but the user-facing error is always 104.
                                                                        UpdateStatus("end_authpay", "agl", errorcode,
                                                                                "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                                                                        + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                                                                        + ",product_id:" + productId
                                                                                        + ",googleOrderId:" + purchase.getOrderId() + "}");
                                                                    } catch (Exception ex) {
                                                                        Alog.e(TAG, ex.getMessage());
                                                                    }
                                                                    PayOnError(104);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                Alog.e(TAG, ex.getMessage());
                                            }
                                        }
                                    });
                                }
                            });
                    } else {
                        // Setup failed or the client is not ready: the payment ends with 250 plus
                        // the response code, e.g. BILLING_UNAVAILABLE (3) gives 253.
                        Alog.e(TAG, "Google mBillingClient.startConnection billingResult.getResponseCode() is not ok");

                        try {
                            UpdateStatus("end_3pay", "agl", (250 + billingResult.getResponseCode()),
                                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                            + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
                        } catch (Exception ex) {
                            Alog.e(TAG, ex.getMessage());
                        }
                        // The same 250-based code is passed to PayOnError, which maps the known
                        // ones to specific messages.
                        PayOnError(250 + billingResult.getResponseCode());
                    }
                }

                // Losing the service connection ends the payment with own code 101, which
                // PayOnError maps to the IAP initialisation error message.
                @Override
                public void onBillingServiceDisconnected() {

                try{
                    startConnectionTimeout_timer.cancel();
                }
                catch(Exception exc){
                }

                // Hides the loading indicator at once; PayOnError hides it again before showing
                // its notice.
                showLoading(false);
                Alog.e(TAG, "Google mBillingClient.startConnection->onBillingServiceDisconnected");

                try {
                    UpdateStatus("end_3pay","agl",101,
                            "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                    + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                    + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }
                PayOnError(101);
            }
        });
    }


    /**
     * Receives the outcome of the purchase sheet opened by launchBillingFlow. OK with a list
     * verifies every purchase, USER_CANCELED ends as a cancel, and any other code ends as an error
     * with 250 plus the code.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
        Alog.i(TAG, "->onPurchasesUpdated");
        int errorCode = billingResult.getResponseCode();
        Alog.i(TAG, "->onPurchasesUpdated: responseCode=" + errorCode);
        Alog.i(TAG, "->onPurchasesUpdated: purchases=" + list);
        // A null list with OK falls to the final else and is reported as error 250, since OK is 0.
        if (errorCode == BillingClient.BillingResponseCode.OK && list != null) {
            Alog.i(TAG, "->onPurchasesUpdated: purchases=" + list.toString());
            /**
             * 此处并没有判断PurchaseState的状态.如果需要严僻,此处与Google服务器连接,进行相应判断
             */
            int purchaseIndex = 0;
            // Each purchase gets its own report, verification request and consume; purchases
            // without product ids are skipped entirely.
            for (Purchase purchase : list) {
                List<String> skusList = purchase.getProducts();
                if (skusList.isEmpty()) {
                    continue;
                }
                String productId = skusList.get(0);

                Alog.i(TAG, "->onPurchasesUpdated purchase " + (purchaseIndex) + ": " + purchase.getOriginalJson() + "//" + purchase.getSignature());
                // Numbers the logged purchases, counting only those that have a product id.
                purchaseIndex += 1;
                try {
                    // Reports the Play stage as finished with success (code 0) before server
                    // verification starts.
                    UpdateStatus("end_3pay", "agl", 0,
                            "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                    + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                    + ",product_id:" + productId
                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }

                GameInfo gameinfo = YGSDK.getInstance().getGameInfo();
                final HashMap<String, Object> data = new HashMap<>();
                data.put("token", purchase.getPurchaseToken());
                data.put("product_id", productId);
                data.put("user_id", YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid());
                data.put("channel", "agl");
                data.put("role_info", payEnty.getRoleinfo());
                data.put("trans_data", gameinfo == null ? "" : gameinfo.getDeviceinfoJson());
                // Marks the consume that follows as belonging to the current sheet, so
                // consumeAsync only logs its success and does not start another purchase.
                isCurrentConsume = true;

                try {
                    UpdateStatus("start_authpay", "agl", 0,
                            "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                    + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                    + ",product_id:" + productId
                                    + ",googleOrderId:" + purchase.getOrderId() + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }
                // Verifies this purchase on the server. Success tracks it, reports success with
                // Play's order id, consumes and closes the view; failure ends with 104.
                presenter.PayV3Auth(data, new OnPayV3Auth() {

                    @Override
                    public void onSuccess(PayAuthResult authResult) {
                        try {
                            UpdateStatus("end_authpay", "agl", 0,
                                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                            + ",product_id:" + productId
                                            + ",googleOrderId:" + purchase.getOrderId() + "}");
                        } catch (Exception ex) {
                            Alog.e(TAG, ex.getMessage());
                        }
                        Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess");
                        // Example: price 199 is tracked as 1.99 USD on both trackers.
                        float revenue = (float) authResult.price / 100;

                        YGSDKTracker.sendPurchaseAppsflyer(productId, purchase.getOrderId(), "USD", revenue);
                        YGSDKTracker.sendPurchaseFirebase(productId, purchase.getOrderId(), "USD", revenue, "google");
                        // The success result is code 0 with Play's order id, while error and
                        // cancel results carry payEnty's cp order id.
                        if (callback != null) {
                            Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess callback!=null");
                            YGSDKPaymentResult successResult = new YGSDKPaymentResult(0, purchase.getOrderId());
                            callback.onSuccess(successResult);
                        }
                        // Consume needs ProductDetails, so the product is queried again before
                        // consumeAsync is called.
                        ImmutableList productList = ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());
                        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull  List<ProductDetails> productDetailsList) {
                                Alog.i(TAG, "->onPurchasesUpdated.PayV3Auth onSuccess querySkuDetailsAsync:billingResult.getResponseCode()=" + billingResult.getResponseCode() + " productDetailsList=" + productDetailsList);
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && productDetailsList != null && !productDetailsList.isEmpty()) {
                                    for (ProductDetails productDetails : productDetailsList) {
                                        consumeAsync(purchase, productDetails);
                                    }
                                }
                                else {
                                    Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth querySkuDetailsAsync.error:\u67e5\u8be2\u5546\u54c1\u4fe1\u606f\u5931\u8d25");
                                    Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth querySkuDetailsAsync.error:billingResult.getResponseCode()=" + billingResult.getResponseCode() + " productDetailsList=" + productDetailsList);
                                }
                            }
                        });
                        // Closes the view right after the details query is started, without
                        // waiting for the query or the consume to finish.
                        finishView();
                    }

                    @Override
                    public void onError(int errorCode) {
                        try {
                            // This path always reports 104 as the verify-stage code, whatever code
                            // the server returned.
                            UpdateStatus("end_authpay", "agl", 104,
                                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                            + ",product_id:" + productId
                                            + ",googleOrderId:" + purchase.getOrderId() + "}");
                        } catch (Exception ex) {
                            Alog.e(TAG, ex.getMessage());
                        }
                        Alog.e(TAG, "->onPurchasesUpdated.PayV3Auth onError");
                        PayOnError(104);
                    }
                });
            }

        } else if (errorCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Alog.i(TAG, "->onPurchasesUpdated: \u53d6\u6d88\u652f\u4ed8");
            // USER_CANCELED is 1, so the status report carries 251; PayOnCancel itself reports
            // code 1 to the callback.
            errorCode += 250;

            try {
                UpdateStatus("end_3pay","agl",errorCode,
                        "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") +"}");
            } catch (Exception ex) {
                Alog.e(TAG, ex.getMessage());
            }

            PayOnCancel();
        } else {
            // Any other response is reported as 250 plus the response code, e.g.
            // ITEM_ALREADY_OWNED (7) gives 257, which PayOnError shows as the already-owned
            // message.
            Alog.e(TAG, "->onPurchasesUpdated: responseCode=" + errorCode);

            try {
                UpdateStatus("end_3pay", "agl", (250 + billingResult.getResponseCode()),
                        "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
            } catch (Exception ex) {
                Alog.e(TAG, ex.getMessage());
            }
            errorCode = 250 + billingResult.getResponseCode();
            PayOnError(errorCode);
        }
    }

    /**
     * Consumes a purchase by its token so the same INAPP product can be bought again. The response
     * decides, from isCurrentConsume, whether the flow ends here or goes on to buy the product
     * stored in preferences.
     */
    @Override
    public void consumeAsync(Purchase purchase, ProductDetails productDetails) {
        //消耗
        Alog.i(TAG, "->consumeAsync productDetails.getProductId()=" + productDetails.getProductId());
        try {
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // The product id comes from preferences rather than from the consumed
                        // purchase, so after a recovered purchase it is the product stored there
                        // that gets bought.
                        String productId = PrefUtils.getString("PREF_PRODUCTID");
                        // True means the consumed purchase came from the current sheet and the
                        // payment is already reported, so nothing more starts.
                        if (isCurrentConsume) {
                            Alog.i(TAG, "->consumeAsync CurrentOrder onConsumeResponse: OK");
                        }
                        else {
                            Alog.i(TAG, "->consumeAsync onConsumeResponse: \u6d88\u8017\u6210\u529f->\u5f00\u59cb\u8c03\u8d77\u652f\u4ed8\u754c\u9762");
                            // Recovery path: the old purchase is cleared and Pay starts the
                            // purchase stored in preferences.
                            presenter.Pay(productId);
                        }
                    }
                    else {
                        // A failed consume is only logged; no error reaches the callback and the
                        // purchase stays owned.
                        Alog.e(TAG, "->consumeAsync onConsumeResponse: Error");
                    }
                }
            };
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The client can be null after onDestroy has ended a ready connection.
            if (mBillingClient != null) {
                Alog.i(TAG, "->consumeAsync Start consumeAsync");
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                Alog.e(TAG, "->consumeAsync mBillingClient=null");
            }
        } catch (Exception ex) {
            Alog.e(TAG, "->consumeAsync catch ex.getMessage()=" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Google activity results are not used by this screen; purchase results arrive through
     * onPurchasesUpdated.
     */
    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Guards against a client that has been nulled as well as one that is not connected.
     */
    private boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Starts buying skuid: reports start_3pay, queries its details and opens the purchase sheet
     * for the matching product. Errors map to 102 (not ready), 103 (exception while querying) or
     * 250 plus the billing response code.
     */
    @Override
    public void initIAPGG(final String skuid) {
        Alog.i(TAG,"->initIAPGG");

        try {
            UpdateStatus("start_3pay", "agl", 0,
                "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                        + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                        + ",product_id:" + skuid + "}");
        } catch (Exception ex) {
            Alog.e(TAG, ex.getMessage());
        }

        try {
            // Without a ready client no query is made and the payment ends with own code 102.
            if(isReady()) {
                showLoading(true);
                ImmutableList productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(skuid)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                // Only INAPP details for the single skuid are requested; the response is handled
                // on the UI thread.
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {

                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult _billingResult, List<ProductDetails> _productDetailsList) {
                        activity.runOnUiThread(new Runnable() {
                            private final BillingResult billingResult = _billingResult;
                            private final List<ProductDetails> productDetailsList = _productDetailsList;
                            @Override
                            public void run() {
                                try {
                                    // With OK, a product whose id does not match skuid is ignored,
                                    // and if none matches no sheet is launched by this callback.
                                    // Exceptions inside, for example from a null list, are only
                                    // logged.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                        for (ProductDetails productDetails : productDetailsList) {
                                            {
                                                Alog.i(TAG, "skuId: " + skuid + " - " + productDetails.getProductId() + "equals " + productDetails.getProductId().equals(skuid));
                                                // The exact id match hides the loading indicator and
                                                // opens the sheet; its result comes back through
                                                // onPurchasesUpdated.
                                                if (productDetails.getProductId().equals(skuid)) {
                                                    showLoading(false);
                                                    launchBillingFlow(productDetails);
                                                }
                                            }
                                        }
                                    }
                                    else{
                                        Alog.e(TAG, "->initIAPGG querySkuDetailsAsync mBillingClient is not ready");

                                        try {
                                            // A failed details query ends the payment with 250
                                            // plus the response code, e.g. ITEM_UNAVAILABLE (4)
                                            // gives 254.
                                            UpdateStatus("end_3pay","agl",(250 + billingResult.getResponseCode()),
                                                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                                            + ",product_id:" + skuid + "}");
                                        } catch (Exception ex) {
                                            Alog.e(TAG, ex.getMessage());
                                        }
                                        PayOnError(250 + billingResult.getResponseCode());

                                    }
                                } catch (Exception ex) {
                                    Alog.e(TAG, "onSkuDetailsResponse"+ex.getMessage());
                                }
                            }
                        });
                    }
                });

            } else {
                Alog.e(TAG, "->initIAPGG mBillingClient is not ready");

                try {
                    UpdateStatus("end_3pay","agl",102,
                    "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                            + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                            + ",product_id:" + skuid + "}");
                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }

                PayOnError(102);
            }
        }
        catch (Exception ex)
        {
            // Any exception while building or sending the query ends the payment with own code
            // 103.
            Alog.e(TAG, "->initIAPGG querySkuDetailsAsync catch ex.getMessage()=:" + ex.getMessage());

            try {
                UpdateStatus("end_3pay", "agl", 103,
                        "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                + ",server_id:" + (YGSDK.getInstance().getCustomerInfo() == null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                + ",product_id:" + skuid + "}");
            } catch (Exception pex) {
                Alog.e(TAG, pex.getMessage());
            }

            PayOnError(103);
            ex.printStackTrace();
        }
    }

    /**
     * Ends the payment with an error: picks a message for the code, hides loading, shows a top
     * notice and, once the notice ends, closes the view and passes the code with payEnty's cp
     * order id to callback.onError.
     */
    private void PayOnError(final int finalErrorCode) {

        String err_msg = "";

        // Own codes 101, 102, 103, 105 and 106 all share the IAP initialisation error message; 104
        // and unmapped codes fall through to the generic failure text.
        if (finalErrorCode==101 || finalErrorCode==102 || finalErrorCode==103 || finalErrorCode==105 || finalErrorCode==106)
        {
            err_msg=activity.getString(R.string.ygsdk_payment_error_init_iap);
        } else if (finalErrorCode==109)
        {
            // Code 109 comes only from the 30-second connection timeout.
            err_msg=activity.getString(R.string.ygsdk_pay_call_startconnect_timeout);
        } else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.SERVICE_TIMEOUT))
        {
            // The 250-based codes mirror BillingResponseCode values, including negative ones, e.g.
            // SERVICE_DISCONNECTED (-1) gives 249 and SERVICE_TIMEOUT (-3) gives 247.
            err_msg=activity.getString(R.string.billing_service_timeout);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))
        {
            err_msg=activity.getString(R.string.billing_feature_not_supported);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.SERVICE_DISCONNECTED))
        {
            err_msg=activity.getString(R.string.billing_service_disconnected);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE))
        {
            err_msg=activity.getString(R.string.billing_service_unavailable);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE))
        {
            err_msg=activity.getString(R.string.billing_billing_unavailable);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE))
        {
            err_msg=activity.getString(R.string.billing_item_unavailable);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.DEVELOPER_ERROR))
        {
            err_msg=activity.getString(R.string.billing_developer_error);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.ERROR))
        {
            err_msg=activity.getString(R.string.billing_error);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED))
        {
            err_msg=activity.getString(R.string.billing_item_already_owned);
        }
        else if (finalErrorCode==(250 + BillingClient.BillingResponseCode.ITEM_NOT_OWNED))
        {
            err_msg=activity.getString(R.string.billing_item_not_owned);
        }
        Alog.e(TAG, "->onPurchasesUpdated: errorCode=" + finalErrorCode);
        showLoading(false);
        // An empty message means no branch matched, e.g. 104 or USER_CANCELED's 251, so the
        // generic payment-failed text is shown.
        if (err_msg.equals("")) {
            err_msg = activity.getString(R.string.ygsdk_fragment_payment_failed);
        }

        // The callback runs only when the notice reports its end, so the game learns of the error
        // after the message has been shown.
        new TopNotice().showNotice(activity, err_msg, new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // Reads payEnty without a null check when building the error result.
                result = new YGSDKPaymentResult(finalErrorCode, payEnty.getCpOrderId());
                if (callback != null) {
                    callback.onError(result);
                }
            }
        });
    }

    /**
     * Ends the payment as cancelled: shows the cancel notice and, when it ends, closes the view
     * and calls callback.onCancel.
     */
    private void PayOnCancel() {
        Alog.i(TAG,"->PayOnCancel");
        showLoading(false);
        new TopNotice().showNotice(activity, activity.getString(R.string.ygsdk_fragment_payment_cancel), new BaseLogin.NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                // Cancel results always carry code 1, next to payEnty's cp order id.
                result = new YGSDKPaymentResult(1, payEnty.getCpOrderId());
                if (callback != null) {
                    callback.onCancel(result);
                }
            }
        });
    }

    /**
     * Opens the Play purchase sheet for one product; the outcome arrives in onPurchasesUpdated. A
     * null client ends the payment with 105, and an exception while launching ends it with 106.
     */
    private void launchBillingFlow(ProductDetails productDetails) {
        Alog.i(TAG, "->launchBillingFlow");
        try {
            if (mBillingClient != null) {
                // The parameters are built inside an inner try so that a build failure leaves
                // flowParams null and is only logged.
                BillingFlowParams flowParams = null;
                try {
                    Alog.i(TAG, "->launchBillingFlow : setObfuscatedAccountId");
                        ImmutableList productList = ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                        flowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productList)
                                .build();

                } catch (Exception ex) {
                    Alog.e(TAG, ex.getMessage());
                }

                // When the first build left flowParams null, the same build is run again outside
                // the inner try, so a second failure reaches the outer catch and gives 106.
                if (flowParams == null) {
                    Alog.i(TAG, "->launchBillingFlow : flowParams == null, set content");
                    ImmutableList productList = ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                    );
                    flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productList)
                            .build();
                }
                // Opens the sheet from the hosting activity.
                mBillingClient.launchBillingFlow(activity, flowParams);
            } else {
                Alog.e(TAG, "->launchBillingFlow mBillingClient==null");

                try {
                    UpdateStatus("end_3pay","agl",105,
                            "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                    + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                    + ",product_id:" + (payEnty == null ? "" : payEnty.getProductId()) +"}");
                } catch (Exception pex) {
                    Alog.e(TAG, pex.getMessage());
                }

                PayOnError(105);
            }
        } catch (Exception ex) {

            Alog.e(TAG, "->launchBillingFlow catch ex.getMessage()=" + ex.getMessage());
            ex.printStackTrace();

            try {
                UpdateStatus("end_3pay", "agl", 106,
                        "{gameRoleID:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getCharacter_id())
                                + ",server_id:" + (YGSDK.getInstance().getCustomerInfo()==null ? "" : YGSDK.getInstance().getCustomerInfo().getServer_id())
                                + ",product_id:" + (payEnty != null ? payEnty.getProductId() : "") + "}");
            } catch (Exception pex) {
                Alog.e(TAG, pex.getMessage());
            }
            PayOnError(106);
        }
    }

    /**
     * On pause, hides the loading indicator (unless the activity is finishing) and the whole view.
     */
    @Override
    public void onPause() {
        if (progressLoading != null && !activity.isFinishing())
        {
            progressLoading.setVisibility(View.GONE);
        }
        if (view!=null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

    }

    /**
     * Releases the billing connection and the presenter before the base class tears down the view.
     */
    @Override
    public void onDestroy() {
        Alog.i(TAG,"->onDestroy");
        // Only a ready client is ended and nulled; a client that never became ready keeps its
        // reference.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        // Stops any page load in progress before the base class destroys the view.
        if (webView!=null) {
            webView.stopLoading();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Returns no request url for the base web view to load.
     */
    @Override
    protected String getURLRequest() {
        return null;
    }

    /**
     * Returns false for every url.
     */
    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap bitmap) {

    }

    /**
     * JavaScript messages from the page are ignored by this screen.
     */
    @Override
    protected void onJavaScriptInteract(String action, String data) {

    }

    @Override
    protected void onPageFinished(WebView view, String url) {

    }

    @Override
    protected void onReceivedError(WebView view, int requestCode, String description, String url) {

    }

    /**
     * The base class's reconnect action does nothing here.
     */
    @Override
    protected void clickConnectAgain() {

    }

    /**
     * Besides the base class close, clears the login activity result holder on the SDK singleton,
     * so it no longer points at this view.
     */
    @Override
    protected void finishView() {
        Alog.i(TAG,"->finishView");
        super.finishView();
        Alog.i(TAG,"->finishView set loginActivityResult=null");
        YGSDK.getInstance().loginActivityResult = null;
    }

    /**
     * Activity results are ignored by this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
