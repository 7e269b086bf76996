/*
 * Binds the documents and statements screen: a member image, a paperless banner layout, a
 * RecyclerView, three text views, and a nested CardDetailsBinding for an included static-content
 * block. inflate builds the view from fragment_documents_statements and passes it to bind. bind
 * resolves each child by id in a fixed order and hands the included view to
 * CardDetailsBinding.bind before going on to the remaining lookups. The first absent id stops the
 * process with an exception that names it. The root must be a ConstraintLayout and is reachable
 * through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class DocumentsStatementsBinding2 {
    @NonNull
    public final AppCompatImageView ivCardMember;
    /**
     * A binding, not a view: it wraps the included layoutStaticContent subtree and is produced by
     * CardDetailsBinding.bind inside this class's bind.
     */
    @NonNull
    public final CardDetailsBinding layoutStaticContent;
    @NonNull
    public final ConstraintLayout paperLessBanner;
    @NonNull
    public final RecyclerView rvDocumentsStatements;
    @NonNull
    public final OpenSansTextView tvDescription;
    @NonNull
    public final OpenSansTextView tvHeader;
    @NonNull
    public final OpenSansTextView tvLink;
    @NonNull
    private final ConstraintLayout root;

    private DocumentsStatementsBinding2(@NonNull ConstraintLayout root, @NonNull AppCompatImageView ivCardMember, @NonNull CardDetailsBinding layoutStaticContent, @NonNull ConstraintLayout paperLessBanner, @NonNull RecyclerView rvDocumentsStatements, @NonNull OpenSansTextView tvDescription, @NonNull OpenSansTextView tvHeader, @NonNull OpenSansTextView tvLink) {
        this.root = root;
        this.ivCardMember = ivCardMember;
        this.layoutStaticContent = layoutStaticContent;
        this.paperLessBanner = paperLessBanner;
        this.rvDocumentsStatements = rvDocumentsStatements;
        this.tvDescription = tvDescription;
        this.tvHeader = tvHeader;
        this.tvLink = tvLink;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static DocumentsStatementsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that the inflater can still use parent for its layout
        // params. Attaching happens below only if asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_documents_statements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentsStatementsBinding2 bind(@NonNull View rootView) {
        int id = R.id.ivCardMember;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivCardMember);
        if (appCompatImageView != null) {
            id = R.id.layoutStaticContent;
            // The lookup is untyped because the found view is handed straight to the nested
            // binding rather than stored as a view.
            View staticContent = ViewBindings.findChildViewById(rootView, R.id.layoutStaticContent);
            if (staticContent != null) {
                // This runs before paperLessBanner and the later views are looked up. An exception
                // thrown inside the nested bind passes out of this method unchanged, and no
                // lookups after it run.
                CardDetailsBinding bind = CardDetailsBinding.bind(staticContent);
                id = R.id.paperLessBanner;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.paperLessBanner);
                if (constraintLayout != null) {
                    id = R.id.rvDocumentsStatements;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvDocumentsStatements);
                    if (recyclerView != null) {
                        id = R.id.tvDescription;
                        OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription);
                        if (openSansTextView != null) {
                            id = R.id.tvHeader;
                            OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvHeader);
                            if (openSansTextView2 != null) {
                                id = R.id.tvLink;
                                OpenSansTextView openSansTextView3 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvLink);
                                if (openSansTextView3 != null) {
                                    // The root cast happens only here, after every child check has
                                    // passed. bind is the nested binding object, not the method.
                                    return new DocumentsStatementsBinding2((ConstraintLayout) rootView, appCompatImageView, bind, constraintLayout, recyclerView, openSansTextView, openSansTextView2, openSansTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message uses the id of the last lookup attempted. If rvDocumentsStatements is
        // absent, for example, id is R.id.rvDocumentsStatements and the three text-view lookups
        // never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
