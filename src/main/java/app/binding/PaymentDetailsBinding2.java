/*
 * Binds a layout whose root is a LinearLayoutCompat holding five OpenSansTextView children. Only
 * bind creates instances: it looks up each view by ID and throws naming the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PaymentDetailsBinding2 {
    @NonNull
    public final OpenSansTextView customAmountDesc;

    @NonNull
    public final OpenSansTextView payAmt;

    @NonNull
    public final OpenSansTextView payFrom;

    @NonNull
    public final OpenSansTextView payOn;

    @NonNull
    public final OpenSansTextView payTo;

    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * All five text arguments share one type, so this order must match the call in bind exactly.
     * Here payTo comes before payOn, while the fields declare payOn first.
     */
    private PaymentDetailsBinding2(@NonNull LinearLayoutCompat rootView,
            @NonNull OpenSansTextView customAmountDesc, @NonNull OpenSansTextView payAmt,
            @NonNull OpenSansTextView payFrom, @NonNull OpenSansTextView payTo,
            @NonNull OpenSansTextView payOn) {
        this.rootView = rootView;
        this.customAmountDesc = customAmountDesc;
        this.payAmt = payAmt;
        this.payFrom = payFrom;
        this.payTo = payTo;
        this.payOn = payOn;
    }

    @NonNull
    public static PaymentDetailsBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.tvCustomAmountDesc;
            OpenSansTextView customAmountDesc = ViewBindings.findChildViewById(rootView, id);
            if (customAmountDesc == null) {
                break missingId;
            }

            id = R.id.tvPayAmt;
            OpenSansTextView payAmt = ViewBindings.findChildViewById(rootView, id);
            if (payAmt == null) {
                break missingId;
            }

            id = R.id.tvPayFrom;
            OpenSansTextView payFrom = ViewBindings.findChildViewById(rootView, id);
            if (payFrom == null) {
                break missingId;
            }

            id = R.id.tvPayTo;
            OpenSansTextView payTo = ViewBindings.findChildViewById(rootView, id);
            if (payTo == null) {
                break missingId;
            }

            // The ID is tvPayon with a lowercase o, while the field is payOn.
            id = R.id.tvPayon;
            OpenSansTextView payOn = ViewBindings.findChildViewById(rootView, id);
            if (payOn == null) {
                break missingId;
            }

            // The LinearLayoutCompat cast runs only after every lookup succeeds. A root of another
            // type throws ClassCastException here rather than the missing-view exception.
            return new PaymentDetailsBinding2((LinearLayoutCompat) rootView, customAmountDesc,
                    payAmt, payFrom, payTo, payOn);
        }
        // Reached only via a break, with id left at the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
