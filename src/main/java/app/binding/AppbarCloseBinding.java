/*
 * Binds the close icon and the title of an app bar layout to typed fields. bind looks up both
 * children under the given root, in order, and builds the instance only when both exist; otherwise
 * it throws an exception naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class AppbarCloseBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final OpenSansTextView title;

  private AppbarCloseBinding(@NonNull AppBarLayout rootView, @NonNull ImageView closeIcon,
      @NonNull OpenSansTextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.title = title;
  }

  @NonNull
  public static AppbarCloseBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id.
    int id;
    missingId: {
      id = R.id.ivAppbarClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvAppbarTitle;
      OpenSansTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be an AppBarLayout; this cast throws ClassCastException only after both
      // children have been found.
      return new AppbarCloseBinding((AppBarLayout) rootView, closeIcon, title);
    }
    // This line is reached only by a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
