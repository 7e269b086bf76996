package holders;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.CardStatus;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import listeners.AccountSelectionListener;

/**
 * One card of the account filter list: the card's type and masked number, with a check box when
 * several cards may be picked and a radio button otherwise. A tap hands the row's position to the
 * listener, which updates the checked states and refreshes the list.
 */
public class CardFilterViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final boolean multiSelect;
    private final AccountSelectionListener listener;
    private final OpenSansTextView cardName;
    private final CheckBox cardCheck;
    private final RadioButton cardRadio;

    public CardFilterViewHolder(@NonNull View itemView, Context context, boolean multiSelect,
            AccountSelectionListener listener) {
        super(itemView);
        this.context = context;
        this.multiSelect = multiSelect;
        this.listener = listener;
        cardName = itemView.findViewById(R.id.tvFilterCardName);
        cardCheck = itemView.findViewById(R.id.cbFilterCard);
        cardRadio = itemView.findViewById(R.id.rbFilterCard);
    }

    public void bind(CardStatus status, final int position) {
        String text = status.getText();
        cardName.setText(text != null ? text : AppUtils.formatCardTypeAndNumber(status.getCard()));
        cardCheck.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        cardRadio.setVisibility(multiSelect ? View.GONE : View.VISIBLE);
        cardCheck.setChecked(status.isChecked());
        cardRadio.setChecked(status.isChecked());
        itemView.setSelected(status.isChecked());
        // The check box and radio button only show the state; the row takes the tap.
        cardCheck.setClickable(false);
        cardRadio.setClickable(false);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }
}
