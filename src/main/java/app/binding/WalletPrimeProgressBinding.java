/*
 * Binds a small progress layout made of a progress bar and a message text, with the root reused as
 * contentLayout. bind casts the root first, then looks up the two children, and throws a
 * NullPointerException naming whichever is absent first. DigitalWalletConfirmationBinding uses it
 * to bind its layoutWalletPrimeProgress include.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class WalletPrimeProgressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final OpenSansTextView progressMessageText;

  private WalletPrimeProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull OpenSansTextView progressMessageText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.progressMessageText = progressMessageText;
  }

  @NonNull
  public static WalletPrimeProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when both children exist. The cast in the constructor call below
      // can then never fail.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressMessage;
      OpenSansTextView progressMessageText = ViewBindings.findChildViewById(rootView, id);
      if (progressMessageText == null) {
        break missingId;
      }

      return new WalletPrimeProgressBinding((ConstraintLayout) rootView, contentLayout, progressBar,
          progressMessageText);
    }
    // If progressBar is missing, progressMessage is never searched, and the message names only the
    // progressBar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
