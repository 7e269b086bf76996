/*
 * Runs the pay-bill confirm screen. It shows a RecyclerView of rows from the presenter, a submit
 * button and several two-action dialogs, all driven by PaymentConfirmAndPayPresenter through the
 * PaymentConfirmView callbacks. onViewCreated creates the presenter and restores it from the
 * fragment arguments, and only then builds the adapter over presenter.getItems(). The presenter
 * and adapter therefore share one list, and the presenter reports each change to it through the
 * onItems and onItemChanged callbacks or onDataChanged. Results from launched activities and from
 * the date screen come back through onActivityResult and go on to the presenter, and dialog
 * callbacks either call back into the presenter or navigate.
 */
package com.raldevan.mobile.phase2.paybill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.base.models.body.yodlee.Account;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.adapter.PayBillAdapter;
import com.raldevan.mobile.phase2.paybill.presenter.PaymentConfirmAndPayPresenter;
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen;
import com.raldevan.mobile.phase3.paybill.fragments.PayBillHomeFragment;
import com.raldevan.mobile.phase3.paybill.fragments.PaymentPreviewFragment;
import com.raldevan.mobile.phase3.paybill.fragments.SelectPaymentDateFragment2;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.FragmentHelper;

import account.PaymentConfirmPresenter;
import account.PaymentConfirmView;

import app.dialog2.TwoActionConfirmationDialog;

import app.ui.listener.ValueListener;

import app.dialog3.ConfirmationDialogModel;

public class PaymentConfirmAndPayFragment extends BaseWebFragment implements PaymentConfirmView {
    /**
     * Created in onViewCreated, so every callback that dereferences it assumes the view has been
     * created; it is detached in onDestroyView but the field is not cleared.
     */
    private PaymentConfirmPresenter presenter;
    private PayBillAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Filled by bindViews through the view binding class and set back to null when that binding is
     * unbound.
     */
    @BindView(R.id.rv_pay_bill)
    RecyclerView rvPayBill;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * The arguments carry the state that onViewCreated hands to presenter.onRestoreState.
     */
    public static PaymentConfirmAndPayFragment newInstance(Bundle bundle) {
        PaymentConfirmAndPayFragment fragment = new PaymentConfirmAndPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter must already have changed the shared list; for example (3, 2) tells the
     * adapter that new rows now sit at positions 3 and 4.
     */
    @Override
    public void onItemsInserted(final int startPosition, final int itemCount) {
        adapter.notifyItemRangeInserted(startPosition, itemCount);
    }

    @Override
    public void onItemsRemoved(final int startPosition, final int itemCount) {
        adapter.notifyItemRangeRemoved(startPosition, itemCount);
    }

    @Override
    public void onItemChanged(final int position) {
        // RecyclerView throws IllegalStateException if notified while computing a layout, so the
        // change is dropped then rather than deferred, and the row refreshes only on a later
        // notify or rebind.
        if (!rvPayBill.isComputingLayout()) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void openWebPage(String url, String title) {
        // Request code 14 is the value the presenter will see in onActivityResult if this page
        // reports a result.
        openWebPageForResult(url, title, 14);
    }

    @Override
    public void onDataChanged() {
        // Rebinds every row with no range animation, for changes not described as inserts,
        // removals or single-item updates.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStep(final int step) {
        // Tracks the screen through the host.
        super.showStep(step);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // super runs first, then the presenter gets the same request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_payment_confirm_and_pay, container, false);
        // rvPayBill and btnSubmit stay null and the submit click is unwired until this runs.
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the presenter is detached while the views still
        // exist.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        openSettings();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        // The click is recorded in analytics before the presenter handles it.
        trackPayBillAction(getString(R.string.sub_subcategory_clicked_confirm_and_submit));
        openSettings();
        presenter.onSubmitButtonClick();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter must exist and restore its state before setupRecyclerView
        // reads presenter.getItems(), and the page view is tracked only after the list is in
        // place.
        presenter = new PaymentConfirmAndPayPresenter(getApp(), this);
        presenter.onRestoreState(getArguments());
        setupRecyclerView();
        presenter.trackPageView();
    }

    private void setupRecyclerView() {
        // The adapter receives the presenter's own list, so the range notifications above describe
        // changes the presenter made to that same list.
        adapter = new PayBillAdapter(presenter.getItems(), presenter);
        // Kept in a field because scrollToPosition starts its smooth scroll through it.
        layoutManager = new LinearLayoutManager(getContext());
        rvPayBill.setLayoutManager(layoutManager);
        rvPayBill.setAdapter(adapter);
    }

    @Override
    public void showWarningDialog(ConfirmationDialogModel confirmationDialogModel) {
        // Warnings and errors use the same dialog, whose onPositionReset callback reloads through
        // presenter.onLoad.
        showConfirmationDialog(confirmationDialogModel);
    }

    @Override
    public void showErrorDialog(ConfirmationDialogModel confirmationDialogModel) {
        showConfirmationDialog(confirmationDialogModel);
    }

    @Override
    public void startActivity(Intent intent) {
        launchActivity(intent);
    }

    private void showConfirmationDialog(final ConfirmationDialogModel confirmationDialogModel) {
        // onPositionChanged does nothing here; only onPositionReset reacts, by asking the
        // presenter to load again.
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPositionReset(int position) {
                presenter.onLoad();
            }
        }).showDialog();
    }

