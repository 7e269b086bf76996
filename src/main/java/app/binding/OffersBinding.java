/*
 * Binds the offers screen layout. inflate builds it, and bind collects the empty-state frame, the
 * offers list and its swipe-to-refresh wrapper beneath a RelativeLayout root. bind throws with the
 * first missing ID's name. rlRoot and the private root are the same instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raldevan.mobile.R;

public final class OffersBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flNoOffers;

  /**
   * The same RelativeLayout as rootView, taken straight from the argument rather than searched
   * for.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RecyclerView rvOffers;

  @NonNull
  public final SwipeRefreshLayout srlOffers;

  private OffersBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flNoOffers,
      @NonNull RelativeLayout rlRoot, @NonNull RecyclerView rvOffers,
      @NonNull SwipeRefreshLayout srlOffers) {
    this.rootView = rootView;
    this.flNoOffers = flNoOffers;
    this.rlRoot = rlRoot;
    this.rvOffers = rvOffers;
    this.srlOffers = srlOffers;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.flNoOffers;
      FrameLayout flNoOffers = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flNoOffers == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is cast directly. A root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rvOffers;
      RecyclerView rvOffers = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvOffers == null) {
        break missingId;
      }

      // The lookup covers all descendants, so srlOffers is found at any depth, whether or not it
      // encloses rvOffers.
      id = R.id.srlOffers;
      SwipeRefreshLayout srlOffers = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (srlOffers == null) {
        break missingId;
      }

      return new OffersBinding((RelativeLayout) rootView, flNoOffers, rlRoot, rvOffers, srlOffers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the inflated root instead of parent, so bind receives the RelativeLayout. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
