package com.obvator.glolib.sdk.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view TopNotice adds to the window: a dark bar holding the notice text in white.
 */
public class NoticeFrameLayout extends FrameLayout {
    private final TextView topNoticeView;

    public NoticeFrameLayout(Context context, String msg) {
        super(context);
        topNoticeView = new TextView(context);
        topNoticeView.setText(msg);
        topNoticeView.setTextColor(Color.WHITE);
        topNoticeView.setBackgroundColor(0xE0333333);
        topNoticeView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        topNoticeView.setPadding(pad, pad, pad, pad);
        addView(topNoticeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The part that slides in and out: the text bar.
     */
    public View getBackgroundView() {
        return topNoticeView;
    }

    public View getTopNoticeView() {
        return topNoticeView;
    }
}
