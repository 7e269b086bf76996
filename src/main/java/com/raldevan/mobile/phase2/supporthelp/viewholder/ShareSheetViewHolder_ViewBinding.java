/*
 * Connects ShareSheetViewHolder's fields and click handler to a row's views, and undoes that in
 * unbind. The constructor looks up both required views by id and puts a debounced click listener
 * on cv_main that calls onLayoutClick. unbind nulls the fields and removes the listener.
 */
package com.raldevan.mobile.phase2.supporthelp.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareSheetViewHolder_ViewBinding implements Unbinder {
  private ShareSheetViewHolder target;

  private View clickTarget;

  public ShareSheetViewHolder_ViewBinding(final ShareSheetViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or if the view has another type. The quoted text names the field
    // in that error.
    target.txtCategory = Utils.findRequiredViewAsType(source,
        R.id.txt_category, "field 'txtCategory'", OpenSansTextView.class);
    target.imgCategoryLogo = Utils.findRequiredViewAsType(source,
        R.id.img_category_logo, "field 'imgCategoryLogo'", ImageView.class);
    clickTarget = Utils.findRequiredView(source, R.id.cv_main, "method 'onLayoutClick'");
    clickTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShareSheetViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtCategory = null;
    target.imgCategoryLogo = null;

    clickTarget.setOnClickListener(null);
    clickTarget = null;
  }
}
