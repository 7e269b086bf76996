/*
 * Adapts a list of ListItem rows for a RecyclerView on the pay-bill screens. Each row's view type
 * is its getItemType code. onCreateViewHolder maps that code to a layout and a holder, passing the
 * matching listener to each holder. Binding is handed entirely to the holder's setupItem, with the
 * position, the item and the item view. setItems swaps the list without notifying, so a notify
 * call must follow.
 */
package com.raldevan.mobile.phase2.paybill.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.viewholder.PayBillAccountViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PayBillCardViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PayBillDebitCardViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PaymentDateViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PaymentHeaderViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PaymentTermsViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.PaymentTypeViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.SchedulePaymentHeaderViewHolder;
import com.raldevan.mobile.phase2.paybill.viewholder.SchedulePaymentItemViewHolder;

import app.accounts.holders.AddBankAccountViewHolder;
import app.accounts.holders.FeeSummaryViewHolder;
import app.accounts.holders.NoteViewHolder;

import app.payment.CounterListener;
import app.payment.ViewStateListener;

import common.result.BaseViewHolder;
import common.result.ListItem;

import java.util.List;

public class PayBillAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Set only by the ViewStateListener constructor; with the CounterListener constructor it stays
     * null and is passed as null to every holder that takes it.
     */
    private ViewStateListener callback;
    /**
     * Set only by the CounterListener constructor, and only the type 308 holder
     * (SchedulePaymentItemViewHolder) receives it.
     */
    private CounterListener actionListener;
    private List<ListItem> items;

    public PayBillAdapter(@NonNull List<ListItem> items, ViewStateListener callback) {
        this.callback = callback;
        this.items = items;
    }

    public PayBillAdapter(@NonNull List<ListItem> items, CounterListener actionListener) {
        this.items = items;
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder does all binding, so each holder must accept whatever ListItem subtype
        // carries its type code.
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Types 305 and 307 share PaymentTypeViewHolder. Any code without a case, including
        // unknown ones, falls to PaymentTermsViewHolder, so a new type added without a case here
        // shows as terms instead of failing. Every inflate passes parent with attachToRoot false,
        // so the layout params come from the parent and RecyclerView attaches the view itself.
        switch (viewType) {
            case 314:
                return new PayBillAccountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bank_account, parent, false), callback);
            case 305:
            case 307:
                return new PaymentTypeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_method, parent, false), callback);
            case 304:
                return new PaymentHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_header, parent, false), callback);
            case 303:
                return new PaymentDateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_date, parent, false), callback);
            case 301:
                return new PayBillCardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_paybill_card, parent, false), callback);
            case 315:
                return new AddBankAccountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_pay_bill_add_bank_account, parent, false), callback);
            case 310:
                return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_view, parent, false));
            case 309:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_scheduled_payment_header, parent, false);
                return new SchedulePaymentHeaderViewHolder(view);
            case 308:
                return new SchedulePaymentItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_schedule_payment_detail, parent, false), actionListener);
            case 311:
                return new FeeSummaryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_express_payment_fee, parent, false));
            case 312:
                return new PayBillDebitCardViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_debit_card, parent, false), callback);
            default:
                return new PaymentTermsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_payment_terms, parent, false));
        }
    }

    /**
     * Does not notify observers; PayBillDetailFragment.updateItems calls notifyDataSetChanged
     * right after this. The list must be non-null, because getItemCount dereferences it.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items and the switch in onCreateViewHolder must agree: an item returning 308 gets a
        // SchedulePaymentItemViewHolder wired to actionListener, and one returning 999 gets
        // PaymentTermsViewHolder.
        return items.get(position).getItemType();
    }

}
