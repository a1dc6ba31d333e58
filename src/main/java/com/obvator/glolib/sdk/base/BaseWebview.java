/*
 * Hosts a WebView page as an overlay layout added to the activity's window, reports each load
 * stage to a status listener, and leaves page-specific behavior to subclass hooks. A subclass
 * constructor inflates the layout and finds the web view, close button and progress bar. init then
 * checks connectivity: offline, it shows a retry dialog; online, it configures the WebView and
 * loads the URL from getURLRequest. The inner WebViewClient keeps the page hidden until loading
 * finishes, swaps in a bundled error page on failures, and forwards each event to the matching
 * abstract hook. File uploads open a system chooser on the activity, and onActivityResult answers
 * the pending WebView callback. Overlay views are recorded in the shared YGSDK viewList so that
 * finishView can remove them all.
 */
package com.obvator.glolib.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.ResourceLoaderUtil;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.util.Iterator;

public abstract class BaseWebview extends FrameLayout {


    public  static  final  String TAG = "BaseWebview";
    /**
     * inflate is called with this as the root, so it returns this same layout; view is the object
     * itself, and addView puts it in the window.
     */
    protected View view;

    protected WebviewInfo webviewInfo;
    protected WindowManager windowManager;
    /**
     * Only the first constructor fills this in: full screen, transparent, and FLAG_NOT_FOCUSABLE
     * so that key input stays with the windows behind.
     */
    protected WindowManager.LayoutParams layoutParams;

    protected Activity activity;
    protected Context context;
    protected WebView webView;
    protected ImageButton closeBtn;
    protected ProgressBar progressLoading;
    /**
     * init sets this before it calls getURLRequest, so a subclass can use it when it builds the
     * URL.
     */
    protected String device_id;
    /**
     * Fetched lazily from CallbackManager by UpdateStatus on first use.
     */
    protected StatusListener listener;


    /**
     * Pending callback from the single-file openFileChooser hooks; onActivityResult answers it
     * once and then clears it.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it with an array or null
     * and then clears it.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Created on the first network error, then reused so that later errors only re-show it.
     */
    private Dialog dialogNetwork;

