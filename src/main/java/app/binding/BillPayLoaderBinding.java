/*
 * Binds an already inflated loader screen with a ConstraintLayout root to typed references: a
 * Button, a LottieAnimationView, an ImageView, a ScrollView and three text views. bind looks up
 * each child by id in a fixed order and stops at the first one that is absent. It then turns that
 * id into a resource name for the exception message. Views are resolved once and kept in final
 * fields, so the binding stays tied to that one view tree.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class BillPayLoaderBinding {
  /**
   * Holds the same object as containerLayout, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final OpenSansTextView btnReturnToDashboard;

  @NonNull
  public final LottieAnimationView ivBillPayLoader;

  @NonNull
  public final ImageView ivCloseBillPay;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ScrollView svDetails;

  @NonNull
  public final OpenSansTextView tvLoaderDisclaimer;

  @NonNull
  public final OpenSansTextView tvLoaderMessage;

  private BillPayLoaderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull OpenSansTextView btnReturnToDashboard, @NonNull LottieAnimationView ivBillPayLoader,
      @NonNull ImageView ivCloseBillPay, @NonNull ConstraintLayout containerLayout,
      @NonNull ScrollView svDetails, @NonNull OpenSansTextView tvLoaderDisclaimer,
      @NonNull OpenSansTextView tvLoaderMessage) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnReturnToDashboard = btnReturnToDashboard;
    this.ivBillPayLoader = ivBillPayLoader;
    this.ivCloseBillPay = ivCloseBillPay;
    this.containerLayout = containerLayout;
    this.svDetails = svDetails;
    this.tvLoaderDisclaimer = tvLoaderDisclaimer;
    this.tvLoaderMessage = tvLoaderMessage;
  }

  /**
   * Each lookup sets id before it searches, so when a break leaves the labelled block, id still
   * names the view that was missing. For example, if btnOk is found but btnReturnToDashboard is
   * not, the message names btnReturnToDashboard and the later views are never searched.
   */
  @NonNull
  public static BillPayLoaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnReturnToDashboard;
      OpenSansTextView btnReturnToDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToDashboard == null) {
        break missingId;
      }

      id = R.id.ivBillPayLoader;
      LottieAnimationView ivBillPayLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivBillPayLoader == null) {
        break missingId;
      }

      id = R.id.ivCloseBillPay;
      ImageView ivCloseBillPay = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBillPay == null) {
        break missingId;
      }

      // The root itself serves as containerLayout, so no lookup runs and id does not change here.
      // A root that is not a ConstraintLayout throws ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.svDetails;
      ScrollView svDetails = ViewBindings.findChildViewById(rootView, id);
      if (svDetails == null) {
        break missingId;
      }

      id = R.id.tvLoaderDisclaimer;
      OpenSansTextView tvLoaderDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvLoaderMessage;
      OpenSansTextView tvLoaderMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoaderMessage == null) {
        break missingId;
      }

      return new BillPayLoaderBinding((ConstraintLayout) rootView, btnOk, btnReturnToDashboard,
          ivBillPayLoader, ivCloseBillPay, containerLayout, svDetails, tvLoaderDisclaimer,
          tvLoaderMessage);
    }
    // Only a break reaches this point. getResourceName turns the int id into its full
    // package:type/entry name for the message, and throws Resources.NotFoundException instead if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
