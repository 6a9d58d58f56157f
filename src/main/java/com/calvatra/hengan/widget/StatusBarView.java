/*
 * A status-bar-sized view whose mode comes from the statusBarType XML attribute. In the default
 * mode it measures to exactly the status bar height. In mode 1 it keeps normal measuring and only
 * adds the height as top padding.
 */
package com.calvatra.hengan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvatra.hengan.R;

/**
 * A placeholder as tall as the status bar; with type 1 it instead pads its top by the status bar height.
 */
public class StatusBarView extends LinearLayout {

    /**
     * This stays 0 if the platform has no status_bar_height dimension.
     */
    private int statusBarHeight;
    private int type;

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(id);
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarView);
            // Defaults to 0 when the attribute is absent.
            type = a.getInt(R.styleable.StatusBarView_statusBarType, 0);
            a.recycle();
        }

        if (type == 1) {
            // The padding is applied once here, so changing the padding later through setPadding
            // can override it.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any child content and the height spec are ignored, and the height is fixed to the status
        // bar height. Any value other than 0 measures as a normal LinearLayout.
        if (type == 0) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
