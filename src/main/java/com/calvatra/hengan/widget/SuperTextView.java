package com.calvatra.hengan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text button of the settings, PDF and course screens. Its callers use only what a TextView
 * already offers (text, visibility, clicks), so it adds nothing.
 */
public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
