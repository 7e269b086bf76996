/*
 * Shows the message list and forwards user input to a MessageListPresenter. The presenter calls
 * back through the MessageListView methods to update the list, the empty label, the edit icon, the
 * status bar and a contextual action mode. onCreateView inflates and binds the layout, creates the
 * presenter, runs its onCreate with the fragment's arguments and then hooks up the edit icon in
 * the host activity's toolbar. onDestroyView tears the presenter down and nulls it. TickListener
 * callbacks, menu clicks and action-mode teardown become presenter calls by index or item id.
 */
package com.raldevan.mobile.phase2.messages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.SwipeActionManager;

import app.messages.MessageAdapter;

import app.ui.base2.BaseWebFragment;


import messagecenter.MessageListPresenter;
import statement.MessageListView;

import ticker.TickListener;

import tracing.ClickTracer;

public class MessageListFragment extends BaseWebFragment implements MessageListView,
        TickListener, ActionMode.Callback {

    @BindView(R.id.rv_messages)
    RecyclerView
            rvMessages;


    @BindView(R.id.tv_no_message)
    OpenSansTextView
            tvNoMessage;
    /**
     * The presenter exists only between onCreateView and onDestroyView; any callback that arrives
     * outside that window finds it null.
     */
    private MessageListPresenter presenter;
    private SwipeActionManager selection;
    private MessageAdapter adapter;
    /**
     * This is set when the system creates the action mode. setActionTitle, setEditMenuEnabled and
     * closeActionMode all dereference it, so they work only after startSelectionMode has produced
     * a mode.
     */
    private ActionMode actionMode;
    /**
     * The edit icon is not part of the fragment's layout: setupEditButton looks it up as the
     * toolbar's right icon in the host activity.
     */
    private AppCompatImageView editButton;


    // region
    // MessageListView methods
    // implement the view methods for presenter to use

    @Override
    public void initList() {
        selection = new SwipeActionManager();
        // The adapter is built from the presenter's messages and selection state, so those must be
        // ready when initList runs. Later changes reach the list only through the notify methods
        // below.
        adapter = new MessageAdapter(presenter.getMessages(),
                presenter.getSelectionState(), this, selection);
        rvMessages.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        rvMessages.setAdapter(adapter);
    }

    @Override
    public void onTickStart(int index) {
        presenter.onItemClick(index);
    }

    @Override
    public void onTickEnd(int index) {
        presenter.onItemLongClick(index);
    }

    @Override
    public void onTickReset(int index) {
        presenter.onDeleteRequested(index);
    }

    @Override
    public void onTick(int index) {
        presenter.onSwipe(index);
    }

    @Override
    public void onMessageChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onMessagesChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void startSelectionMode() {
        // The fragment itself is the ActionMode.Callback, so the new mode comes back through
        // onCreateActionMode, which stores it in actionMode.
        getActivity().startActionMode(this);
    }

    @Override
    public void setActionTitle(String title) {
        actionMode.setTitle(title);
    }

    @Override
    public void setContentVisibility(int listVisibility, int emptyListVisibility) {
        rvMessages.setVisibility(listVisibility);
        // The edit icon follows the list's visibility, so it is hidden whenever the list is.
        editButton.setVisibility(listVisibility);
        tvNoMessage.setVisibility(emptyListVisibility);
    }

    @Override
    public void setEditMenuEnabled(boolean read, boolean unread) {
        // Positions 0 and 1 of message_context_menu are tied to the read and unread flags, so
        // reordering that menu changes which flag controls which item.
        actionMode.getMenu().getItem(0).setEnabled(read);
        actionMode.getMenu().getItem(1).setEnabled(unread);
    }

    @Override
    public void closeActionMode() {
        actionMode.finish();
    }

    @Override
    public void launchIntent(Intent intent, int request) {
        startActivityWithAnimation(intent, request);
    }

    @Override
    public void openMessage(ConfirmDialog info) {
        DialogUtil.INSTANCE.showDialogInfo(getActivity(), info);
    }

    @Override
    public void setStatusBar(int color) {
        getActivity().getWindow().setStatusBarColor(color);
    }
    //endregion

    // region
    // set up action Bar Buttons and menu
    // helper methods to set up the view


    private void setupEditButton() {
        editButton = getActivity().findViewById(R.id.default_right_icon);
        editButton.setImageResource(R.drawable.ic_edit_grey);
        editButton.setOnClickListener(view -> onEditButtonClick(this, view));
    }

    // endregion

    // region
    // click listener
    // handles the click callbacks

    // wraps the edit click with the click tracer's start and end calls
    private static void onEditButtonClick(MessageListFragment fragment, View view) {
        // The finally block makes onClickEnd run even if startEditing throws, so every start is
        // paired with an end.
        ClickTracer.onClickStart(view);
        try {
            fragment.startEditing(view);
        } finally {
            ClickTracer.onClickEnd();
        }
    }

    private void startEditing(View view) {
        presenter.onEditClicked();
    }

    // endregion

    // region
    // ActionMode.Callback
    // implement the methods to handle action mode

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.message_context_menu, menu);
        actionMode = mode;
        // Returning true lets the mode start. The menu is inflated only here, and
        // onPrepareActionMode returns false to tell the system the menu was not updated.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        presenter.onMenuItemSelected(item.getItemId());
        // Returning false reports the item to the system as unhandled; the presenter still
        // receives its id.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Every end of the action mode, whether the system ends it or closeActionMode does,
        // reaches the presenter's onBackPressed.
        presenter.onBackPressed();
    }

    // endregion

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MessageListFragment.
     */

    public static MessageListFragment newInstance(Bundle bundle) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed and dropped before super.onDestroyView, so no later view
        // callback can reach it through this field.
        presenter.onDestroy();
        presenter = null;
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started through launchIntent go to the presenter after the base
        // class has seen them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshArguments(Bundle bundle) {
        // Replacing the arguments and rerunning the presenter's onCreate reloads the list for a
        // new intent without recreating the fragment.
        setArguments(bundle);
        presenter.onCreate(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_message_list, container, false);
        bindViews(view);
        presenter = new MessageListPresenter(getApp(), this);
        // The presenter is created only after bindViews, because its onCreate may call view
        // methods such as initList that use the bound views.
        presenter.onCreate(getArguments());
        setupEditButton();
        return view;
    }

}
