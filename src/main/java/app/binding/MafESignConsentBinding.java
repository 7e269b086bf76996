/*
 * Binds R.layout.fragment_maf_e_sign_consent. inflate builds the tree and passes its root to bind,
 * which requires five child views in a fixed order and casts the root to ConstraintLayout. Only
 * when every lookup succeeds is the holder built; the first missing view stops bind with a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MafESignConsentBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * An OpenSansTextView rather than a Button; bind casts to that class, so the layout must
     * declare the same type under btnAgree.
     */
    @NonNull
    public final OpenSansTextView btnAgree;
    /**
     * A ConstraintLayout that bind only locates; it is a separate view from tvReadAndAgree.
     */
    @NonNull
    public final ConstraintLayout clReadAndAgree;
    @NonNull
    public final NestedScrollView svContainer;
    @NonNull
    public final OpenSansTextView tvElectronicSignDesc;
    @NonNull
    public final OpenSansTextView tvReadAndAgree;
    /**
     * Private, so instances come only from bind once each argument is known to be non-null.
     */
    private MafESignConsentBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final OpenSansTextView btnAgree,
            @NonNull final ConstraintLayout clReadAndAgree,
            @NonNull final NestedScrollView svContainer,
            @NonNull final OpenSansTextView tvElectronicSignDesc,
            @NonNull final OpenSansTextView tvReadAndAgree) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.clReadAndAgree = clReadAndAgree;
        this.svContainer = svContainer;
        this.tvElectronicSignDesc = tvElectronicSignDesc;
        this.tvReadAndAgree = tvReadAndAgree;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MafESignConsentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching so parent can still supply layout params; the attach below
        // needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_maf_e_sign_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MafESignConsentBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnAgree;
            OpenSansTextView btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree == null) {
                break missingId;
            }

            id = R.id.clReadAndAgree;
            ConstraintLayout clReadAndAgree = ViewBindings.findChildViewById(rootView, id);
            if (clReadAndAgree == null) {
                break missingId;
            }

            // The snake_case id sv_container fills the camelCase field svContainer; a renamed
            // layout id must be renamed here too.
            id = R.id.sv_container;
            NestedScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
            if (svContainer == null) {
                break missingId;
            }

            id = R.id.tvElectronicSignDesc;
            // The cast happens at this assignment, so a view of another class under this id throws
            // ClassCastException instead of breaking out.
            OpenSansTextView tvElectronicSignDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvElectronicSignDesc == null) {
                break missingId;
            }

            id = R.id.tvReadAndAgree;
            OpenSansTextView tvReadAndAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvReadAndAgree == null) {
                break missingId;
            }

            return new MafESignConsentBinding((ConstraintLayout) rootView, btnAgree, clReadAndAgree,
                    svContainer, tvElectronicSignDesc, tvReadAndAgree);
        }
        // Reached only through a break. If tvReadAndAgree alone were missing, the four earlier
        // lookups succeed and the message ends in id/tvReadAndAgree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
