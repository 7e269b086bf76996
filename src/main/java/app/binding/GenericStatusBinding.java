/*
 * Binds the generic status layout, exposing its icon, title, description text, bottom button and
 * scroll view as non-null fields. inflate creates the tree and defers to bind, which casts the
 * root and then looks up the other children by ID before building the instance. A missing child
 * ends in a NullPointerException that names its ID. The root is reachable twice, through getRoot
 * and the rootLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import binding.ViewFinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class GenericStatusBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivStatusIcon;

  @NonNull
  public final NestedScrollView svReinstateError;

  @NonNull
  public final OpenSansTextView tvBottomButton;

  @NonNull
  public final OpenSansTextView tvStatusDisc;

  @NonNull
  public final OpenSansTextView tvStatusTitle;

  private GenericStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView ivStatusIcon,
      @NonNull NestedScrollView svReinstateError, @NonNull OpenSansTextView tvBottomButton,
      @NonNull OpenSansTextView tvStatusDisc, @NonNull OpenSansTextView tvStatusTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivStatusIcon = ivStatusIcon;
    this.svReinstateError = svReinstateError;
    this.tvBottomButton = tvBottomButton;
    this.tvStatusDisc = tvStatusDisc;
    this.tvStatusTitle = tvStatusTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params here; attaching is left to the addView below, so bind always
    // receives the inflated layout root.
    View root = inflater.inflate(R.layout.fragment_generic_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericStatusBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the code after the block can name whichever one was
    // not found.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children exist, and no ID lookup is attempted.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivStatusIcon;
      AppCompatImageView ivStatusIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.svReinstateError;
      NestedScrollView svReinstateError = (NestedScrollView) ViewFinder.findChildViewById(rootView, id);
      if (svReinstateError == null) {
        break missingId;
      }

      id = R.id.tvBottomButton;
      OpenSansTextView tvBottomButton = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvBottomButton == null) {
        break missingId;
      }

      id = R.id.tvStatusDisc;
      OpenSansTextView tvStatusDisc = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvStatusDisc == null) {
        break missingId;
      }

      id = R.id.tvStatusTitle;
      OpenSansTextView tvStatusTitle = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // rootLayout fills both the private rootView and the public rootLayout slot, so the two
      // refer to the same view.
      return new GenericStatusBinding(rootLayout, rootLayout, ivStatusIcon,
          svReinstateError, tvBottomButton, tvStatusDisc, tvStatusTitle);
    }
    // Reached only through a break, with id still set to the first ID in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
