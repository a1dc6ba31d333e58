/*
 * Presenter for the payment view. Pay forwards the SKU to the view, and PayV3Auth posts an order
 * verification to the pay service and reports the outcome through OnPayV3Auth. attachView must
 * come first, since both methods call baseView directly. detachView cancels any pending
 * verification and drops the view.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.obvator.glolib.sdk.init.model.InitModel;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;
import com.obvator.glolib.sdk.payment.model.PayAuthResult;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter implements PaymentContract.Presenter {
    public static final String TAG = "PaymentPresenter";
    private PaymentContract.View baseView;
    /**
     * Holds only the latest verify call; a new PayV3Auth overwrites it, so detachView can cancel
     * only that one.
     */
    private Call<PayAuthResult> callPayAuth;

    @Override
    public void attachView(PaymentContract.View baseView) {
        this.baseView = baseView;
    }

    @Override
    public void detachView() {
        if (callPayAuth != null) {
            // A cancelled Retrofit call reports onFailure, which is why that callback checks
            // baseView for null after it has been cleared below.
            callPayAuth.cancel();
        }
        baseView = null;
    }

    @Override
    public void Pay(String sku) {
        Alog.i(TAG, "->Pay");
        baseView.initIAPGG(sku);
    }

    @Override
    public void PayV3Auth(Map<String, Object> maps, OnPayV3Auth onPayV3Auth) {
        Alog.i(TAG, "->PayV3Auth: maps.isEmpty()=" + maps.isEmpty());
        baseView.showLoading(true);
        PayService payService = RetrofitService.createPay(PayService.class);
        // The cached init model supplies the game name, which is passed as the first argument of
        // OrderVerify.
        InitModel initModel = PrefUtils.getObject("PREF_INIT_MODEL", InitModel.class);
        if (initModel == null) {
            Alog.e(TAG, "->PayV3Auth.OrderVerify error:initModel==null");
            baseView.showLoading(false);
            // -101 means no cached init model, and no request is sent.
            onPayV3Auth.onError(-101);
            return;
        }
        callPayAuth = payService.OrderVerify(initModel.getGameName(), maps);
        callPayAuth.enqueue(new Callback<PayAuthResult>() {
            @Override
            public void onResponse(Call<PayAuthResult> call, Response<PayAuthResult> response) {
                baseView.showLoading(false);
                // onResponse also fires for non-2xx statuses, where Retrofit's body is null, so
                // these end up as -102.
                if (response == null || response.body() == null) {
                    Alog.e(TAG, "->PayV3Auth.OrderVerify.onResponse error:response==null||response.body()==null");
                    onPayV3Auth.onError(-102);
                    return;
                }
                PayAuthResult result = response.body();
                // Here ok == 0 means success; any other value is passed through as the error code,
                // so ok = 5 reaches onError(5).
                if (result.ok == 0) {
                    Alog.i(TAG, "->PayV3Auth.OrderVerify.onResponse result.ok=" + result.ok);
                    onPayV3Auth.onSuccess(result);
                } else {
                    Alog.e(TAG, "->PayV3Auth.OrderVerify.onResponse result.ok=" + result.ok);
                    onPayV3Auth.onError(result.ok);
                }
            }

            @Override
            public void onFailure(Call<PayAuthResult> call, Throwable t) {
                Alog.i(TAG, "->PayV3Auth.onFailure " + t.getMessage());

                if (baseView != null) {
                    Alog.i(TAG, "->PayV3Auth.onFailure baseView!=null");
                    baseView.showLoading(false);
                }
                // -103 covers transport failures and cancellation alike.
                onPayV3Auth.onError(-103);
            }
        });
    }
}