    /**
     * Sends one status event to the listener. If no listener is registered yet, the event is
     * dropped silently, and any exception is only logged, so callers never see a failure from
     * reporting.
     */
    protected void UpdateStatus(String key,String info,int code,String msg) {
        try {
            if (listener == null) {
                listener = CallbackManager.getStatusListener();
                if (listener == null) {
                    return;
                }
            }
            YGSDKStatus status = new YGSDKStatus( key, info, code, msg);
            listener.onStatusUpdate(status);
        } catch (Exception e) {
            Alog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Inflates the login layout and builds the full-screen overlay window parameters that addView
     * uses.
     */
    public BaseWebview(Activity activity) {
        super(activity);
        windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Runs before getLayoutId resolves the layout name on the next line.
        ResourceLoaderUtil.setmContext(activity);
        view = LayoutInflater.from(activity).inflate(getResources().getLayout(ResourceLoaderUtil.getLayoutId("ygsdk_fragment_login")), this);
        webView = (WebView) view.findViewById(R.id.webView);
        closeBtn = (ImageButton) view.findViewById(R.id.viewClose);
        progressLoading = (ProgressBar) view.findViewById(R.id.progressLoading);

    }

    /**
     * Variant for general pages: keeps webviewInfo, which controls close-button visibility, and
     * inflates the webview layout instead of the login one.
     */
    public BaseWebview(Activity activity,WebviewInfo webviewInfo) {
        super(activity);
        this.webviewInfo = webviewInfo;
        windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        ResourceLoaderUtil.setmContext(activity);
        view = LayoutInflater.from(activity).inflate(getResources().getLayout(ResourceLoaderUtil.getLayoutId("ygsdk_fragment_webview")), this);
        webView = (WebView) view.findViewById(R.id.webView);
        closeBtn = (ImageButton) view.findViewById(R.id.viewClose);
        progressLoading = (ProgressBar) view.findViewById(R.id.progressLoading);

    }

    protected abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    protected abstract void onPageFinished(WebView view, String url);

    protected abstract boolean onShouldOverrideUrlLoading(WebView webView, String url);

    protected abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    protected abstract void onViewCreated();

    protected abstract String getURLRequest();

    protected abstract void onJavaScriptInteract(String name, String string);

    /**
     * Receives the result of the chooser started by openFileChooseProcess with request code 0. The
     * host activity's result has to reach this method; otherwise the WebView callbacks are never
     * answered. On OK, each pending callback gets the returned Uri. On cancel, each gets null,
     * whatever the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = i == null || resultCode != Activity.RESULT_OK ? null : i.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri result = i == null || resultCode != Activity.RESULT_OK ? null : i.getData();
                    // Wraps the single returned Uri in a one-element array; when the intent has no
                    // data, the array is [null].
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    /**
     * Only dismisses the network dialog; the WebView and the window views are released by
     * finishView.
     */
    protected void onDestroy() {
        Alog.i(TAG, "onDestroy");
        if (dialogNetwork != null)
            dialogNetwork.dismiss();
    }

    /**
     * Skipped when the activity is already finishing. Adding a view to a finishing activity's
     * window can throw, and this check avoids that; any other failure is only logged.
     */
    protected  void addView() {
        Alog.i(TAG, "->addView: windowManager=" + windowManager +" view="+view+" layoutParams="+layoutParams +" activity="+activity);
        if(windowManager==null||activity.isFinishing()){
            return;
        }
        try {
            Alog.i(TAG, "->addView");
            windowManager.addView(view, layoutParams);
            // Recorded in the shared list so that finishView can remove it later.
            YGSDK.getInstance().viewList.add(view);
        }catch (Exception e){
            e.printStackTrace();
            Alog.e(TAG, "->addView error:" + e.getMessage());
        }
    }

    /**
     * Destroys this instance's WebView, then removes every view in the shared YGSDK list from the
     * window manager, including views added by other instances. If a removal throws, the loop
     * stops and the remaining entries stay in the list.
     */
    protected  void finishView(){
        Alog.i(TAG, "finishView");
        if(webView!=null){
            webView.destroy();
            webView = null;
        }
        if(windowManager!=null){
            Alog.i(TAG, "finishView.removeView");
            try {
                if(YGSDK.getInstance().viewList.size()!=0){
                    Alog.i(TAG, "finishView.removeView viewList.size()="+YGSDK.getInstance().viewList.size());
                    for(Iterator<View> iterator = YGSDK.getInstance().viewList.iterator(); iterator.hasNext();) {
                        View next =  iterator.next();
                        windowManager.removeView(next);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while the list is walked.
                        iterator.remove();
                    }
                    Alog.i(TAG, "finishView.removeView clear viewList");
                    YGSDK.getInstance().viewList.clear();
                }else{
                    Alog.e(TAG, "finishView.removeView error:YGSDK.getInstance().viewList==null");
                }
            }catch (Exception e){
                e.printStackTrace();
                Alog.e(TAG, "finishView.removeView error:" + e.getMessage());
            }
        }
    }

    /**
     * Entry point subclasses call after construction. Status code 1 means offline or failed and
     * code 0 means loading began; webtype travels as the message. Any exception during setup also
     * reports code 1.
     */
    protected void init(String webtype) {
        Alog.i(TAG, "->init");
        try {
            if (!Utils.isOnline(context)) {
                try {
                    UpdateStatus("end_create_view", ChInit.getChName(),1,webtype);
                }catch (Exception e){
                    Alog.e(TAG, "->init UpdateStatus exception:"+e.getMessage());
                }
                showDialogNetworkError();
            } else {
                try {
                    UpdateStatus("end_create_view", ChInit.getChName(),0,webtype);
                }catch (Exception e){
                    Alog.e(TAG, "->init UpdateStatus exception:"+e.getMessage());
                }
                // Read before getURLRequest so that the URL can include it.
                device_id = PrefUtils.getString("PREF_ADS_ID_GG");
                setUpWebView(getURLRequest());
            }
        }catch (Exception e){
            try {
                UpdateStatus("end_create_view", ChInit.getChName(),1,webtype);
            }catch (Exception ex){
                Alog.e(TAG, "->init UpdateStatus exception:"+e.getMessage());
            }
            e.printStackTrace();
            Alog.e(TAG, e.getMessage());
        }
    }

    /**
     * Uses RelativeLayout params, so the WebView's parent in the inflated layout is expected to be
     * a RelativeLayout.
     */
    public void  setFullScreen(){
        Alog.i(TAG, "->setFullScreen");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes are in dp and converted with the screen density; for example, width 300 at density 2.0
     * becomes 600 px.
     */
    public void setSize(int width, int height) {
        Alog.i(TAG, "->setSize width:"+width+" height:"+height);
        int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, view.getResources().getDisplayMetrics());
        int desiredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, view.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams webviewParams = webView.getLayoutParams();
        webviewParams.width = desiredWidth;
        webviewParams.height = desiredHeight;
        webView.setLayoutParams(webviewParams);
    }

    /**
     * Arguments are fractions of the activity content view's measured size; for example, 0.8 with
     * a measured width of 1080 gives 864 px. Before that view is measured, both sizes read as 0.
     */
    public void setSize(double width, double height) {
        Alog.i(TAG, "->setSize widthPercent:"+width+" heightPercent:"+height);
        ViewGroup.LayoutParams webviewParams = webView.getLayoutParams();
        webviewParams.width = (int) (activity.findViewById(android.R.id.content).getMeasuredWidth() * width);
        webviewParams.height = (int) (activity.findViewById(android.R.id.content).getMeasuredHeight() * height);
        webView.setLayoutParams(webviewParams);
    }

    /**
     * Used while a page loads; onPageFinished makes the WebView visible again.
     */
    protected void hideWebView() {
        Alog.i(TAG, "->hideWebView");
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(View.INVISIBLE);
        }
    }

    protected void showWebView() {
        Alog.i(TAG, "->showWebView");
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Run by the dialog's "try again" button.
     */
    protected abstract void clickConnectAgain();

    /**
     * The first call builds the dialog with a cancel button, which tears down the overlay through
     * finishView, and a retry button, which calls clickConnectAgain. Later calls re-show the
     * existing dialog after 500 ms if it is hidden.
     */
    protected void showDialogNetworkError() {
        Alog.i(TAG, "->showDialogNetworkError");
        if (dialogNetwork == null) {
            Alog.i(TAG, "->showDialogNetworkError dialogNetwork == null");
            dialogNetwork = YGSDKDialog.showDialog(activity,context.getString(R.string.please_check_connect_internet),
                    context.getString(R.string.ygsdk_cancel),
                    context.getString(R.string.ygsdk_try_again), new YGSDKOnClickListener() {
                        @Override
                        public void onClick() {
                            Alog.d(TAG, "onClick: Cancel");
                            finishView();
                        }
                    }, new YGSDKOnClickListener() {
                        @Override
                        public void onClick() {
                            clickConnectAgain();
                        }
                    });
            // Not cancelable, so the user must choose one of the two buttons.
            dialogNetwork.setCancelable(false);
        } else {
            Alog.i(TAG, "->showDialogNetworkError dialogNetwork != null");
            // Handler() binds to the calling thread's looper, so this must be called from a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dialogNetwork.isShowing()) {
                        dialogNetwork.show();
                    }
                }
            }, 500);
        }
    }

    /**
     * Configures scrolling, the clients, JavaScript and caching, then loads the URL. The page
     * stays hidden until onPageFinished shows it. Remote debugging is enabled only when the app is
     * built debuggable.
     */
    private void setUpWebView(String url) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new DialogWebViewClient());
        webView.setWebChromeClient(new YGSDKWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(url);
        // Hides the WebView and close button right after loading starts, so nothing shows until
        // the page finishes.
        hideWebView();

        webView.getSettings().setSavePassword(false);
        // LOAD_NO_CACHE makes every load fetch from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        if(url!=null) {
            Alog.d("URL_WEBVIEW", url + " ");
        }
    }

    /**
     * Bridges WebView events to the outer class. It reports each event as a status, manages
     * visibility and error pages, and then calls the abstract hook of the same name.
     */
    private class DialogWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            Alog.i(TAG, "shouldOverrideUrlLoading Redirect URL: " + url);
            // Hides the close button during navigation in the same cases where onPageFinished
            // shows it again: when there is no webviewInfo, or when webviewInfo allows the button.
            if (webviewInfo == null) {
                closeBtn.setVisibility(View.INVISIBLE);
            } else if (webviewInfo.isShowCloseBtn()) {
                closeBtn.setVisibility(View.INVISIBLE);
            }
            // The subclass decides; true stops the WebView from loading the URL itself.
            return onShouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {

            try {
                String errorText = "";
                if(description!=null){
                    errorText = description;
                }
                // The message is built by hand as {url:host/path,error:description}, with a null
                // description sent as an empty string.
                UpdateStatus("webview_error", ChInit.getChName(),errorCode,"{url:"+getHostAndPath(failingUrl) +",error:"+errorText+"}");
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
            Alog.i(TAG, "onReceivedError: " + failingUrl);
            BaseWebview.this.onReceivedError(view, errorCode, description, failingUrl);
            // After the subclass hook runs, the page is blanked and replaced with the bundled
            // error page in the current language.
            webView.loadUrl("about:blank");
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            webView.loadUrl("file:///android_asset/html/errorPage.html?language=" + language);
        }

        /**
         * Reports every HTTP error, but replaces the page only when the failing request is the
         * main page URL, so failing sub-resources such as images leave the page in place.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Alog.e(TAG, "->onReceivedHttpError: view.getUrl()=" +view.getUrl()+" errorResponse.getReasonPhrase()="+errorResponse.getReasonPhrase());
            try {
                UpdateStatus("webview_error", ChInit.getChName(),1,"{url:"+getHostAndPath(view.getUrl()) +",req:"+getHostAndPath(request.getUrl())  +",error:"+errorResponse.getReasonPhrase()+",state:"+errorResponse.getStatusCode()+"}");
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
            }


            super.onReceivedHttpError(view, request, errorResponse);
            try {
                Alog.e(TAG, "->onReceivedHttpError Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
                String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
                if((Uri.parse(view.getUrl())).equals(request.getUrl())){
                    // Below API 23, the reason phrase text is checked for "404", "500" or "Error";
                    // from API 23 on, only status codes 404 and 500 trigger the error page.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        if(errorResponse.getReasonPhrase().contains("404") || errorResponse.getReasonPhrase().contains("500") || errorResponse.getReasonPhrase().contains("Error")) {
                            view.loadUrl("about:blank");
                            view.loadUrl("file:///android_asset/html/errorPage.html?language=" + language);
                        }
                    }else{
                        int statusCode = errorResponse.getStatusCode();
                        if (404 == statusCode || 500 == statusCode)
                        {
                            view.loadUrl("about:blank");
                            view.loadUrl("file:///android_asset/html/errorPage.html?language=" + language);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Alog.e(TAG, "->onReceivedHttpError catch e.getMessage:" + e.getMessage());
            }
        }

        private String getHostAndPath(String url){
            try{
                Uri uri = Uri.parse(url);
                return uri.getHost()+uri.getPath();
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
                return url;
            }
        }
        /**
         * Same reduction for an already parsed Uri; if it throws, the Uri's full string is
         * returned.
         */
        private String getHostAndPath(Uri uri){
            try{
                return uri.getHost()+uri.getPath();
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
                return uri.toString();
            }
        }
        /**
         * The subclass hook runs before the status is reported.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Alog.i(TAG, "Webview onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
            BaseWebview.this.onPageStarted(view, url, favicon);
            try {
                UpdateStatus("on_page_started", ChInit.getChName(),0,"{url:"+getHostAndPath(url)+"}");
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
            }
        }

        /**
         * Shows the WebView, hides the spinner and restores the close button under the same rule
         * used in shouldOverrideUrlLoading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Alog.i(TAG, "Webview onPageFinished: " + url);
            super.onPageFinished(view, url);

            try {
                UpdateStatus("on_page_finished", ChInit.getChName(),0,"{url:"+getHostAndPath(url) +"}");
            }catch (Exception e){
                Alog.e(TAG,e.getMessage());
            }
            webView.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
            if (webviewInfo == null) {
                closeBtn.setVisibility(View.VISIBLE);
            } else if (webviewInfo.isShowCloseBtn()) {
                closeBtn.setVisibility(View.VISIBLE);
            }
            // Called last, so the subclass sees the final visibility state.
            BaseWebview.this.onPageFinished(view, url);
        }
    }

    /**
     * Catches the WebView's upload requests across platform versions. Each request stores its
     * callback and opens the same chooser, whose result goes to onActivityResult.
     */
    private class YGSDKWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser 3.0+");
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser <3.0");
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser >4.1.1");
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser >=5.0:" + filePathCallback.toString());
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            // Returning true tells the WebView that filePathCallback will be answered later, in
            // onActivityResult.
            return true;
        }

    }

    /**
     * Opens a system chooser for any openable file type.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Request code 0 is the code onActivityResult checks for on a successful result.
        activity.startActivityForResult(Intent.createChooser(i, "Upload File"), 0);
    }
}
