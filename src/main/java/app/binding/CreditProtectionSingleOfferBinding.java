/*
 * Binds the single-offer credit protection screen: a continue control, an account-protection
 * layout, a benefits list, a scroll container and two text views, all under a ConstraintLayout
 * root. inflate builds the tree and hands it to bind. bind finds each child by id in a fixed order
 * and throws with the first absent id's resource name. Callers receive non-null references, for
 * example to attach an adapter to benefitsList.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CreditProtectionSingleOfferBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a text view rather than a Button. Callers handle clicks on it as a plain view.
   */
  @NonNull
  public final OpenSansTextView continueButton;

  /**
   * Found by id, so this is a distinct child, not the root ConstraintLayout held in rootView.
   */
  @NonNull
  public final ConstraintLayout protectAccountLayout;

  @NonNull
  public final RecyclerView benefitsList;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final OpenSansTextView benefitDescText;

  @NonNull
  public final OpenSansTextView protectAccountText;

  private CreditProtectionSingleOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView continueButton, @NonNull ConstraintLayout protectAccountLayout,
      @NonNull RecyclerView benefitsList, @NonNull NestedScrollView scrollContainer,
      @NonNull OpenSansTextView benefitDescText, @NonNull OpenSansTextView protectAccountText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.protectAccountLayout = protectAccountLayout;
    this.benefitsList = benefitsList;
    this.scrollContainer = scrollContainer;
    this.benefitDescText = benefitDescText;
    this.protectAccountText = protectAccountText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditProtectionSingleOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. Attaching is a separate addView, so passing attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_credit_protection_single_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditProtectionSingleOfferBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Lookups search all descendants of the root. The list and texts are therefore found even when
    // they sit inside scrollContainer, as long as their ids are unique in the tree.
    missingId: {
      id = R.id.btnContinue;
      OpenSansTextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.clProtectNewAccount;
      ConstraintLayout protectAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (protectAccountLayout == null) {
        break missingId;
      }

      id = R.id.rvBenefits;
      // Only presence is checked here. No adapter or layout manager is set, so the caller must
      // configure the list before it shows items.
      RecyclerView benefitsList = ViewBindings.findChildViewById(rootView, id);
      if (benefitsList == null) {
        break missingId;
      }

      id = R.id.scrollViewContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvBenefitDesc;
      OpenSansTextView benefitDescText = ViewBindings.findChildViewById(rootView, id);
      if (benefitDescText == null) {
        break missingId;
      }

      id = R.id.tvProtectAccount;
      OpenSansTextView protectAccountText = ViewBindings.findChildViewById(rootView, id);
      if (protectAccountText == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all six lookups. A root of
      // another type fails here with ClassCastException.
      return new CreditProtectionSingleOfferBinding((ConstraintLayout) rootView, continueButton,
          protectAccountLayout, benefitsList, scrollContainer, benefitDescText,
          protectAccountText);
    }
    // id holds the first id whose lookup returned null. Its resource name is placed in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
