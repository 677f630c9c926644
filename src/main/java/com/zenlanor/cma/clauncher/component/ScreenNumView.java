/*
 * Draws a row of indicator dots by rebuilding its children from public fields, which callers set
 * directly and then apply with refresh.
 */
package com.zenlanor.cma.clauncher.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The page indicator: one dot per screen, the current one drawn differently, mGap apart.
 */
public class ScreenNumView extends LinearLayout {

    public int mCurrentScreen;
    public int mScreenCount;
    public Context mContext;
    public Drawable mOtherIndicator;
    public Drawable mCurrentIndicator;
    public int mGap;

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Drops every old dot and adds mScreenCount new ones. For example, a count of 3 with current 1
     * gives dots 0, 1 and 2, where only dot 1 uses mCurrentIndicator, with left margins 0, mGap
     * and mGap. A count of zero leaves the view empty.
     */
    public void refresh() {
        removeAllViews();
        for (int i = 0; i < mScreenCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(i == mCurrentScreen ? mCurrentIndicator : mOtherIndicator);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = i == 0 ? 0 : mGap;
            addView(dot, params);
        }
    }
}
