/*
 * Wraps a view that is itself an OpenSansTextView and exposes it as textView; bind looks nothing
 * up.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.views.OpenSansTextView;

public final class OpenSansTextBinding2 {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView textView;

  private OpenSansTextBinding2(@NonNull OpenSansTextView rootView,
      @NonNull OpenSansTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static OpenSansTextBinding2 bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException naming rootView. A non-null view of
    // another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    OpenSansTextView textView = (OpenSansTextView) rootView;

    return new OpenSansTextBinding2((OpenSansTextView) rootView, textView);
  }
}
