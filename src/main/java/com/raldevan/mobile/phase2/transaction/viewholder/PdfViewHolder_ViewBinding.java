/*
 * Connects a PdfViewHolder to its row. The constructor finds layout_pdf, stores it in the holder's
 * lLPdf field and attaches a debounced click listener that calls onPdfClick. unbind undoes both
 * steps.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class PdfViewHolder_ViewBinding implements Unbinder {
  private PdfViewHolder target;

  /**
   * Kept so that unbind can take the click listener off the same view it was set on.
   */
  private View pdfLayoutView;

  public PdfViewHolder_ViewBinding(final PdfViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no layout_pdf view; the message names the field and the method that
    // need it.
    view = Utils.findRequiredView(source, R.id.layout_pdf, "field 'lLPdf' and method 'onPdfClick'");
    target.lLPdf = Utils.castView(view, R.id.layout_pdf, "field 'lLPdf'", LinearLayout.class);
    pdfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPdfClick();
      }
    });
  }

  @Override
  public void unbind() {
    PdfViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLPdf = null;

    pdfLayoutView.setOnClickListener(null);
    pdfLayoutView = null;
  }
}
