/*
 * Inflates and binds a transaction subheader whose whole layout is a single OpenSansTextView. bind
 * performs no ID lookup. It checks the root for null and casts it, so rootView and subheaderText
 * are the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TransactionSubheaderBinding {
  @NonNull
  private final OpenSansTextView rootView;

  @NonNull
  public final OpenSansTextView subheaderText;

  private TransactionSubheaderBinding(@NonNull OpenSansTextView rootView,
      @NonNull OpenSansTextView subheaderText) {
    this.rootView = rootView;
    this.subheaderText = subheaderText;
  }

  @NonNull
  public OpenSansTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_subheader_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionSubheaderBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-ID path, so this explicit check is the only null
    // failure, and its message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an OpenSansTextView fails here with ClassCastException.
    OpenSansTextView subheaderText = (OpenSansTextView) rootView;

    return new TransactionSubheaderBinding((OpenSansTextView) rootView, subheaderText);
  }
}
