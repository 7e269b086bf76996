/*
 * Fills a notification header row from an AccountNotificationHeaderModel and sends taps back to
 * the listener. The constructor stores the callback and binds the views, so setupItem can use the
 * fields. setupItem shows the title and marks both the expand/collapse icon and the title as
 * activated when the model is expanded. A click reports only the adapter position, and the
 * listener decides what to toggle.
 */
package com.raldevan.mobile.phase2.settings.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;
import common.result.ListItem;

import listener.NotificationListener;

import notifications.AccountNotificationHeaderModel;

public class NotificationHeaderHolder extends BaseViewHolder<ListItem> {

    private NotificationListener callback;
    @BindView(R.id.tv_title)
    OpenSansTextView tvTitle;

    @BindView(R.id.iv_expand_collapse)
    ImageView ivExpandCollapse;

    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    public NotificationHeaderHolder(@NonNull View itemView, NotificationListener callback) {
        super(itemView);
        this.callback = callback;
        bindViews(itemView);
    }

    @Override
    public void setupItem(int position, ListItem item, View root) {
        // The cast assumes the adapter gives this holder only header models; any other ListItem
        // throws ClassCastException here.
        AccountNotificationHeaderModel accountNotificationHeaderModel = (AccountNotificationHeaderModel) item;
        tvTitle.setText(accountNotificationHeaderModel.getTitle());
        ivExpandCollapse.setActivated(accountNotificationHeaderModel.isExpanded());
        tvTitle.setActivated(accountNotificationHeaderModel.isExpanded());
        rlHeader.setBackgroundColor(accountNotificationHeaderModel.getChildCount());
    }

    @OnClick
    void onExpandOrCollapse(){
        callback.onHeaderClicked(getAdapterPosition());
    }
}
