/*
 * Binds the rewards screen, which pairs a toolbar and a fragment container under a
 * ConstraintLayout root. bind finds the toolbar by the default_toolbar ID, wraps it in its own
 * nested binding, then finds the container. The one-argument inflate builds a detached layout by
 * delegating with a null parent and no attach.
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

public final class RewardsActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named toolbar, but it holds the nested binding of the view with ID default_toolbar, not the
   * view itself.
   */
  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private RewardsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // AppBarBinding3.bind runs before the container lookup, so if it throws, a missing
      // fragmentContainer is never checked.
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new RewardsActivityBinding((ConstraintLayout) rootView, binding_toolbar, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RewardsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater applies no parent layout parameters to the root, and
    // addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
