/*
 * Binds a statement header whose layout is a single text view. bind casts the given view itself to
 * OpenSansTextView and stores it as both the root and headerText, with no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class StatementHeaderBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView headerText;

  private StatementHeaderBinding(@NonNull OpenSansTextView rootView,
      @NonNull OpenSansTextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @NonNull
  public OpenSansTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatementHeaderBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, the only other error path is a wrong view type, which throws
    // ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // headerText and rootView are one object, so changes through either field affect the same
    // view.
    OpenSansTextView headerText = (OpenSansTextView) rootView;

    return new StatementHeaderBinding((OpenSansTextView) rootView, headerText);
  }

  @NonNull
  public static StatementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statement_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
