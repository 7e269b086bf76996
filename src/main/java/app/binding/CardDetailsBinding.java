/*
 * Binds a card details root ConstraintLayout to its children: eight LinearLayoutCompat rows and
 * eight plain View fields. bind is the only way to get an instance. It takes an already inflated
 * root, resolves each child by id in a fixed order, and throws naming the first id that fails to
 * resolve. The root is held twice, privately as rootView and publicly as rootLayout, both pointing
 * at the same object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class CardDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, and the only public handle on the root in this class.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat annualFeeLayout;

  @NonNull
  public final LinearLayoutCompat cinLayout;

  @NonNull
  public final LinearLayoutCompat cliLayout;

  @NonNull
  public final LinearLayoutCompat cardholderLayout;

  @NonNull
  public final LinearLayoutCompat electronicsLayout;

  @NonNull
  public final LinearLayoutCompat pcnLayout;

  @NonNull
  public final LinearLayoutCompat privacyPolicyLayout;

  @NonNull
  public final LinearLayoutCompat statementsLayout;

  /**
   * Typed only as View, so bind applies no cast and any widget with the matching id is accepted.
   */
  @NonNull
  public final View greyDivider;

  @NonNull
  public final View greyDivider2;

  @NonNull
  public final View greyDivider3;

  @NonNull
  public final View greyDivider4;

  @NonNull
  public final View greyDivider5;

  @NonNull
  public final View greyDivider6;

  @NonNull
  public final View greyDivider7;

  @NonNull
  public final View greyDivider8;

  /**
   * All eighteen arguments are stored as given. The constructor does no checking because bind
   * passes only views it has already found.
   */
  private CardDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayoutCompat annualFeeLayout,
      @NonNull LinearLayoutCompat cinLayout, @NonNull LinearLayoutCompat cliLayout,
      @NonNull LinearLayoutCompat cardholderLayout, @NonNull LinearLayoutCompat electronicsLayout,
      @NonNull LinearLayoutCompat pcnLayout, @NonNull LinearLayoutCompat privacyPolicyLayout,
      @NonNull LinearLayoutCompat statementsLayout, @NonNull View greyDivider,
      @NonNull View greyDivider2, @NonNull View greyDivider3, @NonNull View greyDivider4,
      @NonNull View greyDivider5, @NonNull View greyDivider6, @NonNull View greyDivider7,
      @NonNull View greyDivider8) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.annualFeeLayout = annualFeeLayout;
    this.cinLayout = cinLayout;
    this.cliLayout = cliLayout;
    this.cardholderLayout = cardholderLayout;
    this.electronicsLayout = electronicsLayout;
    this.pcnLayout = pcnLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.statementsLayout = statementsLayout;
    this.greyDivider = greyDivider;
    this.greyDivider2 = greyDivider2;
    this.greyDivider3 = greyDivider3;
    this.greyDivider4 = greyDivider4;
    this.greyDivider5 = greyDivider5;
    this.greyDivider6 = greyDivider6;
    this.greyDivider7 = greyDivider7;
    this.greyDivider8 = greyDivider8;
  }

  /**
   * Lookups run from llAnnualFee through llStatements, then vGreyDivider through vGreyDivider8.
   * The first null stops the walk, so the exception names only that id even when later ones are
   * also absent.
   */
  @NonNull
  public static CardDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup and before id is first assigned. A root that is not a
      // ConstraintLayout throws ClassCastException here, without reaching the missing-view path.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.llAnnualFee;
      // A view under this id that is not a LinearLayoutCompat throws ClassCastException at the
      // cast, rather than failing the null check.
      LinearLayoutCompat annualFeeLayout =
          (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (annualFeeLayout == null) {
        break missingId;
      }

      id = R.id.llCIN;
      LinearLayoutCompat cinLayout = (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (cinLayout == null) {
        break missingId;
      }

      id = R.id.llCLI;
      LinearLayoutCompat cliLayout = (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (cliLayout == null) {
        break missingId;
      }

      id = R.id.llCardholder;
      LinearLayoutCompat cardholderLayout =
          (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (cardholderLayout == null) {
        break missingId;
      }

      id = R.id.llElectronics;
      LinearLayoutCompat electronicsLayout =
          (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (electronicsLayout == null) {
        break missingId;
      }

      id = R.id.llPCN;
      LinearLayoutCompat pcnLayout = (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (pcnLayout == null) {
        break missingId;
      }

      id = R.id.llPrivacyPolicy;
      LinearLayoutCompat privacyPolicyLayout =
          (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = R.id.llStatements;
      LinearLayoutCompat statementsLayout =
          (LinearLayoutCompat) ViewFinder.findViewById(rootView, id);
      if (statementsLayout == null) {
        break missingId;
      }

      id = R.id.vGreyDivider;
      // From here on the results stay plain View, so only absence is checked.
      View greyDivider = ViewFinder.findViewById(rootView, id);
      if (greyDivider == null) {
        break missingId;
      }

      id = R.id.vGreyDivider2;
      View greyDivider2 = ViewFinder.findViewById(rootView, id);
      if (greyDivider2 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider3;
      View greyDivider3 = ViewFinder.findViewById(rootView, id);
      if (greyDivider3 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider4;
      View greyDivider4 = ViewFinder.findViewById(rootView, id);
      if (greyDivider4 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider5;
      View greyDivider5 = ViewFinder.findViewById(rootView, id);
      if (greyDivider5 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider6;
      View greyDivider6 = ViewFinder.findViewById(rootView, id);
      if (greyDivider6 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider7;
      View greyDivider7 = ViewFinder.findViewById(rootView, id);
      if (greyDivider7 == null) {
        break missingId;
      }

      id = R.id.vGreyDivider8;
      View greyDivider8 = ViewFinder.findViewById(rootView, id);
      if (greyDivider8 == null) {
        break missingId;
      }

      // rootView and rootLayout get the same reference, and this second cast cannot fail because
      // the one at the top of the block already succeeded.
      return new CardDetailsBinding((ConstraintLayout) rootView, rootLayout, annualFeeLayout,
          cinLayout, cliLayout, cardholderLayout, electronicsLayout, pcnLayout, privacyPolicyLayout,
          statementsLayout, greyDivider, greyDivider2, greyDivider3, greyDivider4, greyDivider5,
          greyDivider6, greyDivider7, greyDivider8);
    }
    // This is reached only through a break, with id holding the resource id of the lookup that
    // returned null. getResourceName turns it into the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind must expect this unchecked exception whenever the layout lacks any of the
    // sixteen looked-up ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
