/*
 * Wraps the reinstate-flow activity layout in an object holding its ConstraintLayout root, the
 * toolbar as an AppBarBinding3 binding, and a frame container. Callers either inflate it from the
 * layout resource or hand an existing root to bind. Both paths end in bind, which finds the two
 * children by id in order and throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class ActivityReinstateFlowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout container;

  private ActivityReinstateFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReinstateFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the new root stays detached, and the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReinstateFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reinstate_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReinstateFlowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.default_toolbar);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.layoutContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.layoutContainer);
      if (container == null) {
        break missingId;
      }

      // The cast means bind only accepts a root that is a ConstraintLayout. Any other root type
      // fails with a ClassCastException even if both children exist.
      return new ActivityReinstateFlowBinding((ConstraintLayout) rootView, binding_toolbar,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
