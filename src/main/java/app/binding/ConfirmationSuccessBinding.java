/*
 * Binds a confirmation success layout to typed fields: an OK control, an animated Lottie icon, a
 * title and two description lines. inflate creates the layout and calls bind. bind resolves the
 * five children under the root in a fixed order. The first one not found aborts with an exception
 * naming its id, so a partially filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ConfirmationSuccessBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from btnOK but typed as OpenSansTextView. The layout must declare that class, or a
     * subclass of it, at that id, or bind fails with ClassCastException.
     */
    @NonNull
    public final OpenSansTextView okButton;

    @NonNull
    public final LottieAnimationView icon;

    @NonNull
    public final OpenSansTextView description;

    @NonNull
    public final OpenSansTextView descriptionTwo;

    @NonNull
    public final OpenSansTextView title;

    private ConfirmationSuccessBinding(@NonNull ConstraintLayout rootView,
            @NonNull OpenSansTextView okButton, @NonNull LottieAnimationView icon,
            @NonNull OpenSansTextView description, @NonNull OpenSansTextView descriptionTwo,
            @NonNull OpenSansTextView title) {
        this.rootView = rootView;
        this.okButton = okButton;
        this.icon = icon;
        this.description = description;
        this.descriptionTwo = descriptionTwo;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmationSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added afterwards only if requested, so one code path
        // serves both attached and unattached use. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_confirmation_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order btnOK, ivIcon, tvDesc, tvDescTwo, tvTitle. If ivIcon and tvTitle
     * are both absent, only ivIcon is reported, because the first break ends the search.
     */
    @NonNull
    public static ConfirmationSuccessBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.btnOK;
            OpenSansTextView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            LottieAnimationView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            OpenSansTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvDescTwo;
            OpenSansTextView descriptionTwo = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTwo == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            OpenSansTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after every child lookup has
            // succeeded.
            return new ConfirmationSuccessBinding((ConstraintLayout) rootView, okButton, icon,
                    description, descriptionTwo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
