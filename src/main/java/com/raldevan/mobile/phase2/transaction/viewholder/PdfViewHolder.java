/*
 * List row for the PDF entry, which binds the layout_pdf container and passes a tap on it to the
 * RetryListener given at construction. The row shows no item data.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;

import app.statement.RetryListener;

import common.result.BaseViewHolder;

public class PdfViewHolder extends BaseViewHolder<Object> {

    private RetryListener clickListener;

    @BindView(R.id.layout_pdf)
    LinearLayout lLPdf;

    public PdfViewHolder(@NonNull View itemView, RetryListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    public void setupItem(int position, Object data, View expandIconChanger) {
    }

    /**
     * The binding class attaches this method to layout_pdf through a debounced listener, so a
     * quick double tap calls onRetry once.
     */
    @OnClick
    public void onPdfClick() {
        clickListener.onRetry();
    }
}
