/*
 * Holds the two placeholder views of an option shimmer row, found by ID under a ConstraintLayout
 * root. bind throws naming the first missing ID. The class has no inflate, so the view given to
 * bind is inflated by the caller.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;

public final class OptionShimmerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup without a cast.
   */
  @NonNull
  public final View optionNameShimmer;

  @NonNull
  public final View optionValueShimmer;

  private OptionShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View optionNameShimmer,
      @NonNull View optionValueShimmer) {
    this.rootView = rootView;
    this.optionNameShimmer = optionNameShimmer;
    this.optionValueShimmer = optionValueShimmer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionShimmerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // optionNameShimmer is looked up first, so when both IDs are absent only its name appears in
    // the error.
    missingId: {
      id = R.id.optionNameShimmer;
      View optionNameShimmer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (optionNameShimmer == null) {
        break missingId;
      }

      id = R.id.optionValueShimmer;
      View optionValueShimmer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (optionValueShimmer == null) {
        break missingId;
      }

      return new OptionShimmerBinding((ConstraintLayout) rootView, optionNameShimmer,
          optionValueShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
