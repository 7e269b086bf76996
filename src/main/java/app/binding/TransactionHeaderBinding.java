/*
 * Binds a layout whose root is a single OpenSansTextView, with no children to look up. bind checks
 * for null, casts the root and stores it twice, so text and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TransactionHeaderBinding {
    @NonNull
    private final OpenSansTextView rootView;

    @NonNull
    public final OpenSansTextView text;

    private TransactionHeaderBinding(@NonNull OpenSansTextView rootView,
            @NonNull OpenSansTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public OpenSansTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionHeaderBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java. Without this check, a null root would produce a binding
        // whose fields are null despite the @NonNull annotations.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is any other view type.
        OpenSansTextView textView = (OpenSansTextView) rootView;
        return new TransactionHeaderBinding(textView, textView
        );
    }

    @NonNull
    public static TransactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.transaction_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
