/*
 * Shows PasscodeState values as due-date picker rows inflated from item_payment_due_date_picker.
 * Every holder gets the same DateChangeListener. Binding passes the position, the value and the
 * row view to setupItem.
 */
package app.services.paymentdue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.services.adapter.viewholders.PaymentDueDateViewHolder;

import java.util.List;

import widget.PasscodeState;

public class PaymentDueDateAdapter extends RecyclerView.Adapter<PaymentDueDateViewHolder> {

    private List<PasscodeState> dates;
    private PaymentDueDateViewHolder.DateChangeListener listener;

    public PaymentDueDateAdapter(PaymentDueDateViewHolder.DateChangeListener listener,
                                 List<PasscodeState> dates) {
        this.listener = listener;
        this.dates = dates;
    }

    @Override public void onBindViewHolder(PaymentDueDateViewHolder holder, int position) {
        holder.setupItem(position, dates.get(position), holder.itemView);
    }

    @Override public PaymentDueDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_due_date_picker, parent, false);
        return new PaymentDueDateViewHolder(view, listener);
    }

    @Override public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder never reads from a null
        // list. Otherwise the count is the list size, so 28 entries give 28 rows.
        return (dates != null && !dates.isEmpty()) ? dates.size() : 0;
    }
}
