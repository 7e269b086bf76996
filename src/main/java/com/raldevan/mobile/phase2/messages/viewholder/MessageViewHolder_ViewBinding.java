/*
 * Connects a MessageViewHolder to its row views. The constructor looks up each required view in
 * source, stores it in the holder's fields, and attaches listeners that call the holder's
 * annotated handlers. The navigate and delete views are kept in fields so unbind can detach their
 * listeners later. unbind works once; a second call throws IllegalStateException because target
 * has already been cleared.
 */
package com.raldevan.mobile.phase2.messages.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.SwipeActionLayout;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MessageViewHolder_ViewBinding implements Unbinder {
	private MessageViewHolder target;

	private View navigateView;

	private View deleteView;

	public MessageViewHolder_ViewBinding(final MessageViewHolder target, View source) {
		this.target = target;

		// The quoted text names the field or handler that needs the view, for ViewFinder's use
		// when it reports the lookup.
		target.swipeActionLayout = ViewFinder.findRequiredViewAsType(source, R.id.swipe_reveal_layout, "field 'swipeActionLayout'", SwipeActionLayout.class);
		target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", OpenSansTextView.class);
		target.tvDate = ViewFinder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", OpenSansTextView.class);
		target.ivStatus = ViewFinder.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
		target.ivSelected = ViewFinder.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
		View view;
		// A single lookup of cl_main serves both the click handler and the long-click handler.
		view = ViewFinder.findRequiredView(source, R.id.cl_main, "method 'onNavigateClick' and method 'onLongClick'");
		navigateView = view;
		// ButterKnife's DebouncingOnClickListener drops clicks that arrive too close together
		// before it calls doClick. The long-click listener below has no such filter.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_view) {
				target.onNavigateClick();
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p_view) {
				// The holder's return value is passed through, so the holder decides whether the
				// long press is consumed.
				return target.onLongClick();
			}
		});
		view = ViewFinder.findRequiredView(source, R.id.tv_delete, "method 'onDeleteClick'");
		deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p_view) {
				target.onDeleteClick();
			}
		});
	}

	@Override
	public void unbind() {
		// The field is copied to a local and set to null before any cleanup, so a repeated call
		// finds null and throws.
		MessageViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.swipeActionLayout = null;
		target.tvTitle = null;
		target.tvDate = null;
		target.ivStatus = null;
		target.ivSelected = null;

		// Removing the listeners drops the anonymous classes' references to the holder.
		navigateView.setOnClickListener(null);
		navigateView.setOnLongClickListener(null);
		navigateView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;
	}
}
