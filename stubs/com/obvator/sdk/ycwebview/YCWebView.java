/*
 * Stand-in for the maker's web view library (com.obvator.sdk.ycwebview.YCWebView):
 * openSimpleWebView shows a full-screen dialog over the activity with a WebView loading the URL,
 * and a close button when isShowClose is true (the back key also closes it).
 */
package com.obvator.sdk.ycwebview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

public class YCWebView {
    private static YCWebView instance;

    public static synchronized YCWebView getInstance() {
        if (instance == null) {
            instance = new YCWebView();
        }
        return instance;
    }

    public void openSimpleWebView(Activity act, String url, boolean isShowClose) {
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(act);
        final WebView webView = new WebView(act);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isShowClose) {
            Button close = new Button(act);
            close.setText("X");
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> webView.destroy());
        webView.loadUrl(url);
        dialog.show();
    }
}
