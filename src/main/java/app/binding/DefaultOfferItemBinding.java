/*
 * Binds the default offer item: a ConstraintLayout root holding an action button, an
 * ExpandableTextView for the info and a title text. inflate creates the view from
 * item_default_offer and hands it to bind. bind looks up the three children in a fixed order and
 * throws on the first one that is absent. The root is exposed twice, through getRoot and through
 * the public layout field, and both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.ExpandableTextView;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * shows the default offer
 */
public final class DefaultOfferItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatButton defaultOffersActionBtn;

  @NonNull
  public final ExpandableTextView defaultOffersInfoTv;

  @NonNull
  public final OpenSansTextView defaultOffersTitleTv;

  private DefaultOfferItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatButton defaultOffersActionBtn,
      @NonNull ExpandableTextView defaultOffersInfoTv,
      @NonNull OpenSansTextView defaultOffersTitleTv) {
    this.rootView = rootView;
    this.layout = layout;
    this.defaultOffersActionBtn = defaultOffersActionBtn;
    this.defaultOffersInfoTv = defaultOffersInfoTv;
    this.defaultOffersTitleTv = defaultOffersTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultOfferItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even if all three children exist.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Lookups run button, then info, then title. If the info and title views are both absent, id
      // still holds default_offers_info_tv when the block is left, so the exception names that
      // one.
      id = R.id.default_offers_action_btn;
      AppCompatButton defaultOffersActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultOffersActionBtn == null) {
        break missingId;
      }

      id = R.id.default_offers_info_tv;
      ExpandableTextView defaultOffersInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultOffersInfoTv == null) {
        break missingId;
      }

      id = R.id.default_offers_title_tv;
      OpenSansTextView defaultOffersTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (defaultOffersTitleTv == null) {
        break missingId;
      }

      return new DefaultOfferItemBinding((ConstraintLayout) rootView, layout,
          defaultOffersActionBtn, defaultOffersInfoTv, defaultOffersTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DefaultOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false keeps parent's layout params while letting bind
    // receive the inflated root itself.
    View root = inflater.inflate(R.layout.item_default_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
