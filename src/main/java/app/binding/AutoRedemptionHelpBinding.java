/*
 * Wraps the fragment_auto_redemption_help layout in an object whose final fields hold its five
 * child views, so callers reach them without repeated lookups. inflate builds the view tree and
 * hands its root to bind. bind finds each child by ID and either returns a filled binding or
 * throws naming the first ID it could not find. The references are fixed at construction, so a
 * binding stays tied to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoRedemptionHelpBinding {
    @NonNull
    public final OpenSansTextView description;

    @NonNull
    public final OpenSansTextView points;

    @NonNull
    public final OpenSansTextView question;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final OpenSansTextView subHeading;

    @NonNull
    public final View viewDivider;

    /**
     * Called only from bind, which passes views already checked for null. The argument order
     * differs from the field declaration order, and four arguments share one type, so swapping two
     * of them would still compile.
     */
    private AutoRedemptionHelpBinding(@NonNull ConstraintLayout rootView,
            @NonNull OpenSansTextView description, @NonNull OpenSansTextView subHeading,
            @NonNull OpenSansTextView points, @NonNull OpenSansTextView question,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.description = description;
        this.subHeading = subHeading;
        this.points = points;
        this.question = question;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoRedemptionHelpBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each failed lookup breaks out of this block with id still set to that view's ID. The
        // block ends in a return, so the code after it runs only after a break.
        missingId: {
            id = R.id.tvHelpDescription;
            OpenSansTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.tvHelpSubHeading;
            OpenSansTextView subHeading = ViewBindings.findChildViewById(rootView, id);
            if (subHeading == null) {
                break missingId;
            }

            id = R.id.tvPoints;
            OpenSansTextView points = ViewBindings.findChildViewById(rootView, id);
            if (points == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            OpenSansTextView question = ViewBindings.findChildViewById(rootView, id);
            if (question == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            return new AutoRedemptionHelpBinding((ConstraintLayout) rootView, description,
                    subHeading, points, question, viewDivider);
        }
        // The label and this local can share a name because Java keeps labels in a separate
        // namespace. getResourceName turns the int ID into its package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AutoRedemptionHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent can still supply layout parameters, then
        // attaches the root by hand. Passing attachToParent as true therefore needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_auto_redemption_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
