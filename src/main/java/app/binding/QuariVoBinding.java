/*
 * Binds a screen that pairs a toolbar with a frame container, using the activity_push_provisioning
 * layout. The one-argument inflate delegates with no parent and no attachment, and both inflate
 * paths end in bind. bind wraps the toolbar view in its own binding and finds the frame container,
 * or throws a NullPointerException with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;

public final class QuariVoBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppBarBinding3 toolbar;

  @NonNull public final FrameLayout fragmentContainer;

  private QuariVoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static QuariVoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuariVoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_push_provisioning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuariVoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The toolbar is looked up by default_toolbar, not by its field name, and its nested binding
      // is built before the frame container is searched.
      id = R.id.default_toolbar;
      View defaultToolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(defaultToolbar);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new QuariVoBinding((ConstraintLayout) rootView, binding_toolbar,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
