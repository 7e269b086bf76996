/*
 * Binds an activity layout that holds a FrameLayout container and an included toolbar, whose own
 * views are reached through a nested binding. The one-argument inflate delegates to the
 * three-argument form, which inflates and then calls bind. bind resolves the container, then the
 * toolbar view, and wraps the toolbar with AppBarBinding3.bind before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class OktaBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityOktaFrameLayout;

  @NonNull
  public final AppBarBinding3 defaultToolbar;

  private OktaBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityOktaFrameLayout, @NonNull AppBarBinding3 defaultToolbar) {
    this.rootView = rootView;
    this.activityOktaFrameLayout = activityOktaFrameLayout;
    this.defaultToolbar = defaultToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OktaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root has no parent and no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OktaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_okta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OktaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.activity_okta_frame_layout;
      FrameLayout activityOktaFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityOktaFrameLayout == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      // The toolbar is first found as a plain View, so a missing toolbar is reported by its ID
      // here, before the nested bind runs.
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // Anything thrown by AppBarBinding3.bind is not caught here, so a failure inside the toolbar
      // is not reported through the missing-ID message below.
      AppBarBinding3 binding_defaultToolbar = AppBarBinding3.bind(defaultToolbar);

      return new OktaBinding((RelativeLayout) rootView, activityOktaFrameLayout,
          binding_defaultToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
