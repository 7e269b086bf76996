/*
 * Holds typed references to the views of the card-activation success screen: two text buttons, a
 * card image, a Lottie confetti animation, title and description texts, and a divider. inflate
 * builds the tree from the layout resource and passes its root to bind. bind finds each of the
 * seven children by id and either returns a filled binding or throws a NullPointerException naming
 * the id that was missing. No view behaviour is set here; callers configure the returned views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.account.customview.OverviewCardImageView;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FragmentCardActivationSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnExploreOffers;

  @NonNull
  public final OpenSansTextView btnReturn;

  /**
   * Field names differ from the layout ids: cardImage comes from ivCardImage, confettiAnimView
   * from lottieConfettiAnimView, and divider from viewDivider. Search by id when matching this
   * class to the layout.
   */
  @NonNull
  public final OverviewCardImageView cardImage;

  @NonNull
  public final LottieAnimationView confettiAnimView;

  @NonNull
  public final OpenSansTextView tvDesc;

  @NonNull
  public final OpenSansTextView tvTitle;

  /**
   * Typed as plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View divider;

  private FragmentCardActivationSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnExploreOffers, @NonNull OpenSansTextView btnReturn,
      @NonNull OverviewCardImageView cardImage, @NonNull LottieAnimationView confettiAnimView,
      @NonNull OpenSansTextView tvDesc, @NonNull OpenSansTextView tvTitle, @NonNull View divider) {
    this.rootView = rootView;
    this.btnExploreOffers = btnExploreOffers;
    this.btnReturn = btnReturn;
    this.cardImage = cardImage;
    this.confettiAnimView = confettiAnimView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardActivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent, which must then be non-null;
    // otherwise the caller attaches getRoot() itself.
    View root = inflater.inflate(R.layout.fragment_card_activation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardActivationSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.btnExploreOffers;
      OpenSansTextView btnExploreOffers = ViewBindings.findChildViewById(rootView, R.id.btnExploreOffers);
      if (btnExploreOffers == null) {
        break missingId;
      }

      id = R.id.btnReturn;
      OpenSansTextView btnReturn = ViewBindings.findChildViewById(rootView, R.id.btnReturn);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.ivCardImage;
      // The result type of the generic lookup comes from this assignment. A view of another type
      // under this id therefore fails with a ClassCastException here, rather than taking the
      // missing-id path.
      OverviewCardImageView cardImage = ViewBindings.findChildViewById(rootView, R.id.ivCardImage);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.lottieConfettiAnimView;
      LottieAnimationView confettiAnimView = ViewBindings.findChildViewById(rootView, R.id.lottieConfettiAnimView);
      if (confettiAnimView == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      OpenSansTextView tvDesc = ViewBindings.findChildViewById(rootView, R.id.tvDesc);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.viewDivider);
      if (divider == null) {
        break missingId;
      }

      return new FragmentCardActivationSuccessBinding((ConstraintLayout) rootView, btnExploreOffers,
          btnReturn, cardImage, confettiAnimView, tvDesc, tvTitle, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
