/*
 * Pairs the payment presenter's interface with the view it drives. The presenter forwards a SKU to
 * the view's initIAPGG and verifies orders through PayV3Auth with a callback. The view consumes
 * Play Billing purchases with their ProductDetails and toggles a loading indicator.
 */
package com.obvator.glolib.sdk.payment.presenter;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.payment.model.OnPayV3Auth;

import java.util.Map;

public class PaymentContract {
    public interface Presenter extends BasePresenter<View> {
        void Pay(String sku);

        void PayV3Auth(Map<String, Object> maps, OnPayV3Auth onPayV3Auth);

    }

    public interface View extends BaseView {

        void initIAPGG(String sku);

        void consumeAsync(Purchase purchase, ProductDetails productDetails);

        void showLoading(boolean show);
    }
}
