/*
 * Binds one row of a more-options list: an option icon, a right arrow, two text views and a nested
 * OpenSansTextBinding for the included statusView. inflate builds the row from
 * more_options_list_item and passes it to bind. bind casts the root first, then resolves each
 * child by id in order, and throws a NullPointerException naming the first one that is absent. The
 * row's root ConstraintLayout is exposed twice, through getRoot and through clOption.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MoreOptionsItemBinding {
    /**
     * Always the same instance as root, because bind passes the one cast root for both constructor
     * slots.
     */
    @NonNull
    public final ConstraintLayout clOption;
    @NonNull
    public final AppCompatImageView ivArrowRight;
    @NonNull
    public final AppCompatImageView ivOption;
    /**
     * A nested binding built from the view found under R.id.statusView, not a view itself.
     */
    @NonNull
    public final OpenSansTextBinding statusView;
    @NonNull
    public final OpenSansTextView tvAutoPayStatus;
    @NonNull
    public final OpenSansTextView tvOptionType;
    @NonNull
    private final ConstraintLayout root;

    private MoreOptionsItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clOption, @NonNull AppCompatImageView ivArrowRight, @NonNull AppCompatImageView ivOption, @NonNull OpenSansTextBinding statusView, @NonNull OpenSansTextView tvAutoPayStatus, @NonNull OpenSansTextView tvOptionType) {
        this.root = root;
        this.clOption = clOption;
        this.ivArrowRight = ivArrowRight;
        this.ivOption = ivOption;
        this.statusView = statusView;
        this.tvAutoPayStatus = tvAutoPayStatus;
        this.tvOptionType = tvOptionType;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MoreOptionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.more_options_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreOptionsItemBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup. A root that is not a ConstraintLayout therefore fails
        // at once with a ClassCastException, whether or not its children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id = R.id.ivArrowRight;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivArrowRight);
        if (appCompatImageView != null) {
            id = R.id.ivOption;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivOption);
            if (appCompatImageView2 != null) {
                id = R.id.statusView;
                // The lookup is untyped because the found view is passed to
                // OpenSansTextBinding.bind rather than stored. An exception from that nested bind
                // passes out of this method as is.
                View statusRoot = ViewBindings.findChildViewById(rootView, R.id.statusView);
                if (statusRoot != null) {
                    OpenSansTextBinding bind = OpenSansTextBinding.bind(statusRoot);
                    id = R.id.tvAutoPayStatus;
                    OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvAutoPayStatus);
                    if (openSansTextView != null) {
                        id = R.id.tvOptionType;
                        OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvOptionType);
                        if (openSansTextView2 != null) {
                            // constraintLayout fills both the root and the clOption slots. The two
                            // image views are passed as ivArrowRight, then ivOption, matching the
                            // parameter order.
                            return new MoreOptionsItemBinding(constraintLayout, constraintLayout, appCompatImageView, appCompatImageView2, bind, openSansTextView, openSansTextView2);
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. If ivOption is absent, for example, id is
        // R.id.ivOption and the message names it through getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
