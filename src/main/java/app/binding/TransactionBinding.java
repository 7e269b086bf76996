/*
 * Binds a screen layout with a RelativeLayout root, a FrameLayout and an included toolbar, and
 * wraps the include in its own AppBarBinding3. The two inflate overloads share one path: the
 * one-argument form forwards a null parent and no attachment. Both end in bind, which resolves the
 * views in order and throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

@SuppressWarnings("unused")
public final class TransactionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppBarBinding3 defaultToolbar;

  private TransactionBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull AppBarBinding3 defaultToolbar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.defaultToolbar = defaultToolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot take layout params from a parent. Passing false for
   * attachToParent keeps the addView branch from running on null.
   */
  @NonNull
  public static TransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The id is activity_transaction_frame_layout while the field is frameLayout. The lookup
      // goes by the id alone.
      id = R.id.activity_transaction_frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.default_toolbar;
      View defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View and wrapped by AppBarBinding3.bind, so
      // callers reach its inner views through defaultToolbar.
      AppBarBinding3 binding_defaultToolbar = AppBarBinding3.bind(defaultToolbar);

      return new TransactionBinding((RelativeLayout) rootView, frameLayout,
          binding_defaultToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
