/*
 * Binds the layout fragment_reinstate_choose_card, whose root is a ConstraintLayout, exposing its
 * views plus two nested bindings for the included card warning and card choice layouts. inflate
 * creates the view tree and delegates to bind, which checks the required ids in order and throws
 * on the first one absent. Several field names differ from the ids they come from, so an error
 * message names the id, not the field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FragmentReinstateChooseCardBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the btnSubmit id, so a missing submit button is reported as btnSubmit.
   */
  @NonNull
  public final OpenSansTextView submitButton;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivCards;

  /**
   * Nested binding over the view with id layoutCardWarning.
   */
  @NonNull
  public final CardWarningBinding cardWarning;

  /**
   * Nested binding over the view with id layoutCardsSelection; CardChoiceBinding.bind runs only
   * after the warning binding has succeeded.
   */
  @NonNull
  public final CardChoiceBinding cardsSelection;

  @NonNull
  public final LinearLayoutCompat llOptions;

  @NonNull
  public final NestedScrollView nsvReinstateCardSelection;

  /**
   * Comes from the tvNewCardHelp id.
   */
  @NonNull
  public final OpenSansTextView newCardHelp;

  @NonNull
  public final OpenSansTextView tvStillCard;

  private FragmentReinstateChooseCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView submitButton, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivCards, @NonNull CardWarningBinding cardWarning,
      @NonNull CardChoiceBinding cardsSelection,
      @NonNull LinearLayoutCompat llOptions,
      @NonNull NestedScrollView nsvReinstateCardSelection,
      @NonNull OpenSansTextView newCardHelp, @NonNull OpenSansTextView tvStillCard) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.container = container;
    this.ivCards = ivCards;
    this.cardWarning = cardWarning;
    this.cardsSelection = cardsSelection;
    this.llOptions = llOptions;
    this.nsvReinstateCardSelection = nsvReinstateCardSelection;
    this.newCardHelp = newCardHelp;
    this.tvStillCard = tvStillCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReinstateChooseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.fragment_reinstate_choose_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReinstateChooseCardBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      OpenSansTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // container is the root, not a looked-up child, so it can never be missing. A root that is
      // not a ConstraintLayout throws ClassCastException here, but only after submitButton was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivCards;
      AppCompatImageView ivCards = ViewBindings.findChildViewById(rootView, id);
      if (ivCards == null) {
        break missingId;
      }

      id = R.id.layoutCardWarning;
      View cardWarning = ViewBindings.findChildViewById(rootView, id);
      if (cardWarning == null) {
        break missingId;
      }
      // Failures inside this nested bind are not caught. They escape before cardsSelection
      // and the later ids are checked.
      CardWarningBinding binding_layoutCardWarning = CardWarningBinding.bind(cardWarning);

      id = R.id.layoutCardsSelection;
      View cardsSelection = ViewBindings.findChildViewById(rootView, id);
      if (cardsSelection == null) {
        break missingId;
      }
      // Like the warning binding, anything this throws propagates directly and skips the missingId
      // message.
      CardChoiceBinding binding_layoutCardsSelection = CardChoiceBinding.bind(cardsSelection);

      id = R.id.llOptions;
      LinearLayoutCompat llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.nsvReinstateCardSelection;
      NestedScrollView nsvReinstateCardSelection = ViewBindings.findChildViewById(rootView, id);
      if (nsvReinstateCardSelection == null) {
        break missingId;
      }

      id = R.id.tvNewCardHelp;
      OpenSansTextView newCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (newCardHelp == null) {
        break missingId;
      }

      id = R.id.tvStillCard;
      OpenSansTextView tvStillCard = ViewBindings.findChildViewById(rootView, id);
      if (tvStillCard == null) {
        break missingId;
      }

      // rootView and container receive the same object; this second cast cannot fail because the
      // earlier one already succeeded.
      return new FragmentReinstateChooseCardBinding((ConstraintLayout) rootView, submitButton,
          container, ivCards, binding_layoutCardWarning, binding_layoutCardsSelection, llOptions,
          nsvReinstateCardSelection, newCardHelp, tvStillCard);
    }
    // id is the last one assigned, so a missing llOptions, for example, is reported as llOptions
    // even though both nested layouts were already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
