/*
 * Looks resources up by name in the app's package, for views that name their layout as a string.
 * setmContext must be called before the lookups.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static int getLayoutId(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }
}
