/*
 * Shows an agreement for a CLI offer and collects an agree or do-not-agree answer. onCreateView
 * binds views, creates the presenter only while the activity is alive, and asks it to fetch
 * consent HTML from the arguments. It also reads the card product used for analytics. The
 * presenter calls back into the view methods to show the e-sign document, a decline letter, a
 * do-not-agree prompt or a document to share. Click handlers pass the radio choice, submit and
 * share actions to it. A listener is taken from the host context when it implements
 * CLIAgreementListener and is passed through on submit.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import contracts.CLIAgreementPresenter;
import contracts.CLIAgreementView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;
import app.offers3.CLIAgreementPresenterImpl;
import app.ui.base2.BaseWebFragment;
import listener.CLIAgreementListener;

public class CLIAgreementFragment extends BaseWebFragment implements CLIAgreementView {
    @BindView(R.id.fl_progress_layout) FrameLayout flProgressLayout;
    @BindView(R.id.tv_html_data) OpenSansTextView tvHtml;
    @BindView(R.id.wv_e_sign) WebView wvESign;
    @BindView(R.id.wv_confirmation) WebView wvConfirmation;
    @BindView(R.id.ll_parent_container) LinearLayout llParentContainer;
    @BindView(R.id.rg_agree_disagree) RadioGroup rgAgreeDisagree;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.btn_ok) Button btnOk;
    @BindView(R.id.rv_parent) RelativeLayout rvParent;
    private CLIAgreementPresenter presenter;
    private CLIAgreementListener listener;
    private String cardProductForCli;

    public static CLIAgreementFragment newInstance(Bundle bundle) {
        CLIAgreementFragment fragment = new CLIAgreementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends a page view only when a context exists and a non-empty card product was read from the
     * arguments; otherwise the event is dropped without notice.
     */
    private void trackPageView(String subCategory, String subSubCategory, String pageName) {
        if (getContext() != null && cardProductForCli != null && !cardProductForCli.isEmpty()) {
            AnalyticsHelper.trackProductState(getContext(),
                    getString(R.string.category),
                    subCategory,
                    subSubCategory,
                    getString(R.string.sub_sub_subcategory_empty),
                    pageName,
                    cardProductForCli);
        }
    }

    @Override
    public void openDocument(String uri) {
        Intent shareIntent = CommonUtils.createShareIntent(uri);
        startActivity(shareIntent);
    }

    @Override
    public void showESignDocument(String html) {
        // Loads inline HTML with no base URL, and the container is made visible only after the
        // document has been handed to the web view.
        wvESign.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        llParentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDoNotAgreeDialog() {
        showStep(R.string.ua_credit_line_increase_esign_do_not_agree);
        trackPageView(getString(R.string.sub_category_credit_line_increase_esign),
                getString(R.string.sub_subcategory_do_not_agree),
                getString(R.string.page_name_credit_line_increase_esign_do_not_agree));
        // The prompt has a single OK action; confirming closes the host activity unless it is
        // already finishing, which ends the flow.
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.confirmation_cli),
                getString(R.string.unable_to_approve_credit_line_increase), getString(R.string.ok),
                null, new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // do nothing
                    }
                });
    }

    @OnClick(R.id.rb_agree)
    void onAgreeRadioClick() {
        // Either radio choice turns on submit; which one was picked is read from the group only
        // when submit is pressed.
        btnSubmit.setActivated(true);
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, listener stays null and that null is passed
        // to the presenter on submit.
        if (context instanceof CLIAgreementListener) {
            listener = (CLIAgreementListener)context;
        }
    }

    @OnClick(R.id.btn_ok)
    void onButtonOk() {
        getActivity().finish();
    }

    @OnClick(R.id.btn_submit)
    void onButtonSubmit() {
        DebugLogger.logDebug("CLIAgreementFragment", "on Submit");
        // Passes the checked id along with the agree button's id so the presenter can compare
        // them; getCheckedRadioButtonId gives -1 when nothing is checked.
        presenter.onConfirmResult(rgAgreeDisagree.getCheckedRadioButtonId(), R.id.rb_agree, getArguments(), listener);
    }

    @Override
    public @Nullable View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_cli_agreement, container, false);
        bindViews(view);
        Bundle bundle = getArguments();
        // When the activity is missing or finishing, presenter stays null and no consent fetch is
        // started.
        if (getActivity() != null && !getActivity().isFinishing()) {
            presenter = new CLIAgreementPresenterImpl(getActivity().getApplication(), this);
            presenter.fetchConsentHtml(bundle);
        }
        // Missing or empty arguments leave cardProductForCli null, which turns off every
        // trackPageView call.
        if (bundle != null && !bundle.isEmpty()) {
            cardProductForCli = bundle.getString("CARD_PRODUCT_FOR_CLI_OFFER");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter first, then drops it, so presenter is null from here on, as in the
        // case where creation skipped it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
        super.onDestroyView();
    }

    @OnClick(R.id.rb_not_agree)
    void onNotAgreeRadioClick() {
        // Same effect as the agree handler; the presenter decides the outcome from the checked id.
        btnSubmit.setActivated(true);
        btnSubmit.setEnabled(true);
    }

    @OnClick({R.id.iv_share, R.id.iv_share_esign})
    void onShareClick() {
        presenter.showAgreement();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cardProductForCli was set in onCreateView, which runs before this, so this first page
        // view can be tracked.
        trackPageView(getString(R.string.subsub_category_credit_line_increase_agreement),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.subsub_category_credit_line_increase_agreement));
    }

    @Override
    public void showDeclineLetter(String html) {
        // Unlike the e-sign view, this uses loadData with no base URL. The decline screen then
        // shows an activated OK button, which finishes the activity, and hides submit.
        wvConfirmation.loadData(html, "text/html", "UTF-8");
        trackPageView(getString(R.string.sub_category_credit_line_increase_decline),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.page_name_credit_line_increase_decline));
        showStep(R.string.ua_credit_line_increase_decline_letter);
        rvParent.setVisibility(View.VISIBLE);
        btnOk.setActivated(true);
        btnSubmit.setVisibility(View.GONE);
    }
}
