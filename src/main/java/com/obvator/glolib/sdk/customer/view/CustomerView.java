/*
 * Customer service page shown as a web view that is added to the WindowManager over the given
 * activity. Create builds it and runs onViewCreated, which asks a CustomerPresenter for the URL.
 * The presenter calls back openCS, which stores the URL and runs init to size and attach the
 * window. Links with the ycwebcommand scheme are treated as commands, and only "close" acts; other
 * links reload in the same web view. finishView detaches the window and clears YGSDK's
 * loginActivityResult.
 */
package com.obvator.glolib.sdk.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.customer.persenter.CustomerContract;
import com.obvator.glolib.sdk.customer.persenter.CustomerPresenter;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.util.Objects;

public class CustomerView extends BaseWebview implements CustomerContract.IView, LoginActivityResult {
    private final static String TAG = "CustomerView";
    private String url;

    /**
     * The constructor is private, so Create is the only entry and onViewCreated always runs.
     */
    private CustomerView(Activity activity, WebviewInfo webviewInfo) {
        super(activity, webviewInfo);
    }

    public static CustomerView Create(Activity activity, WebviewInfo webviewInfo) {
        CustomerView customerView = new CustomerView(activity, webviewInfo);
        // This runs synchronously: getURL calls openCS before Create returns, so the window is
        // already added when the caller receives it.
        customerView.onViewCreated();
        return customerView;
    }

    @Override
    protected void init(@Constants.ViewTpye String type) {
        Alog.i(TAG, "->init");
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        //size
        if (webviewInfo.getFullScreen()) {
            setFullScreen();
        } else {
            if (webviewInfo.getWidthPercent() != 0 && webviewInfo.getHeightPercent() != 0) {
                setSize(webviewInfo.getWidthPercent(), webviewInfo.getHeightPercent());
            } else if (webviewInfo.getWidth() != 0 && webviewInfo.getHeight() != 0) {
                setSize(webviewInfo.getWidth(), webviewInfo.getHeight());
            } else {
                ShowError();
            }
        }

        // The window covers the whole screen with a transparent format; the visible size comes
        // from setFullScreen or setSize above.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // WindowManager throws if the same view is added twice, so this init must run at most once
        // per instance.
        windowManager.addView(this, layoutParams);

        super.init(type);
    }

    @Override
    public void openCS(String url) {
        Alog.i(TAG, "->openCS");
        // The URL is stored before init so that getURLRequest can return it.
        this.url = url;
        init(Constants.ViewTpye.CustomerView);
    }

    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onActivityCreated");
        CustomerContract.Presenter presenter = new CustomerPresenter();
        presenter.attachView(this);
        presenter.getURL(YGSDK.getInstance().getCustomerInfo(), webviewInfo);
    }

    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        // Both a null and an invalid URL show the error dialog, but the value is still returned to
        // the caller.
        if (url == null) {
            ShowError();
        }
        if (!Utils.isValid(url)) {
            ShowError();
        }
        return url;
    }

    private void ShowError() {
        Alog.i(TAG, "->ShowError");
        progressLoading.setVisibility(GONE);
        // The dialog cannot be dismissed with back, and either button only destroys the web view;
        // the window itself stays until finishView runs.
        YGSDKDialog.showDialog(activity, context.getString(R.string.ygsdk_error_generic),
                context.getString(R.string.ygsdk_cancel),
                context.getString(R.string.ygsdk_try_again),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        CustomerView.this.onDestroy();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        CustomerView.this.onDestroy();
                    }
                }).setCancelable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("ycwebcommand")) {
            String host = Objects.toString(uri.getHost(), "");
            String function = Objects.toString(uri.getLastPathSegment(), "");
            if (function.equals("close") && host.equals("yc.mobilesdk.common")) {
                finishView();
            }
        } else {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        Alog.i(TAG, "->onPageFinished");
        // The close button gets its listener when no WebviewInfo exists or when WebviewInfo asks
        // for the button.
        if (webviewInfo == null) {
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishView();
                    }
                });
            }
        } else if (webviewInfo.isShowCloseBtn() && closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishView();
                }
            });
        }
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        // Calls the base init directly, skipping this class's init, which would add the window a
        // second time.
        super.init(Constants.ViewTpye.CustomerView);
    }

    @Override
    protected void onJavaScriptInteract(String name, String jsonStr) {

    }

    @Override
    public void finishView() {
        Alog.i(TAG, "->finishView");
        if (windowManager != null) {
            Alog.i(TAG, "finishView: removeView");
            // A failed removal, such as a view that is not attached, is logged, so finishView can
            // run more than once.
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "finishView: removeView error:" + e.getMessage());
            }
        }
        // Clears the SDK field whatever it currently holds.
        YGSDK.getInstance().loginActivityResult = null;
    }

    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onResultGoogle");
        // Forwards the result to onActivityResult, which passes it on to the base class.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "->onResume");
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "->onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "->onDestroy");
        if (webView != null) {
            // Only the web view is destroyed; the window stays attached until finishView removes
            // it.
            webView.destroy();
        }
    }
}
