/*
 * Binds an already inflated app bar layout. bind looks up the back, help and logo image views
 * beneath the given root, in that order, and wraps them with the root in one holder whose view
 * fields are final. There is no inflate method here, so callers must inflate the layout themselves
 * and pass in its root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBinding2 {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView helpSupportButton;

  @NonNull
  public final ImageView logoImage;

  private AppBarBinding2(@NonNull AppBarLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView helpSupportButton, @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.helpSupportButton = helpSupportButton;
    this.logoImage = logoImage;
  }

  @NonNull
  public static AppBarBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the constructor and falls
    // through to the throw with id still set to the first view not found.
    missingId: {
      id = R.id.ivAppbarBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_help_support;
      ImageView helpSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (helpSupportButton == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The cast assumes the root is an AppBarLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new AppBarBinding2((AppBarLayout) rootView, backButton, helpSupportButton, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
