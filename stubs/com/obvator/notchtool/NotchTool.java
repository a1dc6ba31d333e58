/*
 * Stand-in for the maker's notch library (com.obvator.notchtool.NotchTool): adapt reads the
 * window's display cutout from the framework's WindowInsets / DisplayCutout and reports it; no
 * insets or no cutout means no notch, with all safe insets 0.
 */
package com.obvator.notchtool;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.OnCallBack;

public class NotchTool {

    public static void adapt(Activity activity, OnCallBack callBack) {
        DisplayCutout cutout = null;
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor != null) {
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null) {
                cutout = insets.getDisplayCutout();
            }
        }
        NotchProperty property;
        if (cutout == null) {
            property = new NotchProperty(false, Build.VERSION.SDK_INT, 0, 0, 0, 0);
        } else {
            property = new NotchProperty(true, Build.VERSION.SDK_INT, cutout.getSafeInsetTop(), cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        }
        callBack.onGetProperty(property);
    }
}
