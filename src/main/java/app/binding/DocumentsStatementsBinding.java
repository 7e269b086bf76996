/*
 * Wraps the activity_documents_statements layout, whose root is a LinearLayout holding a toolbar
 * and a FrameLayout container. bind finds the toolbar view and binds it through AppBarBinding3,
 * then finds the container. Both inflate overloads end in bind. The layout field and the private
 * rootView refer to the same root object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class DocumentsStatementsBinding {
    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarBinding3 toolbar;

    private DocumentsStatementsBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout flContainer,
            @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.flContainer = flContainer;
        this.layout = layout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentsStatementsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.default_toolbar;
            View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
            if (defaultToolbar == null) {
                break missingId;
            }
            // The toolbar field holds this nested binding, not the raw view found above. It is
            // built before flContainer is checked.
            AppBarBinding3 binding_toolbar = AppBarBinding3.bind(defaultToolbar);

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            // No lookup here: layout is the root itself, cast a second time, so it and getRoot()
            // return one object. A root of any other type throws ClassCastException.
            LinearLayout layout = (LinearLayout) rootView;

            return new DocumentsStatementsBinding((LinearLayout) rootView, binding_toolbar,
                    flContainer, layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DocumentsStatementsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, the only combination that works without
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocumentsStatementsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_documents_statements, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
