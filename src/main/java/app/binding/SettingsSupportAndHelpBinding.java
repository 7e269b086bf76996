/*
 * Binds activity_settings_support_and_help: a LinearLayout root with an included toolbar and a
 * FrameLayout container. The toolbar include is exposed as an AppBarBinding3 built from the view
 * under default_toolbar. inflate builds the tree and calls bind, which checks both ids in order
 * and throws on the first absent one.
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

public final class SettingsSupportAndHelpBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the include found under default_toolbar; its inner views are reached through this
   * object, not through this class.
   */
  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout container;

  private SettingsSupportAndHelpBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSupportAndHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSupportAndHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the LinearLayout itself; a given parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_settings_support_and_help, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSupportAndHelpBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      // Fetched as a plain View because AppBarBinding3 handles the include's own type.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before fl_container is checked, so any exception from this nested bind surfaces
      // first.
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.fl_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new SettingsSupportAndHelpBinding((LinearLayout) rootView, binding_toolbar, container);
    }
    // With both views absent, the message names default_toolbar, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
