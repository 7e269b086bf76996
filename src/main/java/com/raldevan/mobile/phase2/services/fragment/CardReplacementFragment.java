/*
 * Runs the replacement-card request screen. When its view is created it binds views, creates a
 * ReplacementCardPresenter and asks it whether the card chosen in CardUtils is eligible. The
 * presenter answers through showEligibleState, showIneligible or showRecentlyRequested, and each
 * one reveals a container and sets its text. Tapping submit logs an analytics action and opens a
 * confirmation dialog. Confirming blocks further submit clicks and asks the presenter for the
 * replacement, and showReplacementConfirmed then opens a prompt whose OK backs out. Taps on call
 * links inside the messages pass through ClickTracer wrappers to the presenter, and the presenter
 * also drives the phone-call permission flow.
 */
package com.raldevan.mobile.phase2.services.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.contract.CardReplacementPresenter;
import app.settings.contract.CardReplacementView;

import app.settings.presenter.ReplacementCardPresenter;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import tracing.ClickTracer;

public class CardReplacementFragment extends BaseWebFragment implements CardReplacementView {

    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.tv_bad_message_part_1)
    TextView tvBadMessagePart1;

    @BindView(R.id.tv_bad_message_part_2)
    TextView tvBadMessagePart2;

    @BindView(R.id.ll_bad_container)
    LinearLayout llBadContainer;

    @BindView(R.id.rl_good_container)
    RelativeLayout rlGoodContainer;

    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressBar;

    @BindView(R.id.tv_submit)
    OpenSansTextView tvSubmit;

    @BindView(R.id.tv_confirm_request)
    OpenSansTextView tvConfirmRequest;

    /**
     * Exists from onCreateView until onDestroyView and is null outside that window.
     */
    private CardReplacementPresenter presenter;
    /**
     * Saved by loadCard so that a later confirmation requests the same card that was checked.
     */
    private Card selectedCard;
    /**
     * Only showEligibleState sets this; it is the base text for the confirmation dialog.
     */
    private String message;

    public CardReplacementFragment() {

    }

    public static CardReplacementFragment newInstance() {
        return new CardReplacementFragment();
    }

    private void createPresenter() {
        // getApp() has to be usable here because this runs from onCreateView.
        presenter = new ReplacementCardPresenter(getApp(), this);
    }

    // Each click handler runs between the tracer's enter and exit calls.
    private static void traceRecentlyRequestedClick(CardReplacementFragment fragment, View view) {
        ClickTracer.onClickEnter(view);
        try {
            fragment.onRecentlyRequestedAction(view);
            ClickTracer.onClickExit();
        } catch (Throwable e) {
            // Exit is called on both paths, and the original error is rethrown. Rethrowing a
            // Throwable needs no throws clause because the try body throws no checked exceptions.
            ClickTracer.onClickExit();
            throw e;
        }
    }

    private static void traceIneligibleClick(CardReplacementFragment fragment, View view) {
        // Same enter/exit pattern for the ineligible-state call link.
        ClickTracer.onClickEnter(view);
        try {
            fragment.onIneligibleAction(view);
            ClickTracer.onClickExit();
        } catch (Throwable e) {
            ClickTracer.onClickExit();
            throw e;
        }
    }

    private static void traceEligibleClick(CardReplacementFragment fragment, View view) {
        // Same enter/exit pattern for the eligible-state message link.
        ClickTracer.onClickEnter(view);
        try {
            fragment.onEligibleAction(view);
            ClickTracer.onClickExit();
        } catch (Throwable e) {
            ClickTracer.onClickExit();
            throw e;
        }
    }

    private void onRecentlyRequestedAction(View view) {
        // All three states end in the same presenter call; the view argument is ignored.
        presenter.onCallCardClicked();
    }

    private void onIneligibleAction(View view) {
        presenter.onCallCardClicked();
    }

    private void onEligibleAction(View view) {
        presenter.onCallCardClicked();
    }

    private void loadCard() {
        selectedCard = CardUtils.getSelectedCard();
        // Whatever the presenter decides comes back through one of the show* callbacks.
        presenter.checkEligibility(selectedCard);
    }

    private void showReplacementConfirmation() {
        // This local shadows the message field; the presenter builds the dialog text from the
        // field's saved value.
        String message = presenter.getConfirmationMessage(this.message);
        DialogUtil.INSTANCE.showConfirmDialog(getActivity(), getString(R.string.title_replacement_confirmation), message, getString(R.string.action_title_yes_send),
                getString(R.string.action_title_dont_send), false, new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Clicks are blocked before the request so a second tap cannot send a
                        // duplicate; setSubmitClickable(true) is the only shown way to allow them
                        // again.
                        setSubmitClickable(false);
                        presenter.requestReplacement(selectedCard);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public boolean shouldShowCallPermissionRationale() {
        // Android returns true only when the user has already refused and has not asked not to be
        // asked again.
        return shouldShowRequestPermissionRationale(android.Manifest.permission.CALL_PHONE);
    }

    @Override
    public void showEligibleState(final String message) {
        showStep(R.string.ua_settings_pin_request_eligible);
        this.message = message;
        rlGoodContainer.setVisibility(View.VISIBLE);
        // Activated marks the enabled look; clickability is left at its current value.
        tvSubmit.setActivated(true);
        // Taps on the link in the message go through the traced eligible handler.
        AppUtils.setCardLostText(getContext(), tvMessage, message, view -> traceEligibleClick(this, view));
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showReplacementConfirmed(String message) {
        showStep(R.string.ua_settings_replacement_card_confirmation);
        DialogUtil.INSTANCE.showPromptDialog(getHostActivity(), getString(R.string.confirmation_replacement_card), message, getString(R.string.ok), null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // OK closes the screen through the host activity's back handling.
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void showIneligible() {
        showStep(R.string.ua_settings_replacement_card_ineligible);
        // The ineligible container is shown; the good container keeps its layout visibility.
        llBadContainer.setVisibility(View.VISIBLE);
        AppUtils.setSupportPhoneLink(getContext(), tvBadMessagePart1, view -> traceIneligibleClick(this, view));
        tvBadMessagePart2.setText(AppUtils.parseHtml(getString(R.string.your_account_does_not_meet_part2)));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.layout_request_replacement, container, false);
        bindViews(rootView);
        createPresenter();
        // Runs last: it needs the presenter, and the presenter's answer updates views that must
        // already be bound.
        loadCard();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detach comes before clearing the field. After this, click or permission callbacks must
        // not arrive, because presenter is null.
        presenter.onDetach();
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is passed to the presenter without calling super.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.tv_submit)
    void onSubmit() {
        AnalyticsHelper.trackAction(getApp().getApplicationContext(),
                getString(R.string.sub_category_request_replacement_card),
                getString(R.string.sub_sub_category_submit_request),
                getString(R.string.empty));
        // The analytics event is sent first, whether or not the user confirms.
        showReplacementConfirmation();
    }

    @Override
    public void showRecentlyRequested(final String message) {
        showStep(R.string.ua_settings_replacement_card_recently_requested);
        rlGoodContainer.setVisibility(View.VISIBLE);
        // Hides the confirmation text, then fixes submit as a disabled "requested" label, so the
        // recently-requested state cannot submit.
        tvConfirmRequest.setVisibility(View.GONE);
        AppUtils.setCardLostText(getContext(), tvMessage, message, messageClickListener);
        tvSubmit.setText(getString(R.string.requested));
        tvSubmit.setClickable(false);
        tvSubmit.setEnabled(false);
        tvSubmit.setActivated(false);
    }

    /**
     * Built once when the fragment is constructed; the lambda captures this fragment.
     */
    private View.OnClickListener messageClickListener = view -> traceRecentlyRequestedClick(this, view);

    @Override
    public void requestCallPermission() {
        // Uses request code 1, which comes back to onRequestPermissionsResult and from there to
        // the presenter.
        requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
    }

    @Override
    public void setSubmitClickable(boolean isClickable) {
        // Changes only clickability; the enabled and activated states stay as they are.
        tvSubmit.setClickable(isClickable);
    }
}
