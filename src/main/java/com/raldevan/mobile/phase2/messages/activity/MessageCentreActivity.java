/*
 * Hosts the message list screen. onCreate sets the layout and hands the launching intent to a
 * MessageIntentHandler. restoreState adds a MessageListFragment built from the given bundle into
 * the container. A later intent delivered to the running activity goes to that fragment through
 * refreshArguments, so the list reloads without a new fragment. Both listener callbacks, onDismiss
 * and onAccountAction, route to onBackPressed, which finishes the activity.
 */
package com.raldevan.mobile.phase2.messages.activity;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.messages.fragments.MessageListFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

import messagecenter.MessageIntentHandler;

import statement.BundleRestorer;

public class MessageCentreActivity extends BaseActivity implements BundleRestorer, AccountActionListener {

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // newInstance makes the bundle the new fragment's arguments, and the fragment later passes
        // those arguments to its presenter's onCreate.
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, MessageListFragment.newInstance(bundle));
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L2;
    }

    @Override
    public String getScreenName() {
        return "MessageCentreActivity";
    }

    @Override
    protected String getToolbarTitle() {
        String title = getString(R.string.all_messages);
        // setLevel2Titles receives the same title with an empty subtitle, so reading the toolbar
        // title also updates the level-2 titles.
        setLevel2Titles(title, "");
        return title;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        applyStatusBarColor(R.color.white);
        MessageIntentHandler messageIntentHandler = new MessageIntentHandler(this);
        messageIntentHandler.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MessageListFragment frag = (MessageListFragment) FragmentHelper.findFragmentByTag2(this,
                MessageListFragment.class.getSimpleName());

        // The lookup can return null when no list fragment has been added. The extras are
        // forwarded only while the activity is live and the fragment's view is attached, because
        // refreshArguments calls the presenter, which exists only between onCreateView and
        // onDestroyView.
        if (!isFinishing() && frag != null && frag.isViewAttached())
            frag.refreshArguments(intent.getExtras());
    }

    @Override
    public void onBackPressed() {
        // This calls finish directly instead of super, so back always closes this screen.
        finish();
    }
}
