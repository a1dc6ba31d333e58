/*
 * Slides a notice view down into place, keeps it shown for two seconds, slides it back up, then
 * removes its host view from the WindowManager and tells the listener. showLoginNotice starts the
 * chain, and each later step is started from the previous animation's end callback. Because of
 * this, the listener stored at the start is the one hideTopNotice calls at the very end.
 */
package com.obvator.glolib.sdk.notice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.utils.Alog;

class NoticeUtils {
    private final static String TAG = "NoticeUtils";

    /**
     * Kept in a field because it is only needed in the hide animation's end callback, long after
     * showLoginNotice has returned.
     */
    private BaseLogin.NoticeShowListener listener;

    /**
     * windowView is the view that was added to the WindowManager, and noticeView is the child that
     * is animated. If context or noticeView is null, nothing is shown, so the listener is never
     * called.
     */
    void showLoginNotice(final Context context, final View windowView, final View noticeView, BaseLogin.NoticeShowListener listener) {
        Alog.i(TAG, "->showLoginNotice");
        this.listener = listener;
        if (context != null && noticeView != null) {
            // The Y offsets are fractions of the view's own height, so -1 to 0 starts one full
            // height above the resting place and slides down to it.
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new YGSDKAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The no-argument Handler posts to the looper of the thread running the end
                    // callback, so the hide step runs two seconds (2000 ms) after the slide-in
                    // ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideTopNotice(context, windowView, noticeView);
                        }
                    }, 2000);
                }
            });
            noticeView.startAnimation(animation);
        }
    }

    private void hideTopNotice(final Context context, final View windowView, final View noticeView) {
        Alog.i(TAG, "->hideTopNotice");
        // If the view is already GONE, no animation runs, so neither removeView nor listener.onEnd
        // happens.
        if (noticeView != null && noticeView.getVisibility() != View.GONE) {
            // This is the mirror of the show animation: from 0 to -1 of its own height, so it
            // slides up out of sight.
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            animation.setDuration(500);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new YGSDKAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden before removal so it does not flash back at its resting place once
                    // the animation ends.
                    noticeView.setVisibility(View.GONE);
                    removeView(context, windowView);
                    // onEnd fires only after the window view has been removed.
                    listener.onEnd();
                }
            });
            noticeView.startAnimation(animation);
        }
    }

    private void removeView(Context context, View transparentView) {
        Alog.i(TAG, "->removeView ");
        // With a null context the view is left attached and nothing is logged.
        if (context != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(transparentView);
            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "removeView error:" + e);
            }
        }
    }

    /**
     * An adapter with empty bodies, so the anonymous listeners above only override onAnimationEnd.
     */
    public static class YGSDKAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
