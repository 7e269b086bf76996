/*
 * Holds typed references to the views of the card PIN-entry layout, so callers use fields instead
 * of repeated lookups. inflate builds the layout from its resource and hands the root to bind.
 * bind looks up fourteen child views by ID in a fixed order. It either returns a fully populated
 * binding or throws, naming the first ID it could not find. All fields are final and set once in
 * the private constructor, which only bind calls after every lookup has succeeded, so a binding
 * never holds a partial set of views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.account.customview.OverviewCardImageView;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.pinview.EnterPinView;

public final class CardEnterPinBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnActivateCard;

  @NonNull
  public final ConstraintLayout clLoadingView;

  @NonNull
  public final EnterPinView enterPinView;

  /**
   * A ConstraintLayout Group sets visibility for every view it references, so changing this one
   * view shows or hides all of them together.
   */
  @NonNull
  public final Group groupCardActivation;

  @NonNull
  public final AppCompatImageView icEnterPinInfo;

  @NonNull
  public final OverviewCardImageView ivCardImage;

  @NonNull
  public final LottieAnimationView ivLoader;

  @NonNull
  public final LinearLayoutCompat lytPinInfoContainer;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final OpenSansTextView tvEnterPinInfo;

  @NonNull
  public final OpenSansTextView tvNotReceivedCardInfo;

  @NonNull
  public final OpenSansTextView tvPinError;

  @NonNull
  public final OpenSansTextView tvSubmittingApplication;

  @NonNull
  public final View viewDivider;

  private CardEnterPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnActivateCard, @NonNull ConstraintLayout clLoadingView,
      @NonNull EnterPinView enterPinView, @NonNull Group groupCardActivation,
      @NonNull AppCompatImageView icEnterPinInfo, @NonNull OverviewCardImageView ivCardImage,
      @NonNull LottieAnimationView ivLoader, @NonNull LinearLayoutCompat lytPinInfoContainer,
      @NonNull ScrollView scrollContainer, @NonNull OpenSansTextView tvEnterPinInfo,
      @NonNull OpenSansTextView tvNotReceivedCardInfo, @NonNull OpenSansTextView tvPinError,
      @NonNull OpenSansTextView tvSubmittingApplication, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.btnActivateCard = btnActivateCard;
    this.clLoadingView = clLoadingView;
    this.enterPinView = enterPinView;
    this.groupCardActivation = groupCardActivation;
    this.icEnterPinInfo = icEnterPinInfo;
    this.ivCardImage = ivCardImage;
    this.ivLoader = ivLoader;
    this.lytPinInfoContainer = lytPinInfoContainer;
    this.scrollContainer = scrollContainer;
    this.tvEnterPinInfo = tvEnterPinInfo;
    this.tvNotReceivedCardInfo = tvNotReceivedCardInfo;
    this.tvPinError = tvPinError;
    this.tvSubmittingApplication = tvSubmittingApplication;
    this.viewDivider = viewDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry every ID below. Otherwise the
   * final cast fails or the NullPointerException after the block is thrown.
   */
  @NonNull
  public static CardEnterPinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break out of this labeled block skips the return and lands on the error path with id still
    // holding the lookup that failed. Only the first missing view in this order is reported, and
    // later IDs are never checked.
    missingId: {
      id = R.id.btnActivateCard;
      // findChildViewById searches the root's descendants and returns null when none has the ID.
      // The cast assumes that ID sits on a view of this type; a mismatch throws ClassCastException
      // rather than the missing-view error.
      OpenSansTextView btnActivateCard = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnActivateCard == null) {
        break missingId;
      }

      id = R.id.clLoadingView;
      ConstraintLayout clLoadingView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clLoadingView == null) {
        break missingId;
      }

      id = R.id.enterPinView;
      EnterPinView enterPinView = (EnterPinView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (enterPinView == null) {
        break missingId;
      }

      id = R.id.groupCardActivation;
      Group groupCardActivation = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (groupCardActivation == null) {
        break missingId;
      }

      id = R.id.icEnterPinInfo;
      AppCompatImageView icEnterPinInfo = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icEnterPinInfo == null) {
        break missingId;
      }

      id = R.id.ivCardImage;
      OverviewCardImageView ivCardImage = (OverviewCardImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCardImage == null) {
        break missingId;
      }

      id = R.id.ivLoader;
      LottieAnimationView ivLoader = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivLoader == null) {
        break missingId;
      }

      id = R.id.lytPinInfoContainer;
      LinearLayoutCompat lytPinInfoContainer = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lytPinInfoContainer == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvEnterPinInfo;
      OpenSansTextView tvEnterPinInfo = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvEnterPinInfo == null) {
        break missingId;
      }

      id = R.id.tvNotReceivedCardInfo;
      OpenSansTextView tvNotReceivedCardInfo = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvNotReceivedCardInfo == null) {
        break missingId;
      }

      id = R.id.tvPinError;
      OpenSansTextView tvPinError = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPinError == null) {
        break missingId;
      }

      id = R.id.tvSubmittingApplication;
      OpenSansTextView tvSubmittingApplication = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSubmittingApplication == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // Declared as a plain View, so no cast is needed and any view type with this ID is accepted.
      View viewDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the search covers only its children. A
      // root of another type throws ClassCastException here, after all fourteen lookups have
      // passed.
      return new CardEnterPinBinding((ConstraintLayout) rootView, btnActivateCard, clLoadingView,
          enterPinView, groupCardActivation, icEnterPinInfo, ivCardImage, ivLoader,
          lytPinInfoContainer, scrollContainer, tvEnterPinInfo, tvNotReceivedCardInfo, tvPinError,
          tvSubmittingApplication, viewDivider);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // a missing tvPinError gives a message ending in id/tvPinError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs for its cast. parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_card_enter_pin, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs right away, so a missing ID surfaces at inflate time.
    return bind(root);
  }
}
