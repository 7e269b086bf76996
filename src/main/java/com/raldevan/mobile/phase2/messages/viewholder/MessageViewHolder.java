/*
 * Binds one message row and forwards its user actions. bindMessage registers the row's swipe
 * layout with the SwipeActionManager under the message id, closes it, and fills the title, date,
 * status and selection icon from the model. Taps, long presses, the delete button and swipe
 * movement each call the TickListener with the holder's current adapter position.
 * MessageViewHolder_ViewBinding assigns the view fields and routes the clicks into the annotated
 * methods.
 */
package com.raldevan.mobile.phase2.messages.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.SwipeActionLayout;
import com.raldevan.mobile.views.SwipeActionManager;

import app.model.MessageModel;
import app.model.SelectionState;

import common.result.BaseViewHolder;

import ticker.TickListener;

/**
 * Row for one message. setupItem is left empty; the row's data is set only in bindMessage.
 */
public class MessageViewHolder extends BaseViewHolder<MessageModel> {

	/**
	 * These fields are package-visible so MessageViewHolder_ViewBinding, in the same package, can
	 * assign them and set them to null on unbind.
	 */
	@BindView(R.id.iv_selected)
	ImageView ivSelected;

	@BindView(R.id.iv_status)
	ImageView ivStatus;

	@BindView(R.id.swipe_reveal_layout)
	SwipeActionLayout swipeActionLayout;

	@BindView(R.id.tv_date)
	OpenSansTextView tvDate;

	@BindView(R.id.tv_title)
	OpenSansTextView tvTitle;

	private TickListener listener;
	/**
	 * It comes from the constructor's caller, and each bind registers this holder's layout with it
	 * under the current message id.
	 */
	private final SwipeActionManager swipeStateHelper;
	/**
	 * One handler serves the holder for its whole life and is reattached on every bind. Because it
	 * reads getAdapterPosition when the event fires, it reports the row's current position, not
	 * the position at bind time.
	 */
	private MessageViewHolder.SwipeHandler swipeListener;

	public MessageViewHolder(final View itemView, @NonNull TickListener listener, SwipeActionManager swipeStateHelper) {
		super(itemView);
		this.listener = listener;
		this.swipeStateHelper = swipeStateHelper;
		swipeListener = new MessageViewHolder.SwipeHandler();
	}

	@Override
	public void setupItem(int position, MessageModel item, View itemView) {
	}

	public void bindMessage(MessageModel model, SelectionState state) {
		// Registration repeats on every bind because a recycled holder now shows a different
		// message id.
		swipeStateHelper.register(swipeActionLayout, model.getMessageId());
		// Rows can't be swiped while the list is in selection (edit) mode.
		swipeActionLayout.setLockDrag(state.isChecked());
		// Closing here stops a recycled row from keeping the previous message's swiped-open state.
		swipeActionLayout.close(false);
		swipeActionLayout.setSwipeListener(swipeListener);
		tvTitle.setText(model.getTitle());
		tvDate.setText(model.getFormattedDate());
		// The model supplies a View visibility constant directly.
		ivStatus.setVisibility(model.getVisibility());
		ivSelected.setImageResource(model.getSelectedResource());
		// The selection icon shows only in selection (edit) mode.
		ivSelected.setVisibility(state.isChecked() ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.tv_delete)
	void onDeleteClick() {
		// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
		// removed, so the listener must accept that value.
		listener.onTickReset(getAdapterPosition());
	}

	@OnLongClick(R.id.cl_main)
	boolean onLongClick() {
		// Returning true consumes the long press, so the normal click on cl_main is not delivered
		// as well.
		listener.onTickEnd(getAdapterPosition());
		return true;
	}

	@OnClick(R.id.cl_main)
	void onNavigateClick() {
		listener.onTickStart(getAdapterPosition());
	}

	private class SwipeHandler implements SwipeActionLayout.SwipeActionListener {

		@Override
		public void onSwipeStart(SwipeActionLayout p_swipeActionLayout) {
		}

		@Override
		public void onSwipeMove(SwipeActionLayout p_swipeActionLayout, float p_progress) {
			// This fires on every progress step, so one swipe can call onTick many times. The
			// progress value itself is not passed on, and the start and end of a swipe send
			// nothing.
			listener.onTick(getAdapterPosition());
		}

		@Override
		public void onSwipeEnd(SwipeActionLayout p_swipeActionLayout) {
		}
	}
}
