/*
 * Wraps a root that is itself an OpenSansTextView; bind does no child lookups and stores the cast
 * root in both fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.views.OpenSansTextView;

public final class SingleTextBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView textView;

  private SingleTextBinding(@NonNull OpenSansTextView rootView, @NonNull OpenSansTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored. A non-null root of another
    // class fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    OpenSansTextView textView = (OpenSansTextView) rootView;

    return new SingleTextBinding((OpenSansTextView) rootView, textView);
  }
}
