/*
 * Holds typed references to an app bar's back button, logo, title and subtitle views, looked up by
 * id under an already inflated root. The static bind method is the only way to get an instance. It
 * checks each child in a fixed order and throws with the resource name of the first one absent, so
 * a returned binding never holds a null view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final OpenSansTextView subtitleText;

  @NonNull
  public final OpenSansTextView titleText;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView logo, @NonNull OpenSansTextView subtitleText,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logo = logo;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * The cast to AppBarLayout comes only after all four lookups succeed. A root of another type
   * therefore throws ClassCastException, not the missing-view error.
   */
  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ivAppbarBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvAppbarSubTitle;
      OpenSansTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tvAppbarTitle;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, backButton, logo, subtitleText, titleText);
    }
    // id still holds the value set just before the failed lookup, so its resource name identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
