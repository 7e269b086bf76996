/*
 * Fills MessageListFragment's list and empty-label fields from a given root view. The constructor
 * throws if either id is absent or has the wrong type. unbind nulls both fields again and works
 * only once: it clears target first, so a second call throws IllegalStateException. Nothing here
 * sets click listeners, so unbind has no listeners to detach.
 */
package com.raldevan.mobile.phase2.messages.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class MessageListFragment_ViewBinding implements Unbinder {
    private MessageListFragment target;


    public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
        this.target = target;

        target.rvMessages =
                Utils.findRequiredViewAsType(source, R.id.rv_messages, "field 'rvMessages'", RecyclerView.class);
        target.tvNoMessage =
                Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'tvNoMessage'",
                        OpenSansTextView.class);
    }

    @Override
    public void unbind() {
        MessageListFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvMessages = null;
        target.tvNoMessage = null;
    }
}
