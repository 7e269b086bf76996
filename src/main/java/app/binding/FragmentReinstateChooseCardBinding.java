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

/**
 * Holds the views of fragment_reinstate_choose_card. container is the root ConstraintLayout, and
 * two included layouts are wrapped in their own bindings.
 */
public final class FragmentReinstateChooseCardBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnSubmit;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivCards;

  @NonNull
  public final CardWarningBinding layoutCardWarning;

  @NonNull
  public final CardChoiceBinding layoutCardsSelection;

  @NonNull
  public final LinearLayoutCompat llOptions;

  @NonNull
  public final NestedScrollView nsvReinstateCardSelection;

  @NonNull
  public final OpenSansTextView tvNewCardHelp;

  @NonNull
  public final OpenSansTextView tvStillCard;

  private FragmentReinstateChooseCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnSubmit, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView ivCards, @NonNull CardWarningBinding layoutCardWarning,
      @NonNull CardChoiceBinding layoutCardsSelection,
      @NonNull LinearLayoutCompat llOptions,
      @NonNull NestedScrollView nsvReinstateCardSelection,
      @NonNull OpenSansTextView tvNewCardHelp, @NonNull OpenSansTextView tvStillCard) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.ivCards = ivCards;
    this.layoutCardWarning = layoutCardWarning;
    this.layoutCardsSelection = layoutCardsSelection;
    this.llOptions = llOptions;
    this.nsvReinstateCardSelection = nsvReinstateCardSelection;
    this.tvNewCardHelp = tvNewCardHelp;
    this.tvStillCard = tvStillCard;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReinstateChooseCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reinstate_choose_card, parent, false);
    // Throws if attachToParent is true and parent is null. Adding after a detached inflate returns
    // root itself rather than parent.
    if (attachToParent) {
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
      OpenSansTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // container is the root, not a looked-up child, so it can never be missing. A root that is
      // not a ConstraintLayout throws ClassCastException here, but only after btnSubmit was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivCards;
      AppCompatImageView ivCards = ViewBindings.findChildViewById(rootView, id);
      if (ivCards == null) {
        break missingId;
      }

      id = R.id.layoutCardWarning;
      // Taken as a plain View and passed whole to CardWarningBinding.bind.
      View layoutCardWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardWarning == null) {
        break missingId;
      }
      // Failures inside this nested bind are not caught. They escape before layoutCardsSelection
      // and the later ids are checked.
      CardWarningBinding binding_layoutCardWarning = CardWarningBinding.bind(layoutCardWarning);

      id = R.id.layoutCardsSelection;
      View layoutCardsSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardsSelection == null) {
        break missingId;
      }
      // The card-choice include is bound the same way. Its bind runs before llOptions is looked
      // up.
      CardChoiceBinding binding_layoutCardsSelection = CardChoiceBinding.bind(layoutCardsSelection);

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
      OpenSansTextView tvNewCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCardHelp == null) {
        break missingId;
      }

      id = R.id.tvStillCard;
      OpenSansTextView tvStillCard = ViewBindings.findChildViewById(rootView, id);
      if (tvStillCard == null) {
        break missingId;
      }

      // container and the root are the same object.
      return new FragmentReinstateChooseCardBinding((ConstraintLayout) rootView, btnSubmit,
          container, ivCards, binding_layoutCardWarning, binding_layoutCardsSelection, llOptions,
          nsvReinstateCardSelection, tvNewCardHelp, tvStillCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
