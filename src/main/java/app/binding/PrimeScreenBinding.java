/*
 * Binds a root ConstraintLayout to a button with id btnAddToGPay, two nested ConstraintLayouts, an
 * image view with id snapshot, and title, description and skip texts. Instances come only from
 * bind. bind takes an already inflated root, resolves the seven children in declaration order, and
 * throws naming the first id not found. The root reference is kept privately as rootView and
 * exposed publicly as layoutContainer.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class PrimeScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnAddToGPay;

  /**
   * Unlike layoutContainer, which is the root, layoutBottom and layoutPrimeDetails are nested
   * layouts found by id.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  /**
   * The root itself, not a child; bind sets it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ConstraintLayout layoutPrimeDetails;

  @NonNull
  public final AppCompatImageView snapshot;

  @NonNull
  public final OpenSansTextView txtPrimeScreenDescription;

  @NonNull
  public final OpenSansTextView txtPrimeScreenTitle;

  @NonNull
  public final OpenSansTextView txtSkip;

  private PrimeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnAddToGPay, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutContainer, @NonNull ConstraintLayout layoutPrimeDetails,
      @NonNull AppCompatImageView snapshot, @NonNull OpenSansTextView txtPrimeScreenDescription,
      @NonNull OpenSansTextView txtPrimeScreenTitle, @NonNull OpenSansTextView txtSkip) {
    this.rootView = rootView;
    this.btnAddToGPay = btnAddToGPay;
    this.layoutBottom = layoutBottom;
    this.layoutContainer = layoutContainer;
    this.layoutPrimeDetails = layoutPrimeDetails;
    this.snapshot = snapshot;
    this.txtPrimeScreenDescription = txtPrimeScreenDescription;
    this.txtPrimeScreenTitle = txtPrimeScreenTitle;
    this.txtSkip = txtSkip;
  }

  /**
   * Each lookup is cast to its field's widget type, so a view of another type under one of these
   * ids throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static PrimeScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAddToGPay;
      AppCompatImageButton btnAddToGPay =
          (AppCompatImageButton) ViewFinder.findViewById(rootView, id);
      if (btnAddToGPay == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewFinder.findViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // Sits between lookups but leaves id unchanged, so a failing layoutPrimeDetails lookup
      // afterwards still reports layoutPrimeDetails. A root that is not a ConstraintLayout throws
      // here, after btnAddToGPay and layoutBottom have been found.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.layoutPrimeDetails;
      ConstraintLayout layoutPrimeDetails =
          (ConstraintLayout) ViewFinder.findViewById(rootView, id);
      if (layoutPrimeDetails == null) {
        break missingId;
      }

      id = R.id.snapshot;
      AppCompatImageView snapshot = (AppCompatImageView) ViewFinder.findViewById(rootView, id);
      if (snapshot == null) {
        break missingId;
      }

      id = R.id.txtPrimeScreenDescription;
      OpenSansTextView txtPrimeScreenDescription =
          (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (txtPrimeScreenDescription == null) {
        break missingId;
      }

      id = R.id.txtPrimeScreenTitle;
      OpenSansTextView txtPrimeScreenTitle =
          (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (txtPrimeScreenTitle == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      OpenSansTextView txtSkip = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so that field refers to the same object
      // as layoutContainer.
      return new PrimeScreenBinding((ConstraintLayout) rootView, btnAddToGPay, layoutBottom,
          layoutContainer, layoutPrimeDetails, snapshot, txtPrimeScreenDescription,
          txtPrimeScreenTitle, txtSkip);
    }
    // If both snapshot and txtSkip are missing, the break at snapshot fires first, so only
    // snapshot is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
