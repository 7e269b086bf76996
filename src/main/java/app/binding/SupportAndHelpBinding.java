/*
 * Gives typed access to a support screen whose only bound child is a RecyclerView. inflate builds
 * the layout, attaches it to parent when asked, and calls bind. bind finds rvSupportHelp and casts
 * the root to RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class SupportAndHelpBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSupportHelp;

  private SupportAndHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSupportHelp) {
    this.rootView = rootView;
    this.rvSupportHelp = rvSupportHelp;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportAndHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support_and_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportAndHelpBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.rvSupportHelp;
      // The RecyclerView may sit at any depth below the root, but the root itself is never
      // matched, so a layout whose root is the RecyclerView fails here.
      RecyclerView rvSupportHelp = ViewBindings.findChildViewById(rootView, id);
      if (rvSupportHelp == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes the lookup and then fails on this cast with
      // ClassCastException.
      return new SupportAndHelpBinding((RelativeLayout) rootView, rvSupportHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
