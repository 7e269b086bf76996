/*
 * Wraps a loading placeholder layout whose root is itself the ShimmerFrameLayout, so shimmerLayout
 * and getRoot both return the view passed to bind. bind needs only one child, vCardImage, and
 * reports it by name if absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class OfferShimmerBinding {

  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View vCardImage;

  private OfferShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull View vCardImage) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
    this.vCardImage = vCardImage;
  }

  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_offer_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferShimmerBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException even
      // when vCardImage is present.
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;
      id = R.id.vCardImage;
      // Typed as plain View, so any view class carrying this id is accepted.
      View vCardImage = ViewBindings.findChildViewById(rootView, id);
      if (vCardImage == null) {
        break missingId;
      }

      return new OfferShimmerBinding((ShimmerFrameLayout) rootView, shimmerLayout, vCardImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
