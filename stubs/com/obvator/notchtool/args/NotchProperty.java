/*
 * Stand-in for the maker's notch library result (com.obvator.notchtool.args.NotchProperty): whether
 * the window has a display cutout, the Android version and the four safe insets in pixels.
 */
package com.obvator.notchtool.args;

public class NotchProperty {
    private boolean notchEnable;
    private int androidVersion;
    private int safeInsetTop;
    private int safeInsetBottom;
    private int safeInsetLeft;
    private int safeInsetRight;

    public NotchProperty(boolean notchEnable, int androidVersion, int safeInsetTop, int safeInsetBottom, int safeInsetLeft, int safeInsetRight) {
        this.notchEnable = notchEnable;
        this.androidVersion = androidVersion;
        this.safeInsetTop = safeInsetTop;
        this.safeInsetBottom = safeInsetBottom;
        this.safeInsetLeft = safeInsetLeft;
        this.safeInsetRight = safeInsetRight;
    }

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getSafeInsetTop() {
        return safeInsetTop;
    }

    public int getSafeInsetBottom() {
        return safeInsetBottom;
    }

    public int getSafeInsetLeft() {
        return safeInsetLeft;
    }

    public int getSafeInsetRight() {
        return safeInsetRight;
    }
}
