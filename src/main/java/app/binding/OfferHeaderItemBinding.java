/*
 * Holds the two views of the offer_header_item layout, whose root is a LinearLayout, found by id
 * from that root. inflate builds the layout and calls bind; bind also works on a tree inflated
 * elsewhere and throws a NullPointerException naming the first of the two ids it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class OfferHeaderItemBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivCard;

  @NonNull
  public final OpenSansTextView offersCardNumberTv;

  private OfferHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivCard, @NonNull OpenSansTextView offersCardNumberTv) {
    this.rootView = rootView;
    this.ivCard = ivCard;
    this.offersCardNumberTv = offersCardNumberTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root is returned; attachment happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.offer_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferHeaderItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      // iv_card is checked first, so when both ids are missing only iv_card is reported.
      id = R.id.iv_card;
      AppCompatImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.offers_card_number_tv;
      OpenSansTextView offersCardNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (offersCardNumberTv == null) {
        break missingId;
      }

      // The root is cast only after both children were found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new OfferHeaderItemBinding((LinearLayout) rootView, ivCard, offersCardNumberTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
