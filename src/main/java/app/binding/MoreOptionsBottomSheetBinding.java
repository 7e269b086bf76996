/*
 * Gives typed access to a bottom-sheet layout with a top section, a RecyclerView of option items,
 * a cancel text view, a title and a separator. inflate builds the layout and calls bind. bind
 * checks the five children in order and casts the root to ConstraintLayout only once all are
 * present. getRoot returns that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MoreOptionsBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final RecyclerView rvMoreOptionItems;

  @NonNull
  public final OpenSansTextView tvCancelButton;

  @NonNull
  public final OpenSansTextView tvTitle;

  @NonNull
  public final View viewSeparator;

  private MoreOptionsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutTop, @NonNull RecyclerView rvMoreOptionItems,
      @NonNull OpenSansTextView tvCancelButton, @NonNull OpenSansTextView tvTitle,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.rvMoreOptionItems = rvMoreOptionItems;
    this.tvCancelButton = tvCancelButton;
    this.tvTitle = tvTitle;
    this.viewSeparator = viewSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for the root. Attaching is
    // left to addView, so with attachToParent false the root comes back without a parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreOptionsBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.layoutTop;
      // Because the root itself is never matched by the lookup, layoutTop is always a descendant
      // ConstraintLayout distinct from the root.
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.rvMoreOptionItems;
      RecyclerView rvMoreOptionItems = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreOptionItems == null) {
        break missingId;
      }

      id = R.id.tvCancelButton;
      OpenSansTextView tvCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      // viewSeparator is held as a plain View, so a view of any type under this ID passes the
      // lookup.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new MoreOptionsBottomSheetBinding((ConstraintLayout) rootView, layoutTop,
          rvMoreOptionItems, tvCancelButton, tvTitle, viewSeparator);
    }
    // If getResourceName cannot resolve id, its own exception is thrown in place of this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
