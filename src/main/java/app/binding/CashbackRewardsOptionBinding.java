/*
 * Binds the views of a cashback rewards option row. inflate builds the layout and passes its root
 * to bind, which fetches nine children by ID in order. bind then builds the binding, or throws
 * naming the first missing ID. The root is stored twice, as the private root behind getRoot and as
 * the public clRoot field, and both refer to the same ConstraintLayout instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CashbackRewardsOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFaq;

  @NonNull
  public final AppCompatImageView ivRightArrow;

  @NonNull
  public final RelativeLayout rlDetails;

  /**
   * The same object as rootView, but public, so outside code reaches the row container without
   * calling getRoot.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RelativeLayout rlPoints;

  @NonNull
  public final OpenSansTextView tvFaqTile;

  @NonNull
  public final OpenSansTextView tvLastDayCount;

  @NonNull
  public final OpenSansTextView tvRewardsOptionName;

  @NonNull
  public final OpenSansTextView tvRewardsOptionValue;

  @NonNull
  public final OpenSansTextView tvRewardsUnavailable;

  private CashbackRewardsOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFaq, @NonNull AppCompatImageView ivRightArrow,
      @NonNull RelativeLayout rlDetails, @NonNull ConstraintLayout clRoot,
      @NonNull RelativeLayout rlPoints, @NonNull OpenSansTextView tvFaqTile,
      @NonNull OpenSansTextView tvLastDayCount, @NonNull OpenSansTextView tvRewardsOptionName,
      @NonNull OpenSansTextView tvRewardsOptionValue,
      @NonNull OpenSansTextView tvRewardsUnavailable) {
    this.rootView = rootView;
    this.ivFaq = ivFaq;
    this.ivRightArrow = ivRightArrow;
    this.rlDetails = rlDetails;
    this.clRoot = clRoot;
    this.rlPoints = rlPoints;
    this.tvFaqTile = tvFaqTile;
    this.tvLastDayCount = tvLastDayCount;
    this.tvRewardsOptionName = tvRewardsOptionName;
    this.tvRewardsOptionValue = tvRewardsOptionValue;
    this.tvRewardsUnavailable = tvRewardsUnavailable;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout containing every ID below. A missing ID throws
   * NullPointerException naming it; a wrong view type throws ClassCastException.
   */
  @NonNull
  public static CashbackRewardsOptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks here with id left at the failing resource, so the message names
    // the first missing view in the order listed. For example, if both tvFaqTile and
    // tvLastDayCount are absent, only tvFaqTile is named.
    missingId: {
      id = R.id.ivFaq;
      AppCompatImageView ivFaq = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivFaq == null) {
        break missingId;
      }

      id = R.id.ivRightArrow;
      AppCompatImageView ivRightArrow = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.rlDetails;
      RelativeLayout rlDetails = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rlDetails == null) {
        break missingId;
      }

      // clRoot is taken from the argument itself, not through findChildViewById, which only
      // searches below the root. It needs no null check for the same reason.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.rlPoints;
      RelativeLayout rlPoints = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rlPoints == null) {
        break missingId;
      }

      id = R.id.tvFaqTile;
      OpenSansTextView tvFaqTile = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvFaqTile == null) {
        break missingId;
      }

      id = R.id.tvLastDayCount;
      OpenSansTextView tvLastDayCount = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLastDayCount == null) {
        break missingId;
      }

      id = R.id.tvRewardsOptionName;
      OpenSansTextView tvRewardsOptionName = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsOptionName == null) {
        break missingId;
      }

      id = R.id.tvRewardsOptionValue;
      OpenSansTextView tvRewardsOptionValue = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsOptionValue == null) {
        break missingId;
      }

      id = R.id.tvRewardsUnavailable;
      OpenSansTextView tvRewardsUnavailable = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsUnavailable == null) {
        break missingId;
      }

      // The root is cast here and earlier for clRoot; both casts yield the same instance.
      return new CashbackRewardsOptionBinding((ConstraintLayout) rootView, ivFaq, ivRightArrow,
          rlDetails, clRoot, rlPoints, tvFaqTile, tvLastDayCount, tvRewardsOptionName,
          tvRewardsOptionValue, tvRewardsUnavailable);
    }
    // Reached only through a break. getResourceName yields a package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CashbackRewardsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row container instead of parent, so bind receives the
    // right root; parent still provides its layout parameters.
    View root = inflater.inflate(R.layout.layout_cashback_rewards_option, parent, false);
    // The view is attached by hand only when asked; with attachToParent true, parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
