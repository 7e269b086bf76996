/*
 * Binds the fragment_maintenance_screen layout, whose root is a RelativeLayout, to six child
 * views: a MaterialButton, a Lottie animation view, three text views and a divider. inflate builds
 * the tree and calls bind, which finds each child by ID and throws naming the first one missing.
 * Several fields are named differently from their IDs; each is noted where it is declared.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.button.MaterialButton;

public final class MaintenanceScreenBinding {
    @NonNull
    public final OpenSansTextView description;

    @NonNull
    public final OpenSansTextView details;

    /**
     * Filled from ID btn_ok.
     */
    @NonNull
    public final MaterialButton okButton;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from ID vDivider.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Filled from ID tvTitle, so search the layout for that ID rather than the field name.
     */
    @NonNull
    public final OpenSansTextView warningDescription;

    /**
     * Filled from ID ivWarning. As a LottieAnimationView, it can play animations as well as show
     * images.
     */
    @NonNull
    public final LottieAnimationView warningImage;

    /**
     * The parameters run button, image, three text views, then divider, matching the lookup order
     * in bind rather than the field order. Three are OpenSansTextView, so swapping them would
     * compile unnoticed.
     */
    private MaintenanceScreenBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialButton okButton, @NonNull LottieAnimationView warningImage,
            @NonNull OpenSansTextView description, @NonNull OpenSansTextView details,
            @NonNull OpenSansTextView warningDescription, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.warningImage = warningImage;
        this.description = description;
        this.details = details;
        this.warningDescription = warningDescription;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaintenanceScreenBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups follow alphabetical order of ID, from btn_ok to vDivider. That order decides
        // which missing view is named when several are absent.
        missingId: {
            id = R.id.btn_ok;
            MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.ivWarning;
            LottieAnimationView warningImage = ViewBindings.findChildViewById(rootView, id);
            if (warningImage == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            OpenSansTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvDetails;
            OpenSansTextView details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            OpenSansTextView warningDescription = ViewBindings.findChildViewById(rootView, id);
            if (warningDescription == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The RelativeLayout cast comes only after all six lookups. A root of the wrong type
            // that still holds these children therefore fails here with ClassCastException, not
            // with the missing-view message.
            return new MaintenanceScreenBinding((RelativeLayout) rootView, okButton,
                    warningImage, description, details, warningDescription, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MaintenanceScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent can still supply layout parameters, then adds the root
        // itself. Passing attachToParent as true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_maintenance_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
