/*
 * Wires SnapShotEditActivity's view fields and clicks to its layout, and undoes that wiring.
 * ButterKnife.bind locates this class by its name. The constructor finds each view by id, casts it
 * to the field's type and stores it on the activity. The four clickable views also get listeners
 * that forward to onViewClicked, and are kept here so unbind can detach them. unbind nulls every
 * field and listener, and may run only once.
 */
package com.calvatra.hengan.screenShot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;

public class SnapShotEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private SnapShotEditActivity target;

  private View tvBackStepView;
  private View paintView;
  private View mosaicView;
  private View shareWxView;

  public SnapShotEditActivity_ViewBinding(SnapShotEditActivity target) {
    // The decor view is the window's root, so lookups search the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SnapShotEditActivity_ViewBinding(final SnapShotEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", PaintableImageView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back_step, "field 'tvBackStep' and method 'onViewClicked'");
    target.tvBackStep = Utils.castView(view, R.id.tv_back_step, "field 'tvBackStep'", TextView.class);
    tvBackStepView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
    // forwards the tapped view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_paint, "field 'llPaint' and method 'onViewClicked'");
    target.llPaint = Utils.castView(view, R.id.ll_paint, "field 'llPaint'", LinearLayout.class);
    paintView = view;
    // Same forwarding for the pen button; onViewClicked tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPaint = Utils.findRequiredViewAsType(source, R.id.iv_paint, "field 'ivPaint'", ImageView.class);
    target.tvPen = Utils.findRequiredViewAsType(source, R.id.tv_pen, "field 'tvPen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mosaic, "field 'llMosaic' and method 'onViewClicked'");
    target.llMosaic = Utils.castView(view, R.id.ll_mosaic, "field 'llMosaic'", LinearLayout.class);
    mosaicView = view;
    // Same forwarding for the mosaic button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMosaic = Utils.findRequiredViewAsType(source, R.id.iv_mosaic, "field 'ivMosaic'", ImageView.class);
    target.tvMosaic = Utils.findRequiredViewAsType(source, R.id.tv_mosaic, "field 'tvMosaic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onViewClicked'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    shareWxView = view;
    // Same forwarding for the share button, which ends by finishing the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SnapShotEditActivity target = this.target;
    // Fails loudly instead of silently doing nothing when called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above rejects any later call.
    this.target = null;

    target.imageView = null;
    target.tvUser = null;
    target.rlContent = null;
    target.tvBackStep = null;
    target.llPaint = null;
    target.ivPaint = null;
    target.tvPen = null;
    target.llMosaic = null;
    target.ivMosaic = null;
    target.tvMosaic = null;
    target.tvShareWx = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener
    // captures as target.
    tvBackStepView.setOnClickListener(null);
    tvBackStepView = null;
    paintView.setOnClickListener(null);
    paintView = null;
    mosaicView.setOnClickListener(null);
    mosaicView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
  }
}
