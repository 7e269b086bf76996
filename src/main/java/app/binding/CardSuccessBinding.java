/*
 * Wraps a card-success layout whose root is a ConstraintLayout holding an image and a message
 * text. bind takes an already inflated root, finds both children by id and returns a holder
 * exposing them, or throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardSuccessBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageView ivCard;

  @NonNull public final ConstraintLayout cardContainer;

  @NonNull public final OpenSansTextView tvCardSuccessMessage;

  private CardSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivCard,
      @NonNull ConstraintLayout cardContainer, @NonNull OpenSansTextView tvCardSuccessMessage) {
    this.rootView = rootView;
    this.ivCard = ivCard;
    this.cardContainer = cardContainer;
    this.tvCardSuccessMessage = tvCardSuccessMessage;
  }

  /**
   * Lookups run in field order, so with both children absent the error names ivCard. A root that
   * is not a ConstraintLayout fails with a ClassCastException once the image has been found.
   */
  @NonNull
  public static CardSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ivCard;
      AppCompatImageView ivCard = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      // cardContainer is the root itself, so it needs no lookup and can never be the missing view.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.tvCardSuccessMessage;
      OpenSansTextView tvCardSuccessMessage = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvCardSuccessMessage == null) {
        break missingId;
      }

      return new CardSuccessBinding((ConstraintLayout) rootView, ivCard, cardContainer,
          tvCardSuccessMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
