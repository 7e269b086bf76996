package holders;

import android.view.View;

import androidx.annotation.NonNull;

import common.result.BaseViewHolder;
import common.result.ListItem;

/**
 * Row between notification sections. It only shows the divider layout, so there is nothing to bind.
 */
public class NotificationDividerHolder extends BaseViewHolder<ListItem> {

    public NotificationDividerHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int index, ListItem listItem, View view) {
    }
}
