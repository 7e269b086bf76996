/*
 * Wraps a layout whose only required child is an included toolbar, exposed as a nested
 * AppBarBinding3. bind finds that view under the root and binds it, or throws naming the missing
 * id. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class BankAccountVerificationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding3 defaultToolbar;

  private BankAccountVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding3 defaultToolbar) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountVerificationBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View defaultToolbar = ViewFinder.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }
      // The nested bind may itself throw if a view inside the toolbar layout is missing.
      AppBarBinding3 binding = AppBarBinding3.bind(defaultToolbar);

      return new BankAccountVerificationBinding((LinearLayout) rootView, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses a null parent and no attachment, so the layout root's own layout parameters are not
   * resolved against any parent.
   */
  @NonNull
  public static BankAccountVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankAccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning parent, so bind always receives the inflated layout root.
    View root = inflater.inflate(R.layout.activity_bank_account_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
