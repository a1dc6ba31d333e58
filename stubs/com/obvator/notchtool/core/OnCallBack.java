/*
 * Stand-in for the maker's notch library callback (com.obvator.notchtool.core.OnCallBack):
 * receives the window's notch properties from NotchTool.adapt.
 */
package com.obvator.notchtool.core;

import com.obvator.notchtool.args.NotchProperty;

public interface OnCallBack {
    void onGetProperty(NotchProperty property);
}
