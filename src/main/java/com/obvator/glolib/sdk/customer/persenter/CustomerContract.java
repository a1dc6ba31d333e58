/*
 * Contract between the customer service page and its presenter: the presenter builds the page URL
 * and hands it to the view's openCS.
 */
package com.obvator.glolib.sdk.customer.persenter;

import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

public class CustomerContract {

    public interface IView extends BaseView {
        void openCS(String url);
    }

    public interface Presenter extends BasePresenter<IView> {
        void getURL(CustomerInfo customerInfo, WebviewInfo webviewInfo);
    }
}
