/*
 * Binds a ConstraintLayout that holds a single placeholder view for an option name. Only bind is
 * offered. It requires optionNameShimmer and throws a NullPointerException with that id's resource
 * name when the view is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

/**
 * include the shimmer info of the option name
 */
public final class ShimmerOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View optionNameShimmer;

  private ShimmerOptionBinding(@NonNull ConstraintLayout rootView, @NonNull View optionNameShimmer) {
    this.rootView = rootView;
    this.optionNameShimmer = optionNameShimmer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.optionNameShimmer;
      View optionNameShimmer = ViewBindings.findChildViewById(rootView, id);
      if (optionNameShimmer == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a missing child is reported first.
      return new ShimmerOptionBinding((ConstraintLayout) rootView, optionNameShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
