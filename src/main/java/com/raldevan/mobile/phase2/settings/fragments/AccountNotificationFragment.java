/*
 * Runs the account notification settings screen for an AccountNotificationPresenter: a list of
 * card items, masked email and phone, a save button and a link for choosing a different account.
 * onCreateView binds the views, creates the presenter and builds the adapter over the presenter's
 * card items. The fragment then serves as the presenter's view, turning its callbacks into adapter
 * notifications, scrolling, dialogs, progress visibility and activity results. Lifecycle events
 * and the three click handlers forward to the presenter, which is set only between onCreateView
 * and onDestroyView.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.callback.AccountActionListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.views.OpenSansTextView;

import app.account.dashboard.AccountActionsView;
import app.account.dashboard.DashboardView;

import app.logging.AppPreferences;

import notifications2.AccountNotificationPresenter;

import settings.adapter.NotificationAdapter;

import retrofit2.Response;

public class AccountNotificationFragment extends BaseWebFragment implements AccountActionsView,
        AccountActionListener {
    @BindView(R.id.text_email_address)
    OpenSansTextView tvEmailAddress;

    @BindView(R.id.text_mobile_address)
    OpenSansTextView tvMobileAddress;

    @BindView(R.id.tv_no_data)
    OpenSansTextView tvNoOffers;

    @BindView(R.id.tv_select_diff_account)
    OpenSansTextView tvSelectDifferentAccount;

    @BindView(R.id.account_notification_recycler_view)
    RecyclerView rvAccountNotification;

    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressContainer;

    @BindView(R.id.btn_save)
    Button btnSave;

    private NotificationAdapter adapter;

    /**
     * Typed as DashboardView; holds the AccountNotificationPresenter made in onCreateView and is
     * nulled in onDestroyView.
     */
    private DashboardView presenter;

    public static AccountNotificationFragment newInstance() {
        AccountNotificationFragment fragment = new AccountNotificationFragment();
        return fragment;
    }

    /**
     * This method used to track the page name, category, sub category, etc parameters for account
     * notifications page
     */
    private void trackPageView() {
        // Sends this screen's category, sub-category levels and page name, in that order, to the
        // base class's showAlertDialog.
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_account_notifications),
                getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.pagename_account_notifications));
    }

    private void setupRecyclerView() {
        // presenter must already exist here, since the adapter is built over its card items; the
        // notify callbacks below tell the adapter which rows changed.
        adapter = new NotificationAdapter(presenter.getCardItems(), presenter);
        rvAccountNotification.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvAccountNotification.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Change animations are switched off above so notifyItemChanged redraws a row in place
        // without a cross-fade; the cast relies on the default animator being a
        // SimpleItemAnimator.
        rvAccountNotification.setAdapter(adapter);
    }

    @Override
    public void startActivityForResult4(Intent intent, int requestCode) {
        // The request code passes through unchanged, and onActivityResult hands results back to
        // the presenter.
        startActivityWithAnimation(intent, requestCode);
    }

    @Override
    public void setActionEnabled(boolean isEnabled) {
        // Enabled and activated always move together, so a state-list background can reflect both.
        btnSave.setEnabled(isEnabled);
        btnSave.setActivated(isEnabled);
    }

    @Override
    public void showConfirmation() {
        tvSelectDifferentAccount.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String email, String phone) {
        // Null becomes an empty string; other values are masked by maskEmail or maskCardNumber
        // before display.
        tvEmailAddress.setText(email != null ? UiExtensionsKt.maskEmail(email) : "");
        tvMobileAddress.setText(phone != null ?
                UiExtensionsKt.maskCardNumber(phone) : "");
    }

    @Override
    public void onErrorResponse(Response result) {
        handleApiResponse(result);
    }

    @Override
    public void showBankSelector(ConfirmDialog confirmDialog) {
        DialogUtil.INSTANCE.showDialogInfo(getActivity(), confirmDialog);
    }

    @Override
    public void startProgress() {
        flProgressContainer.setVisibility(View.VISIBLE);
        resetHostState();
    }

    @Override
    public void showDialogChoice(DialogUtil.OnDialogActionListener listener) {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.notification_service_off),
                getString(R.string.notification_service_message), getString(R.string.settings),
                getString(R.string.cancel), listener);
    }

    @Override
    public void showDialogError(DialogUtil.OnDialogActionListener listener) {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.credit_one),
                getString(R.string.account_notification_update_confirm_message),
                getString(R.string.save), getString(R.string.cancel), listener);
    }

    @Override
    public void onAccountAction() {

    }

    @Override
    public void showStatusRes(int i) {
        adapter.notifyItemChanged(i);
    }

    @Override
    public void showCounts(int i, int count) {
        // count is used as the pixel offset from the list's top; for example showCounts(4, 0) puts
        // row 4 flush with the top edge.
        final LinearLayoutManager layoutManager =
                (LinearLayoutManager) rvAccountNotification.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(i, count);
    }

    @Override
    public void showError() {
        // Ends the hosting activity rather than showing anything on this screen.
        getActivity().finish();
    }

    @Override
    public void hideLoader() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRange(int i, int count) {
        // Positions i to i + count - 1 are announced as new; for example (2, 3) covers rows 2, 3
        // and 4.
        adapter.notifyItemRangeInserted(i, count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account_notifications, container, false);
        // Views must be bound before setupRecyclerView uses rvAccountNotification, and the
        // presenter must exist before the adapter reads its items.
        bindViews(view);
        presenter = new AccountNotificationPresenter(getApp(), this);
        setupRecyclerView();
        presenter.setRefreshing(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Notifies the presenter via onRefresh2 before dropping it; a rebuilt view gets a new
        // presenter from onCreateView.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    @OnClick(R.id.tvEdit)
    void onEditAccountClick() {
        presenter.showCardList();
    }

    @Override
    public void onError(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onViewCreated, so presenter.onRefresh is
        // called each time the screen returns.
        presenter.onRefresh();
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        AnalyticsHelper.trackAction(getApp().getBaseContext(), getString(R.string.sub_category_account_notification),
                getString(R.string.sub_sub_category_save_account_notifications), getString(R.string.empty));
        presenter.showEmptyState();
    }

    @OnClick(R.id.tv_select_diff_account)
    void onSelectDifferentAccount() {
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_account_selector),
                getString(R.string.sub_sub_category_account_selector), getString(R.string.empty),
                getString(R.string.page_name_account_selector));
        presenter.showLoader();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already run, so the presenter and bound views exist here.
        presenter.showRetry();
        showStep(R.string.ua_screen_account_notification);
        trackPageView();
    }

    @Override
    public void onDismiss() {
        presenter.onBackPressed();
    }

    @Override
    public void setVisible(Boolean visible) {
        if (getActivity() != null) {
            // RESULT_OK is set whenever an activity is attached, even when visible is false; only
            // true stores the success flag and finishes.
            getActivity().setResult(Activity.RESULT_OK);
            if (visible) {
                AppPreferences.putBoolean2("set_api_success_in_notifications_flow", true);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActionClicked() {
        // OR-ing the flag keeps the existing paint flags; showConfirmation hides the link again.
        tvSelectDifferentAccount.setPaintFlags(tvSelectDifferentAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvSelectDifferentAccount.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        flProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void updateSelection(int i, int count) {
        // Mirrors showRange: positions i to i + count - 1 are announced as removed.
        adapter.notifyItemRangeRemoved(i, count);
    }
}