    @Override
    public void showPaymentPreview(Bundle bundle) {
        PaymentPreviewFragment preview = PaymentPreviewFragment.newInstance(bundle);
        // Added to the back stack in layout_container under the review page title tag, so back
        // returns to this screen.
        FragmentHelper.addFragmentWithTagToBackStack(getHostActivity(), R.id.layout_container, preview, getString(R.string.payment_review_submit_page_title));
    }

    @Override
    public void enableContinueButton() {
        // Text, clickable, activated and enabled are set together; disableSubmitButton reverses
        // the same four.
        btnSubmit.setText(getString(R.string.text_continue));
        btnSubmit.setClickable(true);
        btnSubmit.setActivated(true);
        btnSubmit.setEnabled(true);
    }

    @Override
    public void popToPayBillHome() {
        // Pops as many entries as the back stack holds right now, for example all 3 when the count
        // is 3, then adds PayBillHomeFragment under the pay_bill tag; the host must be an attached
        // AppCompatActivity or the cast fails.
        FragmentHelper.popBackStackCount((AppCompatActivity) getActivity(), ((AppCompatActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount());
        FragmentHelper.addFragmentWithTagIfNotSaved((AppCompatActivity) getActivity(), R.id.layout_container, PayBillHomeFragment.newInstance(new Bundle()), getString(R.string.pay_bill));
    }

    @Override
    public void showNoBankAccountDialog(ConfirmationDialogModel confirmationDialogModel) {
        // Logged before the dialog appears, so the error is recorded whichever option the user
        // takes.
        AnalyticsHelper.trackPaymentError(getContext(), presenter.getScreenTitle(), getString(R.string.no_bank_account_on_file_error_message));
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
                // onPositionChanged only logs the not-now choice, and the dialog has no further
                // effect.
                AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_pay_bill_2), getString(R.string.sub_sub_category_add_bank_alert),
                        getString(R.string.sub_sub_category_clicked_not_now));
            }

