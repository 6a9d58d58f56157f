/*
 * Links BookMarksFragment to its inflated layout through ButterKnife helpers. The constructor
 * finds the back button, title and list by id in source, stores them in the fragment's fields, and
 * makes a back click call onViewClicked. unbind reverses all of this.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatra.hengan.R;

public class BookMarksFragment_ViewBinding implements Unbinder {
  private BookMarksFragment target;

  private View ivBackView;

  public BookMarksFragment_ViewBinding(final BookMarksFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBookMarks = Utils.findRequiredViewAsType(source, R.id.rv_book_marks, "field 'rvBookMarks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookMarksFragment target = this.target;
    // A second unbind throws, and target is cleared first so the binding no longer refers to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvBookMarks = null;

    // The back view is kept only so its listener, which holds the fragment, can be detached here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
