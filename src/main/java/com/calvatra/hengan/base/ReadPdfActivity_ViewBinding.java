/*
 * Binds the views of a ReadPdfActivity layout into the activity's fields, ButterKnife style, and
 * routes clicks on the back icon, the share text and the time view to the activity's
 * onViewClicked. The one-argument constructor searches under the window's decor view, so the
 * activity's content view must already be set when it runs. unbind undoes both halves: it nulls
 * the five activity fields, then detaches the three click listeners through views kept here, and a
 * second call throws.
 */
package com.calvatra.hengan.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;
import com.calvatra.hengan.widget.SuperTextView;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * 内部阅读PDF
 *
 */

public class ReadPdfActivity_ViewBinding implements Unbinder {
    private ReadPdfActivity target;

    /**
     * The three clickable views are also kept here because unbind nulls the activity's fields
     * before it removes their listeners.
     */
    private View ivBackView;
    private View tvShareView;
    private View stvTimeView;

    public ReadPdfActivity_ViewBinding(ReadPdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReadPdfActivity_ViewBinding(final ReadPdfActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this field and method, if source holds no view with this
        // id, so a layout without it cannot bind silently.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a click that arrives while another is still pending, so a
        // fast double tap reaches onViewClicked once; all three views share that one handler,
        // which receives the clicked view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_right_share, "field 'tvShare'", TextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        view = Utils.findRequiredView(source, R.id.stv_time, "field 'stvTime' and method 'onViewClicked'");
        target.stvTime = Utils.castView(view, R.id.stv_time, "field 'stvTime'", SuperTextView.class);
        stvTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReadPdfActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvShare = null;
        target.pdfView = null;
        target.stvTime = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        stvTimeView.setOnClickListener(null);
        stvTimeView = null;
    }
}
