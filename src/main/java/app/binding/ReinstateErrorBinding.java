/*
 * Binds the screen shown when a reinstate fails: a return-to-dashboard text, an error image, a
 * nested scroll view, and error title and message texts under a ConstraintLayout root. It can be
 * created from fragment_reinstate_error through inflate, which hands the new root to bind, or by
 * calling bind on an existing view. bind resolves the children one at a time and throws a
 * NullPointerException naming the first missing id. Callers therefore get either a complete
 * binding or none.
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
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * layout when reinstate is a failure
 */
public final class ReinstateErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnReturnToDashboard;

  /**
   * The root itself, also returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView ivReinstateError;

  /**
   * Although this scroll view is a child, the title and message are also looked up from rootView,
   * so they are found at any depth below it.
   */
  @NonNull
  public final NestedScrollView svReinstateError;

  @NonNull
  public final OpenSansTextView tvReinstateErrorMessage;

  @NonNull
  public final OpenSansTextView tvReinstateErrorTitle;

  private ReinstateErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnReturnToDashboard, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView ivReinstateError, @NonNull NestedScrollView svReinstateError,
      @NonNull OpenSansTextView tvReinstateErrorMessage,
      @NonNull OpenSansTextView tvReinstateErrorTitle) {
    this.rootView = rootView;
    this.btnReturnToDashboard = btnReturnToDashboard;
    this.layout = layout;
    this.ivReinstateError = ivReinstateError;
    this.svReinstateError = svReinstateError;
    this.tvReinstateErrorMessage = tvReinstateErrorMessage;
    this.tvReinstateErrorTitle = tvReinstateErrorTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReinstateErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnReturnToDashboard;
      OpenSansTextView btnReturnToDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToDashboard == null) {
        break missingId;
      }

      // The cast comes after the first check, so a missing btnReturnToDashboard is reported before
      // the root type is ever checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.ivReinstateError;
      AppCompatImageView ivReinstateError = ViewBindings.findChildViewById(rootView, id);
      if (ivReinstateError == null) {
        break missingId;
      }

      id = R.id.svReinstateError;
      NestedScrollView svReinstateError = ViewBindings.findChildViewById(rootView, id);
      if (svReinstateError == null) {
        break missingId;
      }

      id = R.id.tvReinstateErrorMessage;
      OpenSansTextView tvReinstateErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReinstateErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvReinstateErrorTitle;
      OpenSansTextView tvReinstateErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReinstateErrorTitle == null) {
        break missingId;
      }

      return new ReinstateErrorBinding((ConstraintLayout) rootView, btnReturnToDashboard, layout,
          ivReinstateError, svReinstateError, tvReinstateErrorMessage, tvReinstateErrorTitle);
    }
    // For a layout that lacks only tvReinstateErrorTitle, every earlier lookup succeeds and the
    // message names tvReinstateErrorTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReinstateErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root. Adding it to parent is done
    // separately and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_reinstate_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
