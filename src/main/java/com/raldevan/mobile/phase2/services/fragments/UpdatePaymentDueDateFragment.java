/*
 * Lets the user pick a new payment due day for the selected card from a seven-column grid and
 * submit it after a confirmation dialog. onCreate builds a PaymentDueDatePresenter with this
 * fragment as its view. onViewCreated binds the views, hands the arguments to the presenter, wires
 * the grid to an adapter over dueDateItems, asks the presenter for the date options and then
 * styles the header with the current due day. The presenter reports back through setDateList,
 * setDateItems, onDueDateUpdated and onNetworkError, and the grid reports taps through
 * onDateSelected and onDateChanged. A successful update shows a prompt whose OK button leaves the
 * screen.
 */
package com.raldevan.mobile.phase2.services.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.services.paymentdue.PaymentDueDateAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import app.settings.contract.ActivityTitleHost;
import app.settings.contract.PaymentDueDateUpdateView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdatePaymentDueDateRequest;
import com.raldevan.mobile.phase2.services.adapter.viewholders.PaymentDueDateViewHolder;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.OpenSansTextView;

import app.settings.presenter.PaymentDueDatePresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.base2.BaseWebFragment;

import app.bank.ui.ActionListener;

import widget.PasscodeState;

public class UpdatePaymentDueDateFragment extends BaseWebFragment implements PaymentDueDateUpdateView, PaymentDueDateViewHolder.DateChangeListener {

