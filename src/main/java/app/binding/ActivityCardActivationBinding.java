/*
 * Gives typed access to the card activation activity layout: an inflate method builds the view
 * tree and passes its root to bind, which finds the toolbar and fragment container by id. The
 * toolbar is an included layout wrapped in its own AppBarBinding3, and any missing child stops
 * bind with an exception naming its id.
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

public final class ActivityCardActivationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding3 defaultToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityCardActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding3 defaultToolbar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is built without a container to
    // size against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_card_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardActivationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // AppBarBinding3.bind resolves the children inside the included toolbar, and anything it
      // throws propagates before fragmentContainer is looked up.
      AppBarBinding3 binding_defaultToolbar = AppBarBinding3.bind(defaultToolbar);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityCardActivationBinding((ConstraintLayout) rootView, binding_defaultToolbar,
          fragmentContainer);
    }
    // id still holds the last id tried, so if the toolbar is found but fragmentContainer is not,
    // the message names fragmentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
