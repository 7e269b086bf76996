/*
 * Binds a layout whose root is a ScrollView holding two buttons styled as text views, two
 * LinearLayout sections and two further text views. inflate creates the tree detached, optionally
 * adds it to parent, and hands the root to bind. bind resolves all six children in declaration
 * order and constructs the binding only if none are missing; otherwise it throws naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class InstantVerificationStartBinding {
  /**
   * The scrolling root, cast from the view passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final OpenSansTextView btnNotNow;

  @NonNull
  public final OpenSansTextView btnStartVerify;

  @NonNull
  public final LinearLayout llPrivateDesc;

  @NonNull
  public final LinearLayout llSecureDesc;

  @NonNull
  public final OpenSansTextView tvBankAccountDetails;

  @NonNull
  public final OpenSansTextView viewPrivacyPolicy;

  private InstantVerificationStartBinding(@NonNull ScrollView rootView,
      @NonNull OpenSansTextView btnNotNow, @NonNull OpenSansTextView btnStartVerify,
      @NonNull LinearLayout llPrivateDesc, @NonNull LinearLayout llSecureDesc,
      @NonNull OpenSansTextView tvBankAccountDetails,
      @NonNull OpenSansTextView viewPrivacyPolicy) {
    this.rootView = rootView;
    this.btnNotNow = btnNotNow;
    this.btnStartVerify = btnStartVerify;
    this.llPrivateDesc = llPrivateDesc;
    this.llSecureDesc = llSecureDesc;
    this.tvBankAccountDetails = tvBankAccountDetails;
    this.viewPrivacyPolicy = viewPrivacyPolicy;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InstantVerificationStartBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Checked first, so it is the one reported when several views are missing.
      id = R.id.btnNotNow;
      OpenSansTextView btnNotNow = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnStartVerify;
      OpenSansTextView btnStartVerify = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnStartVerify == null) {
        break missingId;
      }

      // Cast to LinearLayout without a type check; a view of another type under this id throws
      // ClassCastException, not the missing-view exception.
      id = R.id.llPrivateDesc;
      LinearLayout llPrivateDesc = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llPrivateDesc == null) {
        break missingId;
      }

      id = R.id.llSecureDesc;
      LinearLayout llSecureDesc = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llSecureDesc == null) {
        break missingId;
      }

      id = R.id.tvBankAccountDetails;
      OpenSansTextView tvBankAccountDetails =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvBankAccountDetails == null) {
        break missingId;
      }

      id = R.id.viewPrivacyPolicy;
      OpenSansTextView viewPrivacyPolicy =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (viewPrivacyPolicy == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast to ScrollView then requires
      // the layout's root to be a ScrollView.
      return new InstantVerificationStartBinding((ScrollView) rootView, btnNotNow, btnStartVerify,
          llPrivateDesc, llSecureDesc, tvBankAccountDetails, viewPrivacyPolicy);
    }
    // Because id is overwritten before each lookup, it holds the id of the lookup that failed, and
    // the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InstantVerificationStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's root because attachToRoot is false, and that root is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_instant_verification_start, parent, false);
    // Manual attachment. A true flag with a null parent would call addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
