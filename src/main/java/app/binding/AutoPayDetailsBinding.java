/*
 * Gives typed access to the views of one inflated screen layout so callers can reach each view
 * without looking it up again. inflate builds the view tree without attaching it, attaches it by
 * hand if asked, and passes the tree's root to bind. bind resolves every required child in a fixed
 * order and builds an instance only when all of them are present. Two children are included
 * sub-layouts, so bind hands them to PaymentSummaryBinding.bind and ProgressBinding.bind and
 * stores the nested bindings rather than the raw views. Every field then points into the tree that
 * getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class AutoPayDetailsBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final OpenSansTextView btnCancelAutoPay;

  @NonNull
  public final OpenSansTextView btnChangeAutoPaySettings;

  @NonNull
  public final ConstraintLayout clBottomLayout;

  @NonNull
  public final Group groupAutoPayDetails;

  /**
   * Built from the included view with id layoutAutoPayEnrollmentDetails, so the field name and the
   * resource id differ.
   */
  @NonNull
  public final PaymentSummaryBinding autoPayEnrollmentDetails;

  /**
   * Nested binding over the included loading view, not the view itself.
   */
  @NonNull
  public final ProgressBinding layoutLoading;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final OpenSansTextView tvAutoPayDetails;

  @NonNull
  public final OpenSansTextView tvAutoPayDetailsTerms;

  private AutoPayDetailsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull OpenSansTextView btnCancelAutoPay,
      @NonNull OpenSansTextView btnChangeAutoPaySettings,
      @NonNull ConstraintLayout clBottomLayout, @NonNull Group groupAutoPayDetails,
      @NonNull PaymentSummaryBinding autoPayEnrollmentDetails,
      @NonNull ProgressBinding layoutLoading, @NonNull ScrollView scrollContainer,
      @NonNull OpenSansTextView tvAutoPayDetails,
      @NonNull OpenSansTextView tvAutoPayDetailsTerms) {
    this.rootLayout = rootLayout;
    this.btnCancelAutoPay = btnCancelAutoPay;
    this.btnChangeAutoPaySettings = btnChangeAutoPaySettings;
    this.clBottomLayout = clBottomLayout;
    this.groupAutoPayDetails = groupAutoPayDetails;
    this.autoPayEnrollmentDetails = autoPayEnrollmentDetails;
    this.layoutLoading = layoutLoading;
    this.scrollContainer = scrollContainer;
    this.tvAutoPayDetails = tvAutoPayDetails;
    this.tvAutoPayDetailsTerms = tvAutoPayDetailsTerms;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AutoPayDetailsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first null result, so later ids are never checked and a layout missing
    // several views reports only the earliest one in this order. Example: if btnCancelAutoPay
    // resolves but btnChangeAutoPaySettings does not, id still equals
    // R.id.btnChangeAutoPaySettings when control leaves the block.
    missingId: {
      id = R.id.btnCancelAutoPay;
      OpenSansTextView btnCancelAutoPay =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnCancelAutoPay == null) {
        break missingId;
      }

      id = R.id.btnChangeAutoPaySettings;
      OpenSansTextView btnChangeAutoPaySettings =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnChangeAutoPaySettings == null) {
        break missingId;
      }

      id = R.id.clBottomLayout;
      ConstraintLayout clBottomLayout =
          (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (clBottomLayout == null) {
        break missingId;
      }

      id = R.id.groupAutoPayDetails;
      Group groupAutoPayDetails = (Group) ViewFinder.findChildViewById(rootView, id);
      if (groupAutoPayDetails == null) {
        break missingId;
      }

      id = R.id.layoutAutoPayEnrollmentDetails;
      View autoPayEnrollmentDetails = ViewFinder.findChildViewById(rootView, id);
      if (autoPayEnrollmentDetails == null) {
        break missingId;
      }
      // The nested bind runs right after its container is found, so a child missing inside the
      // included layout throws from PaymentSummaryBinding.bind, naming that child, before any
      // later view here is checked.
      PaymentSummaryBinding binding = PaymentSummaryBinding.bind(autoPayEnrollmentDetails);

      id = R.id.layoutLoading;
      View layoutLoading = ViewFinder.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      ProgressBinding binding1 = ProgressBinding.bind(layoutLoading);

      id = R.id.scrollContainer;
      ScrollView scrollContainer = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvAutoPayDetails;
      OpenSansTextView tvAutoPayDetails =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAutoPayDetails == null) {
        break missingId;
      }

      id = R.id.tvAutoPayDetailsTerms;
      OpenSansTextView tvAutoPayDetailsTerms =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAutoPayDetailsTerms == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new AutoPayDetailsBinding((ConstraintLayout) rootView, btnCancelAutoPay,
          btnChangeAutoPaySettings, clBottomLayout, groupAutoPayDetails, binding, binding1,
          scrollContainer, tvAutoPayDetails, tvAutoPayDetailsTerms);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AutoPayDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind expects. A non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_auto_pay_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
