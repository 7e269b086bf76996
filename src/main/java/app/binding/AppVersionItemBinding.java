/*
 * Wraps a layout whose root is itself the version text view, so getRoot and versionText return the
 * same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AppVersionItemBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView versionText;

  private AppVersionItemBinding(@NonNull OpenSansTextView rootView,
      @NonNull OpenSansTextView versionText) {
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @NonNull
  public OpenSansTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppVersionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false for attachToRoot and the view is added by hand below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppVersionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here. A root that is not an OpenSansTextView throws
    // ClassCastException rather than a missing-id error.
    OpenSansTextView versionText = (OpenSansTextView) rootView;

    return new AppVersionItemBinding((OpenSansTextView) rootView, versionText);
  }
}
