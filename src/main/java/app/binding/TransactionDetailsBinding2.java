/*
 * Binds a transaction detail layout, with eight text views and four divider views, to typed
 * fields. bind is the only entry point. It takes an inflated root, reuses it as container, then
 * resolves twelve children in a fixed order. It constructs the binding only when all twelve are
 * present. The first absent child ends the search, and its resource name goes into the thrown
 * exception.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class TransactionDetailsBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; it is the cast root, not a child found by lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The four divider fields are plain View, so the cast at each of their lookups cannot fail,
   * whatever class sits at those ids.
   */
  @NonNull
  public final View fifthDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final OpenSansTextView transDate;

  @NonNull
  public final OpenSansTextView transDateInNumber;

  @NonNull
  public final OpenSansTextView transDetails;

  @NonNull
  public final OpenSansTextView transDetailsLast;

  @NonNull
  public final OpenSansTextView transPostDate;

  @NonNull
  public final OpenSansTextView transPostDateInNumber;

  @NonNull
  public final OpenSansTextView transReferenceNumber;

  @NonNull
  public final OpenSansTextView transReferenceNumberInNumber;

  /**
   * Every parameter shares its type with at least one other, so the argument order in bind must
   * match this list exactly. Otherwise fields are swapped without any error.
   */
  private TransactionDetailsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View fifthDivider, @NonNull View fourthDivider,
      @NonNull View secondDivider, @NonNull View thirdDivider, @NonNull OpenSansTextView transDate,
      @NonNull OpenSansTextView transDateInNumber, @NonNull OpenSansTextView transDetails,
      @NonNull OpenSansTextView transDetailsLast, @NonNull OpenSansTextView transPostDate,
      @NonNull OpenSansTextView transPostDateInNumber,
      @NonNull OpenSansTextView transReferenceNumber,
      @NonNull OpenSansTextView transReferenceNumberInNumber) {
    this.rootView = rootView;
    this.container = container;
    this.fifthDivider = fifthDivider;
    this.fourthDivider = fourthDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.transDate = transDate;
    this.transDateInNumber = transDateInNumber;
    this.transDetails = transDetails;
    this.transDetailsLast = transDetailsLast;
    this.transPostDate = transPostDate;
    this.transPostDateInNumber = transPostDateInNumber;
    this.transReferenceNumber = transReferenceNumber;
    this.transReferenceNumberInNumber = transReferenceNumberInNumber;
  }

  /**
   * For example, if trans_date is missing but all dividers exist, id is R.id.trans_date at the
   * break. The message then reads "Missing required view with ID:" followed by
   * package:id/trans_date.
   */
  @NonNull
  public static TransactionDetailsBinding2 bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fifth_divider;
      // Dividers are checked in the order fifth, fourth, second, third, so with the second and
      // fifth dividers both missing, the message names fifth_divider.
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = R.id.fourth_divider;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.third_divider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.trans_date;
      OpenSansTextView transDate = ViewBindings.findChildViewById(rootView, id);
      if (transDate == null) {
        break missingId;
      }

      id = R.id.trans_date_in_number;
      OpenSansTextView transDateInNumber = ViewBindings.findChildViewById(rootView, id);
      if (transDateInNumber == null) {
        break missingId;
      }

      id = R.id.trans_details;
      OpenSansTextView transDetails = ViewBindings.findChildViewById(rootView, id);
      if (transDetails == null) {
        break missingId;
      }

      id = R.id.trans_details_last;
      OpenSansTextView transDetailsLast = ViewBindings.findChildViewById(rootView, id);
      if (transDetailsLast == null) {
        break missingId;
      }

      id = R.id.trans_post_date;
      OpenSansTextView transPostDate = ViewBindings.findChildViewById(rootView, id);
      if (transPostDate == null) {
        break missingId;
      }

      id = R.id.trans_post_date_in_number;
      OpenSansTextView transPostDateInNumber = ViewBindings.findChildViewById(rootView, id);
      if (transPostDateInNumber == null) {
        break missingId;
      }

      id = R.id.trans_reference_number;
      OpenSansTextView transReferenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (transReferenceNumber == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return after it means all twelve children were
      // found.
      id = R.id.trans_reference_number_in_number;
      OpenSansTextView transReferenceNumberInNumber = ViewBindings.findChildViewById(rootView, id);
      if (transReferenceNumberInNumber == null) {
        break missingId;
      }

      return new TransactionDetailsBinding2((ConstraintLayout) rootView, container, fifthDivider,
          fourthDivider, secondDivider, thirdDivider, transDate, transDateInNumber, transDetails,
          transDetailsLast, transPostDate, transPostDateInNumber, transReferenceNumber,
          transReferenceNumberInNumber);
    }
    // getResourceName throws Resources.NotFoundException for an id these resources do not know,
    // and that exception would replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
