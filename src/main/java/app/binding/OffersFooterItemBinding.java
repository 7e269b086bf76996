/*
 * Binds the offers footer card: a CardView root and the text link inside it. inflate creates it
 * from offers_footer_item and forwards it to bind. bind requires the text link and throws naming
 * text_link when it is absent.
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

/**
 * footer of the offers with a text link
 */
public final class OffersFooterItemBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the root again; bind fills it from the same view as rootView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final OpenSansTextView textLink;

  private OffersFooterItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull OpenSansTextView textLink) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.textLink = textLink;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OffersFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offers_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffersFooterItemBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a CardView throws ClassCastException
    // before the text link is searched for.
    CardView cardView = (CardView) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text_link;
      OpenSansTextView textLink = ViewBindings.findChildViewById(rootView, id);
      if (textLink == null) {
        break missingId;
      }

      // rootView is cast a second time here, so both fields end up referring to the same CardView.
      return new OffersFooterItemBinding((CardView) rootView, cardView, textLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