            @Override
            public void onPositionReset(int position) {
                // The add-bank choice is logged first, and then presenter.onDismiss takes over.
                AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_pay_bill_2), getString(R.string.sub_sub_category_add_bank_alert),
                        getString(R.string.sub_sub_sub_category_click_add_bank));
                presenter.onDismiss();
            }
        }).showDialog();
    }

    @Override
    public void showAddBankDialog(ConfirmationDialogModel confirmationDialogModel) {
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPositionReset(int position) {
                // Only onPositionReset acts; onPositionChanged leaves the dialog with no effect.
                presenter.openAddUpdateBankPage();
            }
        }).showDialog();
    }

    @Override
    public void openPaymentDateSelection(Bundle bundle) {
        // Analytics and openSettings run before the date screen is built.
        trackPayBillAction(getString(R.string.sub_sub_category_clicked_date_tapping_cell));
        openSettings();
        Fragment selectPaymentDateFragment = SelectPaymentDateFragment2.Companion.newInstance(bundle);
        // Makes this fragment the target with request code 401, so a result sent back through the
        // target-fragment mechanism reaches this onActivityResult and then the presenter.
        selectPaymentDateFragment.setTargetFragment(this, 401);
        FragmentHelper.addFragmentWithTagToBackStack(getHostActivity(), R.id.layout_container, selectPaymentDateFragment, getString(R.string.select_payment_date_title));
    }

    @Override
    public void showSuccessDialog(ConfirmationDialogModel confirmationDialogModel) {
        // When detached nothing is shown, because the dialog needs the host activity.
        if (getActivity() != null) {
            new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
                @Override
                public void onPositionChanged(int position) {
                    // Checked again inside the callback because the fragment can be detached while
                    // the dialog is open.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onPositionReset(int position) {
                    // onPositionReset leaves for onboarding with the reference extra, while
                    // onPositionChanged finishes the host.
                    navigateToOnBoardingWithReference();
                }
            }).showDialog();
        }
    }

    @Override
    public void showSessionExpiredDialog(ConfirmationDialogModel confirmationDialogModel) {
        if (getActivity() != null) {
            new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
                @Override
                public void onPositionChanged(int position) {
                }

                @Override
                public void onPositionReset(int position) {
                    // onPositionReset sends the user to onboarding, clearing the activities above
                    // it.
                    navigateToOnBoarding();
                }
            }).showDialog();
        }
    }

    public void showDiscardDialog(ConfirmationDialogModel confirmationDialogModel) {
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPositionReset(int position) {
                // On onPositionReset the host's whole back stack is popped.
                FragmentHelper.popAllBackStack(getHostActivity());
            }
        }).showDialog();
    }

    @Override
    public void showRetryDialog(ConfirmationDialogModel confirmationDialogModel) {
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPositionReset(int position) {
                // onPositionReset only calls hideLoading7, and onPositionChanged does nothing.
                hideLoading7();
            }
        }).showDialog();
    }

    @Override
    public void showUpdateAccountDialog(final ConfirmationDialogModel confirmationDialogModel, final Account account, final Boolean isVerification) {
        if (getActivity() != null) {
            new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
                @Override
                public void onPositionChanged(int position) {
                }

                @Override
                public void onPositionReset(int position) {
                    // true opens bank verification and false opens account update; the Boolean is
                    // unboxed here, so a null value throws NullPointerException.
                    if (isVerification) {
                        presenter.openBankAccountVerification(account);
                    } else {
                        presenter.openAccountUpdate(account);
                    }
                }
            }).showDialog();
        }
    }

    /**
     * Does nothing when detached; otherwise it starts OnBoardingScreen with
     * FLAG_ACTIVITY_CLEAR_TOP and then finishes the host activity.
     */
    private void navigateToOnBoarding() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), OnBoardingScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This startActivity is the override above, so the launch goes through launchActivity.
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void navigateToOnBoardingWithReference() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), OnBoardingScreen.class);
            // Unlike navigateToOnBoarding, this adds the branch_deep_link_reference_id extra for
            // OnBoardingScreen.
            intent.putExtra("branch_deep_link_reference_id", "24");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void launchForResult(Intent intent, final int requestCode) {
        // Fragment.startActivityForResult sends the result to this fragment's onActivityResult,
        // which passes it to the presenter.
        startActivityForResult(intent, requestCode);
    }

    private void trackPayBillAction(String subSubSubCategory) {
        // Uses the pay-bill category and an empty last level; callers supply the middle level.
        AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_pay_bill_2), subSubSubCategory,
                getString(R.string.empty));
    }

    @Override
    public void disableSubmitButton() {
        // Mirrors enableContinueButton, but the label switches to next instead of continue.
        btnSubmit.setClickable(false);
        btnSubmit.setActivated(false);
        btnSubmit.setEnabled(false);
        btnSubmit.setText(getString(R.string.next));
    }

    @Override
    public void showNoticeDialog(ConfirmationDialogModel confirmationDialogModel) {
        // Both callbacks are empty, so either choice only closes the dialog.
        new TwoActionConfirmationDialog(TwoActionConfirmationDialog.createView(getBaseActivityContext()), getHostActivity(), confirmationDialogModel, new ValueListener() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onPositionReset(int position) {
            }
        }).showDialog();
    }

    @Override
    public void scrollToPosition(int position) {
        // Scrolls so that the target item is aligned to the top of the list.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity().getApplicationContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        // The scroll runs 200 ms later on the main thread rather than during this call;
        // getActivity() must be non-null when the scroller is built, and layoutManager must
        // already be set.
        new Handler(Looper.getMainLooper()).postDelayed(() -> smoothScrollTo(smoothScroller), 200);
    }

    private void smoothScrollTo(RecyclerView.SmoothScroller smoothScroller) {
        layoutManager.startSmoothScroll(smoothScroller);
    }
}
