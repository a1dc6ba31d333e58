/*
 * How an SDK web page is shown: full screen or a size (dp, or fractions of the screen), whether
 * the close button shows, whether the back key may be used, the data passed through to the page
 * and, for YGSDKWebview, the page URL.
 */
package com.obvator.glolib.sdk.webview.model;

public class WebviewInfo {
    private boolean fullScreen;
    private boolean showCloseBtn;
    private boolean enableBackkey;
    private int width;
    private int height;
    private double widthPercent;
    private double heightPercent;
    private String trans_data;
    private String url;

    public boolean getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public void setEnableBackkey(boolean enableBackkey) {
        this.enableBackkey = enableBackkey;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWidthPercent() {
        return widthPercent;
    }

    public double getHeightPercent() {
        return heightPercent;
    }

    public String getTrans_data() {
        return trans_data;
    }

    public void setTrans_data(String trans_data) {
        this.trans_data = trans_data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
