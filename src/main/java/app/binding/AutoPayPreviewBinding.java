/*
 * Gives typed access to the views of the auto-pay preview layout. inflate creates the detached
 * tree and passes its root to bind, which checks each required child in turn and wraps the two
 * included sub-layouts in PaymentDetailsBinding and ProgressBinding. The instance exists only when
 * every view is found, and its fields all point inside the tree that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class AutoPayPreviewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Nested binding over the included details view; callers reach its own children through this
   * object.
   */
  @NonNull
  public final PaymentDetailsBinding autoPayPreviewDetailsLayout;

  @NonNull
  public final OpenSansTextView btnSetup;

  @NonNull
  public final Group groupAutoPayPreview;

  @NonNull
  public final ProgressBinding layoutLoading;

  @NonNull
  public final LinearLayoutCompat lyBottomContainer;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final OpenSansTextView tvAutoPayTermsCondition;

  @NonNull
  public final OpenSansTextView tvConfirmDetails;

  @NonNull
  public final OpenSansTextView tvPaymentNote;

  private AutoPayPreviewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull PaymentDetailsBinding autoPayPreviewDetailsLayout,
      @NonNull OpenSansTextView btnSetup, @NonNull Group groupAutoPayPreview,
      @NonNull ProgressBinding layoutLoading, @NonNull LinearLayoutCompat lyBottomContainer,
      @NonNull ScrollView scrollContainer, @NonNull OpenSansTextView tvAutoPayTermsCondition,
      @NonNull OpenSansTextView tvConfirmDetails, @NonNull OpenSansTextView tvPaymentNote) {
    this.rootLayout = rootLayout;
    this.autoPayPreviewDetailsLayout = autoPayPreviewDetailsLayout;
    this.btnSetup = btnSetup;
    this.groupAutoPayPreview = groupAutoPayPreview;
    this.layoutLoading = layoutLoading;
    this.lyBottomContainer = lyBottomContainer;
    this.scrollContainer = scrollContainer;
    this.tvAutoPayTermsCondition = tvAutoPayTermsCondition;
    this.tvConfirmDetails = tvConfirmDetails;
    this.tvPaymentNote = tvPaymentNote;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AutoPayPreviewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The included details view is checked first, and its nested bind runs before btnSetup is
      // looked up. A child missing inside that sub-layout is therefore reported ahead of any
      // missing view in this layout.
      id = R.id.autoPayPreviewDetailsLayout;
      View autoPayPreviewDetailsLayout = ViewFinder.findChildViewById(rootView, id);
      if (autoPayPreviewDetailsLayout == null) {
        break missingId;
      }
      PaymentDetailsBinding binding = PaymentDetailsBinding.bind(autoPayPreviewDetailsLayout);

      id = R.id.btnSetup;
      OpenSansTextView btnSetup = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnSetup == null) {
        break missingId;
      }

      id = R.id.groupAutoPayPreview;
      Group groupAutoPayPreview = (Group) ViewFinder.findChildViewById(rootView, id);
      if (groupAutoPayPreview == null) {
        break missingId;
      }

      // Uses the same layoutLoading id as the auto-pay details layout, and ProgressBinding.bind
      // wraps it the same way.
      id = R.id.layoutLoading;
      View layoutLoading = ViewFinder.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      ProgressBinding binding1 = ProgressBinding.bind(layoutLoading);

      id = R.id.lyBottomContainer;
      LinearLayoutCompat lyBottomContainer =
          (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (lyBottomContainer == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvAutoPayTermsCondition;
      OpenSansTextView tvAutoPayTermsCondition =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAutoPayTermsCondition == null) {
        break missingId;
      }

      id = R.id.tvConfirmDetails;
      OpenSansTextView tvConfirmDetails =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvConfirmDetails == null) {
        break missingId;
      }

      id = R.id.tvPaymentNote;
      OpenSansTextView tvPaymentNote = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvPaymentNote == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a root of the wrong type fails
      // with ClassCastException only once every child has been found.
      return new AutoPayPreviewBinding((ConstraintLayout) rootView, binding, btnSetup,
          groupAutoPayPreview, binding1, lyBottomContainer, scrollContainer, tvAutoPayTermsCondition,
          tvConfirmDetails, tvPaymentNote);
    }
    // id holds whichever lookup last returned null, and getResourceName turns it into a readable
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AutoPayPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself for bind, while a non-null parent still
    // provides layout parameters.
    View root = inflater.inflate(R.layout.layout_auto_pay_preview, parent, false);
    // Callers that pass true must also pass a non-null parent, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
