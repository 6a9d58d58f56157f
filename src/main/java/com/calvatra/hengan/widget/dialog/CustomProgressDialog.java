/*
 * Shows a square ImageView in which Glide plays the loading GIF. The one-argument constructor uses
 * the CustomDialog style and lets the back key cancel the dialog.
 */
package com.calvatra.hengan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvatra.hengan.R;

/**
 * The loading dialog: the animated loading GIF on a transparent window.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomDialog, true);
    }

    public CustomProgressDialog(Context context, int style, boolean cancelable) {
        super(context, style);
        setCancelable(cancelable);
        ImageView imageView = new ImageView(context);
        // 60 dp in pixels, with the fraction cut off: a density of 2.75 gives 165 px.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        setContentView(imageView, new ViewGroup.LayoutParams(size, size));
        Glide.with(context).asGif().load(R.drawable.loading).into(imageView);
    }
}
