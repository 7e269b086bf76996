/*
 * Wraps a view that is itself the text view, with no child lookups: bind casts the given root and
 * stores it as both rootView and text, so the two fields hold one object and a root of another
 * type throws ClassCastException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class TextViewBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView text;

  private TextViewBinding(@NonNull OpenSansTextView rootView, @NonNull OpenSansTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    OpenSansTextView text = (OpenSansTextView) rootView;

    return new TextViewBinding((OpenSansTextView) rootView, text);
  }
}
