/*
 * Builds the customer service page URL and hands it to the attached view's openCS. It takes uid
 * and sid from the SDK's PraInfo, server and character fields from CustomerInfo, and trans_data
 * from WebviewInfo. A missing or failing part stays an empty string, so a URL is always produced.
 * attachView must run first, because getURL reads the view's context and calls back into it.
 */
package com.obvator.glolib.sdk.customer.persenter;

import android.app.Activity;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.net.URLEncoder;

public class CustomerPresenter implements CustomerContract.Presenter {
    private final static String TAG = "CustomerPresenter";

    private CustomerContract.IView baseView;

    @Override
    public void attachView(CustomerContract.IView view) {
        baseView = view;
    }

    @Override
    public void detachView() {
        baseView = null;
    }

    @Override
    public void getURL(CustomerInfo customerInfo, WebviewInfo webviewInfo) {
        String url;
        // baseView must be attached here; calling getURL after detachView throws a
        // NullPointerException.
        String locale = LocaleManager.getInstance().getLanguage(baseView.getContext());
        // The empty defaults mean an absent PraInfo still yields "&uid=&sid=".
        String uid = "";
        String sid = "";
        String server_name = "";
        String character_name = "";
        String character_id = "";
        String server_id = "";

        PraInfo praInfo = YGSDK.getInstance().getPraInfo();
        if (praInfo != null) {
            try {
                uid = praInfo.getUid();
                sid = praInfo.getSid();
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }

        if (customerInfo != null) {
            try {
                // Names are URL-encoded because they can contain spaces or '&', while ids are
                // inserted raw. If one getter fails, for example a null server name throws inside
                // encode, every later field in this block stays empty.
                server_name = URLEncoder.encode(customerInfo.getServer_name());
                character_id = customerInfo.getCharacter_id();
                character_name = URLEncoder.encode(customerInfo.getCharacter_name());
                server_id = customerInfo.getServer_id();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String trans_data = "";
        if (webviewInfo != null) {
            try {
                trans_data = URLEncoder.encode(webviewInfo.getTrans_data());
            } catch (Exception e) {
                Alog.e(TAG, e.getMessage());
            }
        }

        url = Constants.BASE_CS_URL;
        url += Constants.HOST_CUSTOMER;
        // Example result: BASE_CS_URL + "/transfer.html?type=service&uid=…&sid=…&server_name=…"
        // and so on, ending with locale and trans_data.
        url += "type=service" + "&uid=" + uid + "&sid=" + sid + "&server_name=" + server_name
                + "&character_id=" + character_id + "&character_name=" + character_name + "&server_id=" + server_id;
        url += "&locale=" + locale + "&trans_data=" + trans_data;

        Alog.i(TAG, "url=" + url);
        baseView.openCS(url);
    }

    private void ShowErrorGeneric() {
        Alog.e(TAG, "->ShowErrorGeneric");
        // Does nothing once the view is detached, because it needs the view's context to show the
        // notice.
        if (baseView != null) {
            new TopNotice().showNotice((Activity) baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_generic), new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                }
            });
        }
    }

}
