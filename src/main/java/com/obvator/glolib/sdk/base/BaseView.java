/*
 * Common view contract: presenters reach the view's context through getContext, which every
 * Android View already provides.
 */
package com.obvator.glolib.sdk.base;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
