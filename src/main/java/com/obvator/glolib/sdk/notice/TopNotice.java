/*
 * Shows a login notice as a floating view added straight to the WindowManager. It is pinned to the
 * top, offset by the status bar height, and sized to 85% of the activity's content width.
 * showNotice picks the window params, builds a NoticeFrameLayout around the message, adds it to
 * the window, and then hands the frame and its background view to NoticeUtils. NoticeUtils
 * animates the notice in and out and removes it again.
 */
package com.obvator.glolib.sdk.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;

/**
 * 基于WindowManager，顶部展示的登录通知
 */
public class TopNotice {
    private final static String TAG = "TopNotice";
    /**
     * Set as a side effect of getWinLayParams, so it is only meaningful after that call has run.
     */
    private boolean notActivityContext = true;
    private NoticeFrameLayout noticeFrameLayout;
    private BaseLogin.NoticeShowListener listener;

    public void showNotice(Activity activity, String msg, BaseLogin.NoticeShowListener listener) {
        Alog.i(TAG, "->showNotice msg:" + msg);
        this.listener = listener;
        // getWinLayParams receives the application context, so its branch choice depends on that
        // context rather than on the activity passed in.
        Context context = activity.getApplicationContext();
        WindowManager.LayoutParams params = getWinLayParams(context);
        // The finishing check applies only when the params were built for an Activity context.
        if (!notActivityContext && activity.isFinishing()) {
            return;
        }
        noticeFrameLayout = new NoticeFrameLayout(context, msg);
        params.gravity = Gravity.TOP;
        params.x = 0;
        // Puts the notice just below the status bar rather than under it.
        params.y = Utils.getStatusBarHeight(context);
        // For example, a content view measured at 1080 px gives a 918 px wide notice; if the
        // content has not been measured yet, the width is 0.
        params.width = (int) (activity.findViewById(android.R.id.content).getMeasuredWidth() * 0.85F);
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(noticeFrameLayout, params);
        // The background view is the part that slides, while the frame itself is the window view
        // that NoticeUtils removes at the end.
        View noticeView = noticeFrameLayout.getBackgroundView();
        noticeFrameLayout.getTopNoticeView();
        // A new NoticeUtils is made for each notice, so each one keeps its own listener.
        NoticeUtils noticeUtils = new NoticeUtils();
        noticeUtils.showLoginNotice(activity, noticeFrameLayout, noticeView, listener);
    }

    /**
     * 获取WindowManager.LayoutParams
     */
    private WindowManager.LayoutParams getWinLayParams(Context context) {
        // From API 25 (N_MR1) the params use TYPE_APPLICATION; older versions use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (context instanceof Activity) {
                notActivityContext = false;
                // The Activity variant omits FLAG_NOT_TOUCH_MODAL and uses a translucent format.
                return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                notActivityContext = true;
                // FLAG_NOT_TOUCH_MODAL lets touches outside the notice pass to the windows behind
                // it, and FLAG_NOT_FOCUSABLE keeps key focus away from it.
                return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
            }
        } else {
            notActivityContext = true;
            return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        }

    }

}
