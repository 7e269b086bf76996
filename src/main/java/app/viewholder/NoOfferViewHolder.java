package app.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import common.result.BaseViewHolder;

/**
 * Row shown in place of the offers when there are none; the layout carries the message, so there
 * is nothing to bind.
 */
public class NoOfferViewHolder extends BaseViewHolder<Object> {

    public NoOfferViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int index, Object listItem, View view) {
    }
}
