package accountholders;

import android.view.View;

import androidx.annotation.NonNull;

import app.bank.item.EmptyItem;
import common.result.BaseViewHolder;

/**
 * The no-account row of the account list. Its layout is static, so binding sets nothing.
 */
public class NoAccountViewHolder extends BaseViewHolder<EmptyItem> {

    public NoAccountViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, EmptyItem item, View clickedView) {
    }
}
