/*
 * Binds a LinearLayout holding the bank-account verification disclaimer text and a how-to-verify
 * text, and exposes both as typed fields. bind casts the root to LinearLayout and uses it as
 * container. It then resolves the two text views by ID in declaration order and stops at the first
 * one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountDisclaimerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final OpenSansTextView tvBankAccountVerificationDisclaimer;

  @NonNull
  public final OpenSansTextView tvHowToVerifyBankAccount;

  private BankAccountDisclaimerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull OpenSansTextView tvBankAccountVerificationDisclaimer,
      @NonNull OpenSansTextView tvHowToVerifyBankAccount) {
    this.rootView = rootView;
    this.container = container;
    this.tvBankAccountVerificationDisclaimer = tvBankAccountVerificationDisclaimer;
    this.tvHowToVerifyBankAccount = tvHowToVerifyBankAccount;
  }

  @NonNull
  public static BankAccountDisclaimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException even when both texts exist. container and rootView are the same view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvBankAccountVerificationDisclaimer;
      OpenSansTextView tvBankAccountVerificationDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccountVerificationDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvHowToVerifyBankAccount;
      OpenSansTextView tvHowToVerifyBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToVerifyBankAccount == null) {
        break missingId;
      }

      return new BankAccountDisclaimerBinding((LinearLayout) rootView, container,
          tvBankAccountVerificationDisclaimer, tvHowToVerifyBankAccount);
    }
    // If tvBankAccountVerificationDisclaimer is absent the second lookup never runs, so the
    // message names only the first missing ID, never every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
