/*
 * General web page opened by YGSDK.openWebview: shows the URL of the given WebviewInfo in a web
 * view added to the WindowManager over the activity, sized like the customer page. Links with the
 * ycwebcommand scheme are commands, and only "close" acts; other links load in the same web view.
 */
package com.obvator.glolib.sdk.webview.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

/**
 * Create runs the constructor and then onViewCreated, which calls init: init sizes the content
 * from the WebviewInfo, attaches this view to the window manager and then runs BaseWebview.init.
 * Link clicks come back through onShouldOverrideUrlLoading, and the close command, the close
 * button and both error dialog buttons all end in finishView. finishView destroys the web view and
 * detaches this view. clickConnectAgain reruns only the base init, so the view is neither resized
 * nor attached again.
 */
public class YGSDKWebview extends BaseWebview {
    private final static String TAG = "YGSDKWebview";

    private YGSDKWebview(Activity activity, WebviewInfo webviewInfo) {
        super(activity, webviewInfo);
    }

    /**
     * The constructor is private, so every instance comes through here, and onViewCreated (and
     * with it init) runs only after the object is fully built.
     */
    public static YGSDKWebview Create(Activity activity, WebviewInfo webviewInfo) {
        YGSDKWebview ygsdkWebview = new YGSDKWebview(activity, webviewInfo);
        ygsdkWebview.onViewCreated();
        return ygsdkWebview;
    }

    @Override
    protected void init(@Constants.ViewTpye String type) {
        Alog.i(TAG, "->init");
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Sizing picks one case: full screen wins; otherwise both percents must be non-zero, then
        // both absolute sizes; else the error dialog. Example: widthPercent 80, heightPercent 0,
        // width 600, height 400 skips the percents and calls setSize(600, 400).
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

        // These window params always fill the whole window, whatever size was chosen above.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TRANSPARENT lets the activity show through wherever the view draws nothing.
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // The view is attached before the base init runs.
        windowManager.addView(this, layoutParams);

        super.init(type);
    }

    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        init(Constants.ViewTpye.YGSDKWebView);
    }

    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        String url = webviewInfo.getUrl();
        // On a null or invalid URL the error dialog is shown, but the same value, possibly null,
        // is still returned.
        if (url == null || !Utils.isValid(url)) {
            ShowError();
        }
        return url;
    }

    private void ShowError() {
        Alog.i(TAG, "->ShowError");
        progressLoading.setVisibility(GONE);
        // The dialog cannot be cancelled, so it ends only through a button, and either button
        // closes the whole view.
        YGSDKDialog.showDialog(activity, context.getString(R.string.ygsdk_error_generic),
                context.getString(R.string.ygsdk_cancel),
                context.getString(R.string.ygsdk_try_again),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        finishView();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        finishView();
                    }
                }).setCancelable(false);
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("ycwebcommand".equals(uri.getScheme())) {
            if ("close".equals(uri.getLastPathSegment()) && "yc.mobilesdk.common".equals(uri.getHost())) {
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
        // The listener is set again after every finished page; each load simply replaces it.
        if (webviewInfo.isShowCloseBtn() && closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishView();
                }
            });
        }
    }

    /**
     * Load errors get no handling of their own here.
     */
    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        // Only the base init reruns, with the same view type.
        super.init(Constants.ViewTpye.YGSDKWebView);
    }

    @Override
    protected void onJavaScriptInteract(String name, String jsonStr) {

    }

    @Override
    protected void finishView() {
        Alog.i(TAG, "->finishView");
        // Nulling webView makes a second finishView skip the destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (windowManager != null) {
            // removeView throws if the view is no longer attached, e.g. on a second finishView;
            // the error is logged, not rethrown.
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "finishView: removeView error:" + e.getMessage());
            }
        }
    }
}
