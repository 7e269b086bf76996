/*
 * Binds one offer row: a detail container, a featured label, an action button, an
 * ExpandableTextView with the offer info, and a title, all below a ConstraintLayout root. inflate
 * inflates offer_item_row without attaching it through the inflater, optionally adds the root to
 * parent, and then calls bind. bind resolves the five children in order. The first child that
 * cannot be found ends binding with a NullPointerException carrying its resource name.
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
 * include the info of the offer
 */
public final class OfferItemRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final OpenSansTextView featuredTile;

  @NonNull
  public final AppCompatButton offersActionBtn;

  @NonNull
  public final ExpandableTextView offersInfoTv;

  @NonNull
  public final OpenSansTextView offersTitleTv;

  private OfferItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDetail, @NonNull OpenSansTextView featuredTile,
      @NonNull AppCompatButton offersActionBtn, @NonNull ExpandableTextView offersInfoTv,
      @NonNull OpenSansTextView offersTitleTv) {
    this.rootView = rootView;
    this.clDetail = clDetail;
    this.featuredTile = featuredTile;
    this.offersActionBtn = offersActionBtn;
    this.offersInfoTv = offersInfoTv;
    this.offersTitleTv = offersTitleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferItemRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is clDetail, featuredTile, offers_action_btn, offers_info_tv,
      // offers_title_tv. The exception names the earliest missing view in that order.
      id = R.id.clDetail;
      ConstraintLayout clDetail = ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.featuredTile;
      OpenSansTextView featuredTile = ViewBindings.findChildViewById(rootView, id);
      if (featuredTile == null) {
        break missingId;
      }

      id = R.id.offers_action_btn;
      AppCompatButton offersActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (offersActionBtn == null) {
        break missingId;
      }

      id = R.id.offers_info_tv;
      ExpandableTextView offersInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (offersInfoTv == null) {
        break missingId;
      }

      id = R.id.offers_title_tv;
      OpenSansTextView offersTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (offersTitleTv == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so all final fields are non-null.
      return new OfferItemRowBinding((ConstraintLayout) rootView, clDetail, featuredTile,
          offersActionBtn, offersInfoTv, offersTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OfferItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attach is false. parent must not be null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.offer_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
