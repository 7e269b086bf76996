/*
 * Binds a ConstraintLayout tree holding a phone number field. bind requires a CustomEditText with
 * id etPhoneNumber and a CustomTextInputLayout with id tilPhoneNumber, and otherwise throws with
 * the missing id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class PhoneNumberBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CustomEditText etPhoneNumber;

    @NonNull
    public final CustomTextInputLayout tilPhoneNumber;

    private PhoneNumberBinding(@NonNull ConstraintLayout root, @NonNull CustomEditText etPhoneNumber,
            @NonNull CustomTextInputLayout tilPhoneNumber) {
        this.root = root;
        this.etPhoneNumber = etPhoneNumber;
        this.tilPhoneNumber = tilPhoneNumber;
    }

    @NonNull
    public static PhoneNumberBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // The edit text is checked first, so when both views are missing the error names
        // etPhoneNumber. bind does not check that the edit text is nested inside the input layout.
        missingId: {
            id = R.id.etPhoneNumber;
            CustomEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumber == null) {
                break missingId;
            }

            id = R.id.tilPhoneNumber;
            CustomTextInputLayout tilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (tilPhoneNumber == null) {
                break missingId;
            }

            // The cast happens after both lookups, so a root of another type throws a
            // ClassCastException here.
            return new PhoneNumberBinding((ConstraintLayout) rootView, etPhoneNumber,
                    tilPhoneNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
