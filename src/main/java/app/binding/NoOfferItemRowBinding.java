/*
 * Binds a card row shown for the no-offers case, with a title text and an info text under a
 * CardView root. inflate creates the row from no_offer_item_row and calls bind. bind looks up the
 * info text first and the title second, throwing with the resource name of whichever is missing
 * first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class NoOfferItemRowBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final OpenSansTextView noOffersInfoTv;

  @NonNull
  public final OpenSansTextView noOffersTitleTv;

  private NoOfferItemRowBinding(@NonNull CardView rootView,
      @NonNull OpenSansTextView noOffersInfoTv, @NonNull OpenSansTextView noOffersTitleTv) {
    this.rootView = rootView;
    this.noOffersInfoTv = noOffersInfoTv;
    this.noOffersTitleTv = noOffersTitleTv;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoOfferItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the card layout params from parent without adding it
    // to parent. The manual addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.no_offer_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoOfferItemRowBinding bind(@NonNull View rootView) {
    // If both texts are absent, only no_offers_info_tv is named, because its lookup runs first and
    // breaks out of the block.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.no_offers_info_tv;
      OpenSansTextView noOffersInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (noOffersInfoTv == null) {
        break missingId;
      }

      id = R.id.no_offers_title_tv;
      OpenSansTextView noOffersTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (noOffersTitleTv == null) {
        break missingId;
      }

      // The CardView cast comes last, so a missing text view is reported before a wrong root type.
      return new NoOfferItemRowBinding((CardView) rootView, noOffersInfoTv, noOffersTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
