/*
 * Shows one day cell in a due-date list, built from a PasscodeState. The state's length is the
 * label, its enabled flag sets whether the cell is enabled and the text colour, and its locked and
 * visible flags pick the background. Tapping the root layout reports the holder's adapter position
 * to the DateChangeListener. The generated view binding fills the view fields.
 */
package com.raldevan.mobile.phase2.services.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;

import common.result.BaseViewHolder;

import widget.PasscodeState;

public class PaymentDueDateViewHolder extends BaseViewHolder {

    @BindView(R.id.info_text)
    TextView tvNumbers;
    @BindView(R.id.main_layout)
    LinearLayout llRoot;
    /**
     * Fixed at construction; it is called on every tap without a null check.
     */
    private DateChangeListener listener;

    public interface DateChangeListener {
        void onDateChanged(int pos);
    }

    public PaymentDueDateViewHolder(@NonNull View itemView, DateChangeListener listener) {
        super(itemView);
        this.listener = listener;
    }

    //set view according to layout state
    private void applyStyle(Context context, int bgResource, boolean changeTextColor) {
        // When false, the text colour chosen from the enabled flag stays in place.
        if (changeTextColor) {
            tvNumbers.setTextColor(ContextCompat.getColor(context, R.color.white_color));
        }
        llRoot.setBackground(ContextCompat.getDrawable(context, bgResource));
    }

    @Override
    public void setupItem(int resId, Object item, View view) {
        // A null item leaves the views as they were, so a recycled holder keeps its earlier
        // content.
        PasscodeState passcodeState = (PasscodeState) item;
        if (null != passcodeState) {
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            tvNumbers.setText(String.valueOf(passcodeState.getLength()));
            //apply style according to the enable state
            if (passcodeState.getEnabled()) {
                llRoot.setEnabled(true);
                tvNumbers.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color));
            } else {
                llRoot.setEnabled(false);
                tvNumbers.setTextColor(ContextCompat.getColor(context, R.color.due_date_unselected_text_color));
            }
            //apply style according to lock and visibility state
            if (passcodeState.getLocked() && passcodeState.getVisible()) {
                applyStyle(context, R.drawable.bg_rounded_blue, true);
            } else if (passcodeState.getLocked() && !passcodeState.getVisible()) {
                applyStyle(context, R.drawable.bg_rounded_grey, true);
            } else if (!passcodeState.getLocked() && passcodeState.getVisible()) {
                applyStyle(context, R.drawable.bg_rounded_blue, true);
            } else {
                applyStyle(context, R.drawable.bg_rounded_transparent, false);
            }
        }
    }

    @OnClick(R.id.main_layout)
    void onDateChangedClick() {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) once the holder is unbound, and
        // that value is passed on unchanged.
        listener.onDateChanged(getAdapterPosition());
    }
}
