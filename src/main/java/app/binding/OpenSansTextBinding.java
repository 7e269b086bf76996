/*
 * Wraps a layout that is a single text view: bind requires a non-null view and exposes it both as
 * the root and as text, since there are no children to look up.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.views.OpenSansTextView;

public final class OpenSansTextBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView text;

  private OpenSansTextBinding(@NonNull OpenSansTextView rootView, @NonNull OpenSansTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static OpenSansTextBinding bind(@NonNull View rootView) {
    // Explicit null check, because this bind performs no child lookup that would otherwise fail on
    // a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text and rootView are the same view; a view of another type throws ClassCastException.
    OpenSansTextView text = (OpenSansTextView) rootView;
    return new OpenSansTextBinding((OpenSansTextView) rootView, text);
  }
}
