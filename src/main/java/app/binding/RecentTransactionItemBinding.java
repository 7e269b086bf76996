/*
 * Binds one row of the recent transactions layout: a name and a value text view, an image view and
 * a divider under a ConstraintLayout root. inflate builds a row against a parent for layout params
 * and optionally attaches it, and bind resolves the children by id, throwing with the resource
 * name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class RecentTransactionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the id divider_horizontal and typed as plain View, so any view type in the layout
   * is accepted for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imShowStamt;

  /**
   * The root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final OpenSansTextView rtName;

  @NonNull
  public final OpenSansTextView rtValue;

  private RecentTransactionItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imShowStamt, @NonNull ConstraintLayout layout,
      @NonNull OpenSansTextView rtName, @NonNull OpenSansTextView rtValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.imShowStamt = imShowStamt;
    this.layout = layout;
    this.rtName = rtName;
    this.rtValue = rtValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is only done below when requested, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.recent_transaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentTransactionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.divider_horizontal;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imShowStamt;
      ImageView imShowStamt = ViewBindings.findChildViewById(rootView, id);
      if (imShowStamt == null) {
        break missingId;
      }

      // Assigned from the root between lookups; the cast comes after divider and imShowStamt are
      // found, so a missing one of those is reported before any ClassCastException for a wrong
      // root type.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.rt_name;
      OpenSansTextView rtName = ViewBindings.findChildViewById(rootView, id);
      if (rtName == null) {
        break missingId;
      }

      id = R.id.rt_value;
      OpenSansTextView rtValue = ViewBindings.findChildViewById(rootView, id);
      if (rtValue == null) {
        break missingId;
      }

      return new RecentTransactionItemBinding((ConstraintLayout) rootView, divider, imShowStamt,
          layout, rtName, rtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
