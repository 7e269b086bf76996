/*
 * Holds typed references to the views of the item_add_card_to_wallet layout, so callers read
 * fields instead of repeating lookups. inflate builds the layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order and either returns a fully populated
 * instance or throws naming the first id it could not find. Every public field is final and set
 * only by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class AddCardToWalletBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView addCardButton;

  @NonNull
  public final AppCompatImageView cardImage;

  @NonNull
  public final AppCompatImageView showDetailIcon;

  @NonNull
  public final OpenSansTextView addedText;

  @NonNull
  public final OpenSansTextView cardNameText;

  @NonNull
  public final View divider;

  /**
   * Private, so instances come only from bind, which passes only views it has already found.
   */
  private AddCardToWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView addCardButton, @NonNull AppCompatImageView cardImage,
      @NonNull AppCompatImageView showDetailIcon, @NonNull OpenSansTextView addedText,
      @NonNull OpenSansTextView cardNameText, @NonNull View divider) {
    this.rootView = rootView;
    this.addCardButton = addCardButton;
    this.cardImage = cardImage;
    this.showDetailIcon = showDetailIcon;
    this.addedText = addedText;
    this.cardNameText = cardNameText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned just before each lookup, so after a break out of the labelled block it still
   * holds the id that failed; for example, if tvAdded and tvCardName are both absent, the tvAdded
   * check fires first and the message names tvAdded.
   */
  @NonNull
  public static AddCardToWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAddCard;
      // If a view with this id exists but is not an OpenSansTextView, the cast throws
      // ClassCastException rather than reaching the missing-view path.
      OpenSansTextView addCardButton = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (addCardButton == null) {
        break missingId;
      }

      id = R.id.ivCardImage;
      AppCompatImageView cardImage = (AppCompatImageView) ViewFinder.findViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.ivShowDetail;
      AppCompatImageView showDetailIcon =
          (AppCompatImageView) ViewFinder.findViewById(rootView, id);
      if (showDetailIcon == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      OpenSansTextView addedText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (addedText == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      OpenSansTextView cardNameText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (cardNameText == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View divider = ViewFinder.findViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root of another type fails
      // with ClassCastException instead of the missing-view message.
      return new AddCardToWalletBinding((ConstraintLayout) rootView, addCardButton, cardImage,
          showDetailIcon, addedText, cardNameText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AddCardToWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new layout root rather than the parent, and
    // bind needs that root; passing parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.item_add_card_to_wallet, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
