/*
 * Binds the fragment_setup_account_access_confirmation_layout layout, rooted at a
 * ConstraintLayout, to a button, an image view and three text views. inflate creates the tree and
 * finishes with bind, which resolves every child by ID or throws naming the first one missing. The
 * returned object keeps final references to those views, and getRoot returns the layout's root for
 * the caller to display or attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class SetupAccessConfirmationBinding {
    /**
     * Filled from ID btnNext. It is typed as the framework Button, so the view with that ID must
     * be a Button or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button nextButton;

    @NonNull
    public final AppCompatImageView confirmationIcon;

    @NonNull
    public final OpenSansTextView confirmationDescription;

    @NonNull
    public final OpenSansTextView confirmationTitle;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from ID tvSecondaryDesc. The field name spells out Description where the ID ends in
     * Desc.
     */
    @NonNull
    public final OpenSansTextView secondaryDescription;

    /**
     * The button and image arguments have distinct types, but the last three are all
     * OpenSansTextView. Their order must match the call in bind, or titles and descriptions would
     * be swapped without a compile error.
     */
    private SetupAccessConfirmationBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button nextButton, @NonNull AppCompatImageView confirmationIcon,
            @NonNull OpenSansTextView confirmationDescription,
            @NonNull OpenSansTextView confirmationTitle,
            @NonNull OpenSansTextView secondaryDescription) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.confirmationIcon = confirmationIcon;
        this.confirmationDescription = confirmationDescription;
        this.confirmationTitle = confirmationTitle;
        this.secondaryDescription = secondaryDescription;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupAccessConfirmationBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.btnNext;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // Filled into confirmationIcon. An AppCompatImageView field accepts any view of that
            // class or its subclasses.
            id = R.id.ivConfirmation;
             AppCompatImageView confirmationIcon = ViewBindings.findChildViewById(rootView, id);
            if (confirmationIcon == null) {
                break missingId;
            }

            id = R.id.tvConfirmationDescription;
            OpenSansTextView confirmationDescription = ViewBindings.findChildViewById(rootView, id);
            if (confirmationDescription == null) {
                break missingId;
            }

            id = R.id.tvConfirmationTitle;
            OpenSansTextView confirmationTitle = ViewBindings.findChildViewById(rootView, id);
            if (confirmationTitle == null) {
                break missingId;
            }

            id = R.id.tvSecondaryDesc;
            OpenSansTextView secondaryDescription = ViewBindings.findChildViewById(rootView, id);
            if (secondaryDescription == null) {
                break missingId;
            }

            return new SetupAccessConfirmationBinding((ConstraintLayout) rootView, nextButton,
                    confirmationIcon, confirmationDescription, confirmationTitle,
                    secondaryDescription);
        }
        // Reached only via a break. For example, a missing tvConfirmationTitle leaves id at
        // R.id.tvConfirmationTitle, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SetupAccessConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent can still supply layout parameters, then attaches
        // manually. attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setup_account_access_confirmation_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
