/*
 * Wraps an already-inflated view tree whose root is a LinearLayout and holds typed references to
 * six of its children, so callers can reach them without repeated lookups. The only entry point is
 * bind, which searches the tree for each required id in a fixed order and builds an instance only
 * when every one is found. No inflate method exists here, so the caller must inflate or include
 * the layout first and pass its root in.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardMemberDetailBinding {

  /**
   * Same object that bind received; the public detail field below refers to this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView cardMemberIcon;

  @NonNull
  public final LinearLayout detail;

  @NonNull
  public final OpenSansTextView description;

  @NonNull
  public final OpenSansTextView header;

  @NonNull
  public final OpenSansTextView link;

  @NonNull
  public final OpenSansTextView rewardPointsTitle;

  private CardMemberDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView cardMemberIcon,
      @NonNull LinearLayout detail, @NonNull OpenSansTextView description,
      @NonNull OpenSansTextView header, @NonNull OpenSansTextView link,
      @NonNull OpenSansTextView rewardPointsTitle) {
    this.rootView = rootView;
    this.container = container;
    this.cardMemberIcon = cardMemberIcon;
    this.detail = detail;
    this.description = description;
    this.header = header;
    this.link = link;
    this.rewardPointsTitle = rewardPointsTitle;
  }

  @NonNull
  public static CardMemberDetailBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.clDetail;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivCardMember;
      AppCompatImageView cardMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardMemberIcon == null) {
        break missingId;
      }

      // detail is the root itself, not a looked-up child, so it can never be missing; a root that
      // is not a LinearLayout throws ClassCastException here, after the first two ids were already
      // found.
      LinearLayout detail = (LinearLayout) rootView;

      id = R.id.tvDescription;
      OpenSansTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      OpenSansTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tvLink;
      OpenSansTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.tvRewardPointsTitle;
      OpenSansTextView rewardPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView and detail end up as the same
      // LinearLayout.
      return new CardMemberDetailBinding((LinearLayout) rootView, container, cardMemberIcon, detail,
          description, header, link, rewardPointsTitle);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null, so the
    // message names the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