    @BindView(R.id.due_date_header_text)
    OpenSansTextView tvDueDateHeader;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.due_dates_recycler_view)
    RecyclerView rvDueDatePicker;
    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgress;
    /**
     * Created in setupDatePicker. setDateItems calls notifyDataSetChanged on it, so a presenter
     * answer that reached setDateItems before setupDatePicker ran would find it null.
     */
    private PaymentDueDateAdapter adapter;
    private List<Integer> dueDateList = new ArrayList<>();
    /**
     * Shared with the adapter by reference. setDateItems refills it in place instead of
     * reassigning the field, so it stays the same list object that was passed to the adapter's
     * constructor.
     */
    private List<PasscodeState> dueDateItems = new ArrayList<>();
    private PaymentDueDatePresenter presenter;
    /**
     * A one-based day of the month, built from the grid position in onDateSelected. It stays -1
     * until a date is picked.
     */
    private int selectedDueDate = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaymentDueDatePresenter(getActivity().getApplication(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_payment_due_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before setupDatePicker and showHeaderText use the recycler view
        // and the header text.
        bindViews(view);
        // Gives the presenter the arguments bundle written by newInstance before the options are
        // generated in setupDatePicker.
        presenter.restoreDateList(getArguments());
        setupDatePicker();
        showHeaderText();
    }

    private void applyDueDates(int[] dueDates) {
        presenter.generateDateOptions(dueDates, dueDateList, getFormattedDueDate());
    }

    private void setupDatePicker() {
        int[] dueDates = getResources().getIntArray(R.array.payment_due_date);
        rvDueDatePicker.setNestedScrollingEnabled(true);
        rvDueDatePicker.setHasFixedSize(true);
        // Seven columns per row, so for example 28 day options fill four rows.
        rvDueDatePicker.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        adapter = new PaymentDueDateAdapter(this, dueDateItems);
        rvDueDatePicker.setAdapter(adapter);
        // Runs after the adapter is attached, because a presenter answer through setDateItems
        // notifies that adapter.
        applyDueDates(dueDates);
    }

    private String getFormattedDueDate() {
        // showHeaderText parses this result with Integer.parseInt, so the pattern must keep it
        // purely numeric.
        return DateUtil.formatWithPattern(presenter.getCurrentDueDate(), "d");
    }

    /**
     * Creates instance of UpdatePaymentDueDateFragment
     *
     * @param dueDateList payment due date options available
     * @return UpdatePaymentDueDateFragment
     */
    public static UpdatePaymentDueDateFragment newInstance(List<Integer> dueDateList) {
        UpdatePaymentDueDateFragment fragment = new UpdatePaymentDueDateFragment();
        Bundle bundle = new Bundle();
        // The cast requires callers to pass an ArrayList. Any other List implementation throws
        // ClassCastException here.
        bundle.putIntegerArrayList("bundle_args_date_list", (ArrayList<Integer>) dueDateList);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showChangeConfirmation() {
        // selectedDueDate is already one-based, so picking grid position 14 shows day 15 with its
        // suffix.
        String message = String.format(getString(R.string.desc_payment_date_confirmation), DateUtil.getDayWithSuffix(selectedDueDate));
        DialogUtil.INSTANCE.showConfirmDialog(getActivity(), getString(R.string.title_payment_date_confirmation), message, getString(R.string.action_title_change), getString(R.string.action_title_no_change), false, new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                submitDueDate();
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
    }

    private void showHeaderText() {
        // Joins the day number and its ordinal suffix, for example "5" and "th". The same text is
        // then searched for in the message to place the bold span.
        String dueDate = String.format("%s%s", getFormattedDueDate(), DateUtil.getDayOrdinalSuffix(getActivity(), Integer.parseInt(getFormattedDueDate())));
        String message = String.format(getString(R.string.change_payment_due_date_header_msg), dueDate);
        // The span needs dueDate to appear in the formatted header, and indexOf takes its first
        // occurrence.
        int startIndex = message.indexOf(dueDate);
        SpannableStringBuilder spannable = new SpannableStringBuilder(message);

        // Used only for styling. Clicks do nothing, and updateDrawState draws the day bold,
        // without underline, in black_42.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Intentionally Blank
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                ds.setUnderlineText(false);
                ds.setColor(getColorCompat(R.color.black_42));
            }
        };
        // Exclusive-exclusive bounds keep text inserted at either edge of the day outside the
        // styling.
        spannable.setSpan(clickableSpan, startIndex, startIndex + dueDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDueDateHeader.setText(spannable);
    }


    private void submitDueDate() {
        // The progress started here is hidden in onNetworkError. The request is sent for whichever
        // card CardCache holds as selected at this moment.
        startProgress();
        String cardId = CardCache.getSelectedCard().getCardId();
        UpdatePaymentDueDateRequest request = new UpdatePaymentDueDateRequest();
        request.setCardId(cardId);
        request.setNewDueDate(selectedDueDate);
        presenter.updatePaymentDueDate(getApp(), request);
    }

    @Override
    public void onDateSelected(int selectedDate) {
        btnSubmit.setEnabled(true);
        btnSubmit.setActivated(true);
        btnSubmit.setClickable(true);
        // Grid positions start at 0 and days start at 1, so position 0 means day 1.
        selectedDueDate = selectedDate + 1;
        // Marks the tapped item before the full refresh, so the adapter redraws it as chosen.
        dueDateItems.get(selectedDate).setVisible(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDateChanged(int position) {
        AnalyticsTracker.trackAction(getActivity(), getString(R.string.sub_category_change_due_date)
                , getString(R.string.sub_sub_category_selected_date), getString(R.string.sub_sub_sub_category_empty));
        // Logs the tap first, then lets the presenter update the selection state inside the shared
        // item list.
        presenter.updateSelection(dueDateItems, position);
    }

    @Override
    public void setDateList(List<Integer> dateList) {
        // Takes the caller's list by reference rather than copying it.
        dueDateList = dateList;
    }

    @Override
    public void setDateItems(List<PasscodeState> dateList) {
        // Clears and refills in place, so the list the adapter was built with receives the new
        // items before the refresh.
        dueDateItems.clear();
        dueDateItems.addAll(dateList);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        AnalyticsTracker.trackAction(getActivity(), getString(R.string.sub_category_change_due_date),
                getString(R.string.sub_sub_category_clicked_submit), getString(R.string.sub_sub_sub_category_empty));
        showChangeConfirmation();
    }

    @Override
    public void onDueDateUpdated() {
        showStep(R.string.ua_settings_payment_due_date_confirmation);
        // Passes the category, subcategory and page-name strings for the confirmation page, in
        // that order.
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_settings),
                getString(R.string.sub_subcategory_payment_due_date),
                getString(R.string.sub_sub_subcategory_confirmation),
                getString(R.string.page_name_payment_due_date_confirmation));
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.confirmation_payment_due_date),
                getString(R.string.dialog_desc_payment_due_date_confirmation), getString(R.string.ok), null, new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // The prompt's only action closes this screen through the activity's back
                        // handling.
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onCancel() {
                        //Intentionally blank
                    }
                });
    }

    @Override
    public void onNetworkError() {
        hideProgressBar();
        // Hides the progress started in submitDueDate before showing the offline error.
        showNoInternetError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the toolbar shows this title again after returning from
        // another screen.
        setScreenTitle(getString(R.string.change_due_data));
    }

    private void setScreenTitle(String title) {
        // A host implementing ActivityTitleHost takes precedence. A host implementing neither
        // interface gets no title.
        if (getActivity() instanceof ActivityTitleHost) {
            ((ActivityTitleHost) getActivity()).setToolbarTitle(title);
        } else if (getActivity() instanceof ActionListener) {
            ((ActionListener) getActivity()).onActionText(title);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy, so any later path that reads the
        // presenter field sees null.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroy();
    }
}
