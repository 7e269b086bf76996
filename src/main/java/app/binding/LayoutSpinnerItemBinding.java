/*
 * Binds layout_spinner_item, whose root is a single OpenSansTextView with no children. Both fields
 * point to that one view. No id lookup happens, so bind cannot fail for a missing child, only for
 * a null or wrongly typed root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class LayoutSpinnerItemBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView textView;

  private LayoutSpinnerItemBinding(@NonNull OpenSansTextView rootView,
      @NonNull OpenSansTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  /**
   * Convenience overload with no parent; the inflated view gets no layout params from a parent and
   * is never attached.
   */
  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerItemBinding bind(@NonNull View rootView) {
    // Explicit guard so a null root fails with a clear message instead of later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view is the root itself, so textView and rootView hold the same object. A root of
    // any other type throws ClassCastException.
    OpenSansTextView textView = (OpenSansTextView) rootView;

    return new LayoutSpinnerItemBinding((OpenSansTextView) rootView, textView);
  }
}
