/*
 * Shows a single message. onCreate binds the views, sets the toolbar title and creates a
 * MessageCenterDetailPresenter that reads the launching intent, and onNewIntent feeds later
 * intents to the same presenter. The presenter drives the screen through the MessageDetailView
 * methods: it fills the title, date and web content and toggles the previous and next arrows and
 * the deeplink label. The bound fields are filled by ButterKnife.bind, so onCreate must not use
 * them before that call.
 */
package com.raldevan.mobile.phase2.messages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.webkit.MessageWebView;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

import messagecenter.MessageCenterDetailPresenter;

import statement.MessageDetailView;
import statement.StatementView;

public class MessageDetailActivity extends BaseActivity implements MessageDetailView {

    @BindView(R.id.default_title)
    OpenSansTextView
            tvToolbarTitle;

    @BindView(R.id.tv_title)
    OpenSansTextView
            tvTitle;

    @BindView(R.id.tv_date)
    OpenSansTextView
            tvDate;

    @BindView(R.id.iv_previous)
    ImageView
            ivPrevious;

    @BindView(R.id.iv_next)
    ImageView
            ivNext;

    @BindView(R.id.wv__message_description)
    MessageWebView
            wvDescription;

    @BindView(R.id.tv_deeplink)
    OpenSansTextView
            tvDeeplink;
    /**
     * The field is declared as StatementView and assigned in onCreate. The click handlers and
     * onNewIntent all use it, so they rely on onCreate having run.
     */
    private StatementView presenter;

    @Override
    protected AccountActionListener getPresenter() {
        return null;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L1;
    }

    @Override
    public String getScreenName() {
        return "MessageDetailActivity";
    }

    @Override
    protected String getToolbarTitle() {
        // This reads the title back from the bound toolbar view, which onCreate fills with the
        // message_title string.
        return tvToolbarTitle.getText().toString();
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    //region
    // life cycle methods and click handlers

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // This must run after setContentView, because the bindings look views up in the inflated
        // layout, and before the toolbar title is set on tvToolbarTitle.
        ButterKnife.bind(this);
        tvToolbarTitle.setText(getString(R.string.message_title));

        presenter = new MessageCenterDetailPresenter(getApplication(), this);
        presenter.handleIntent(getIntent());
    }

    @OnClick
    void onDeeplinkClick() {
        presenter.hideProgress();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleIntent(intent);
    }

    @OnClick
    void onNextClick() {
        wvDescription.setVisibility(View.INVISIBLE);
        presenter.showError();
    }

    @OnClick
    void onPreviousClick() {
        wvDescription.setVisibility(View.INVISIBLE);
        presenter.showEmpty();
    }

    // endregion


    // region
    // MessageDetailView methods
    // implement the view methods for presenter to use

    @Override
    public boolean isActive() {
        // Returns true until the activity starts finishing, so callers can tell whether updating
        // the views still makes sense.
        return !isFinishing();
    }

    @Override
    public void showDeeplink(String text, int visibility) {
        // visibility is one of the View visibility constants, so the label can be hidden while its
        // text is still replaced.
        tvDeeplink.setVisibility(visibility);
        tvDeeplink.setText(text);
    }

    @Override
    public void showMessage(String title, String date, Message message) {
        tvTitle.setText(title);
        tvDate.setText(date);
        // The web view is made visible here because the previous and next handlers hide it with
        // INVISIBLE before calling the presenter.
        wvDescription.setVisibility(View.VISIBLE);
        wvDescription.loadMessage(message);
    }

    @Override
    public void setPreviousEnabled(boolean isEnabled) {
        // Setting both activated and enabled changes the arrow's drawable state and its
        // clickability together.
        ivPrevious.setActivated(isEnabled);
        ivPrevious.setEnabled(isEnabled);
    }

    @Override
    public void setNextEnabled(boolean isEnabled) {
        ivNext.setActivated(isEnabled);
        ivNext.setEnabled(isEnabled);
    }

    @Override
    public void finishWithOk() {
        // This only records RESULT_OK for the caller; the activity stays open until something
        // calls finish.
        setResult(RESULT_OK);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    // endregion
}
