/*
 * Shows a plain settings row. setupItem writes the SettingItem's title and a right arrow, and a
 * tap on the title view reports the row's adapter position to the HomeItemListener.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.SettingItem;
import com.raldevan.mobile.views.OpenSansTextView;

import home.HomeItemListener;

import common.result.BaseViewHolder;

public class SettingItemViewHolder extends BaseViewHolder {

    @BindView(R.id.txt_settings_detail_item)
    OpenSansTextView tvSettingDetailItem;

    @BindView(R.id.img_keyboard_arrow)
    ImageView ivKeyboardArrow;

    private HomeItemListener listener;

    public SettingItemViewHolder(View itemView, HomeItemListener gamListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        listener = gamListener;
    }

    @Override
    public void setupItem(int position, Object item, View view) {
        // The cast throws ClassCastException if the adapter passes anything other than a
        // SettingItem.
        SettingItem settingItem = (SettingItem) item;
        tvSettingDetailItem.setText(settingItem.getTitle());
        ivKeyboardArrow.setImageResource(R.drawable.ic_arrow_right);
    }

    @OnClick
    void onItemClick() {
        // With a null listener, taps do nothing. The position is read at tap time, so it reflects
        // where the row currently sits.
        if (listener != null) {
            listener.onSettingsItemClick(getAdapterPosition());
        }
    }

}
