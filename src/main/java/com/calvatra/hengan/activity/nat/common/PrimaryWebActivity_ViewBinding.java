/*
 * Binds the activity's layout field to the common_webview_layout view found in a source view tree,
 * and clears it again on unbind.
 */
package com.calvatra.hengan.activity.nat.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;

public class PrimaryWebActivity_ViewBinding implements Unbinder {
    private PrimaryWebActivity target;

    public PrimaryWebActivity_ViewBinding(PrimaryWebActivity target) {
        // Without an explicit source, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public PrimaryWebActivity_ViewBinding(PrimaryWebActivity target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.common_webview_layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PrimaryWebActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
    }
}
