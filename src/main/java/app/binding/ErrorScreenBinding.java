/*
 * Inflates and binds the error screen, whose LinearLayout root holds a toolbar section and a
 * FrameLayout container. The one-argument inflate delegates with no parent and no attachment. Both
 * inflate overloads end in bind, which finds the toolbar by the default_toolbar ID and wraps it in
 * its own binding before finding the container.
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

public final class ErrorScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout flContainer;

  private ErrorScreenBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding3 toolbar,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.flContainer = flContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named toolbar but is found by default_toolbar, so a layout without that ID
      // makes bind throw naming default_toolbar.
      id = R.id.default_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // throw ClassCastException.
      return new ErrorScreenBinding((LinearLayout) rootView, binding_toolbar, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
