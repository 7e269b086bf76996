/*
 * Binds a title row holding a spacer view and a header text under a LinearLayout root. inflate
 * builds the layout and passes its root to bind. bind finds both children by ID and throws naming
 * the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class PushProvisionTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View spacerView;

  @NonNull
  public final OpenSansTextView tvHeaderTitle;

  private PushProvisionTitleBinding(@NonNull LinearLayout rootView, @NonNull View spacerView,
      @NonNull OpenSansTextView tvHeaderTitle) {
    this.rootView = rootView;
    this.spacerView = spacerView;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout. The spacer is checked before the title, so a row lacking both
   * reports the spacer's ID.
   */
  @NonNull
  public static PushProvisionTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.spacerView;
      // No cast: the spacer is held only as a View, so any view type carrying this ID is accepted.
      View spacerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      OpenSansTextView tvHeaderTitle = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      return new PushProvisionTitleBinding((LinearLayout) rootView, spacerView, tvHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PushProvisionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row root for bind. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_push_provision_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
