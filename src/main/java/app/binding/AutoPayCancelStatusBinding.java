/*
 * Gives typed, non-null access to the views of the auto-pay cancel status layout. inflate builds
 * the view tree and passes its root to bind, which looks up each required child by ID and hands
 * them all to the private constructor. As a result, every public field is set exactly once and is
 * non-null on any built instance. getRoot returns the top ConstraintLayout, and a missing child
 * stops bind with an exception that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import binding.ViewFinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPayCancelStatusBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnBackToPayBill;

  @NonNull
  public final OpenSansTextView btnDone;

  @NonNull
  public final OpenSansTextView btnSetupNewAutoPay;

  @NonNull
  public final ConstraintLayout clBottomLayout;

  @NonNull
  public final Group groupAutoPaySuccess;

  @NonNull
  public final AppCompatImageView ivAutoPayCancelStatus;

  @NonNull
  public final ScrollView svAutoPayCancel;

  @NonNull
  public final OpenSansTextView tvAutoPayCancelInformation;

  @NonNull
  public final OpenSansTextView tvAutoPayCancelStatus;

  private AutoPayCancelStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnBackToPayBill, @NonNull OpenSansTextView btnDone,
      @NonNull OpenSansTextView btnSetupNewAutoPay, @NonNull ConstraintLayout clBottomLayout,
      @NonNull Group groupAutoPaySuccess, @NonNull AppCompatImageView ivAutoPayCancelStatus,
      @NonNull ScrollView svAutoPayCancel, @NonNull OpenSansTextView tvAutoPayCancelInformation,
      @NonNull OpenSansTextView tvAutoPayCancelStatus) {
    this.rootView = rootView;
    this.btnBackToPayBill = btnBackToPayBill;
    this.btnDone = btnDone;
    this.btnSetupNewAutoPay = btnSetupNewAutoPay;
    this.clBottomLayout = clBottomLayout;
    this.groupAutoPaySuccess = groupAutoPaySuccess;
    this.ivAutoPayCancelStatus = ivAutoPayCancelStatus;
    this.svAutoPayCancel = svAutoPayCancel;
    this.tvAutoPayCancelInformation = tvAutoPayCancelInformation;
    this.tvAutoPayCancelStatus = tvAutoPayCancelStatus;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoPayCancelStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params; attaching is done
    // below by addView when asked, and bind runs on the same root either way.
    View root = inflater.inflate(R.layout.fragment_auto_pay_cancel_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoPayCancelStatusBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and control breaks out of the
    // block it still holds the ID that was not found.
    int id;
    // Labeled block: each null check jumps past the return to the exception code, and only the
    // path where every child was found reaches the constructor. Lookups run in the listed order,
    // so the first missing ID is the one reported and later ones are not tried.
    missingId: {
      id = R.id.btnBackToPayBill;
      OpenSansTextView btnBackToPayBill = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnBackToPayBill == null) {
        break missingId;
      }

      id = R.id.btnDone;
      OpenSansTextView btnDone = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnSetupNewAutoPay;
      OpenSansTextView btnSetupNewAutoPay = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (btnSetupNewAutoPay == null) {
        break missingId;
      }

      id = R.id.clBottomLayout;
      ConstraintLayout clBottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (clBottomLayout == null) {
        break missingId;
      }

      id = R.id.groupAutoPaySuccess;
      Group groupAutoPaySuccess = (Group) ViewFinder.findChildViewById(rootView, id);
      if (groupAutoPaySuccess == null) {
        break missingId;
      }

      id = R.id.ivAutoPayCancelStatus;
      AppCompatImageView ivAutoPayCancelStatus = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivAutoPayCancelStatus == null) {
        break missingId;
      }

      id = R.id.svAutoPayCancel;
      ScrollView svAutoPayCancel = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (svAutoPayCancel == null) {
        break missingId;
      }

      id = R.id.tvAutoPayCancelInformation;
      OpenSansTextView tvAutoPayCancelInformation = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAutoPayCancelInformation == null) {
        break missingId;
      }

      id = R.id.tvAutoPayCancelStatus;
      OpenSansTextView tvAutoPayCancelStatus = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvAutoPayCancelStatus == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root of another type throws
      // ClassCastException here even after all nine children were found.
      return new AutoPayCancelStatusBinding((ConstraintLayout) rootView, btnBackToPayBill, btnDone,
          btnSetupNewAutoPay, clBottomLayout, groupAutoPaySuccess, ivAutoPayCancelStatus,
          svAutoPayCancel, tvAutoPayCancelInformation, tvAutoPayCancelStatus);
    }
    // getResourceName turns the numeric ID into its resource name, in the package:id/btnDone form,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a layout that lacks a required view fails at bind time
    // instead of leaving a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
