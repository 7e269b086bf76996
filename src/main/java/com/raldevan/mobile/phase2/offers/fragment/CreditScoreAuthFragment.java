/*
 * Shows a credit score authorization text with agree and cancel actions. onCreateView binds views
 * and creates the presenter. onViewCreated then passes it the arguments, fills the description
 * from an HTML string resource, and reports the step and page. Agree asks the presenter to save
 * settings, and the presenter calls back to show or hide the layout or to finish with the priority
 * card. Cancel goes back or finishes, depending on the host activity.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import contracts.CreditScoreAuthPresenter;
import contracts.CreditScoreAuthView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.account.fragment.BaseAccountFragment;
import com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollActivity;
import com.raldevan.mobile.phase2.offers.model.TinyCard;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.offers3.CreditScoreAuthPresenterImpl;

public class CreditScoreAuthFragment extends BaseAccountFragment implements CreditScoreAuthView {

    @BindView(R.id.text_credit_score_auth) OpenSansTextView textCreditScoreAuth;
    @BindView(R.id.text_i_agree) OpenSansTextView textIAgree;
    @BindView(R.id.text_cancel) OpenSansTextView textCancel;
    @BindView(R.id.fl_progress_layout) FrameLayout flProgressBar;
    @BindView(R.id.layout_auth) RelativeLayout layoutAuth;
    private CreditScoreAuthPresenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        // Only defers to the base class.
        super.onAttach(context);
    }

    private void loadAuthText() {
        // The string resource is parsed as HTML so its markup shows as styled text.
        textCreditScoreAuth.setText(AppUtils.parseHtml(getString(R.string.html_credit_score_auth_desc)));
    }

    @OnClick(R.id.text_i_agree)
    public void onIAgree() {
        presenter.saveSettings();
    }

    @OnClick(R.id.text_cancel)
    public void onCancel() {
        // Inside a BaseHomeNavigationScreen, cancel acts like the back key and the host handles
        // it; any other attached host is finished outright.
        if (getActivity() instanceof BaseHomeNavigationScreen) {
            getActivity().onBackPressed();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showAuthLayout() {
        layoutAuth.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAuthLayout() {
        layoutAuth.setVisibility(View.GONE);
    }

    @Override
    public void finishWithCard() {

        // Sent back under "tiny card", with "IS_TO_SHOW_BANNER" set to true.
        TinyCard card = CardUtils.getPriorityTinyCard();

        Bundle bundle = new Bundle();
        bundle.putParcelable("tiny card", card);
        bundle.putBoolean("IS_TO_SHOW_BANNER", true);
        // Only a CreditScoreEnrollActivity host receives the result and is finished; in any other
        // host this method sets nothing and leaves the screen open.
        if (getActivity() instanceof CreditScoreEnrollActivity) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_score_auth, container, false);
        bindViews(view);
        presenter = new CreditScoreAuthPresenterImpl(getApp(), this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter was created in onCreateView, which runs first, and it gets the arguments
        // before the text and tracking steps.
        presenter.loadArguments(getArguments());
        loadAuthText();
        showStep(R.string.ua_credit_score_authorization);
        showAlertDialog(getString(R.string.category),
                getString(R.string.sub_category_credit_score),
                getString(R.string.sub_subcategory_authorization),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_credit_score_auth));
    }

    @Override
    public void onDestroyView() {
        // The null check means only the first destroy reaches the presenter.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroyView();
    }
}
