/*
 * Binds item_payment_period, whose root is itself the only view, so bind just casts the root and
 * getRoot returns that text view; inflate uses the same inflate-then-optional-attach steps as the
 * other bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PaymentPeriodItemBinding {
    @NonNull
    private final OpenSansTextView root;

    private PaymentPeriodItemBinding(@NonNull OpenSansTextView root) {
        this.root = root;
    }

    @NonNull
    public static PaymentPeriodItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_payment_period, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PaymentPeriodItemBinding.bind(root);
    }

    @NonNull
    public static PaymentPeriodItemBinding bind(@NonNull View rootView) {
        // The explicit check is needed because casting null succeeds in Java, so without it a null
        // rootView would be stored as root.
        if (rootView == null) throw new NullPointerException("rootView");
        return new PaymentPeriodItemBinding((OpenSansTextView) rootView);
    }

    @NonNull
    public OpenSansTextView getRoot() {
        return root;
    }
}
