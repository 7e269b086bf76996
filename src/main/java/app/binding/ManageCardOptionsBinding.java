/*
 * Inflates and binds a single manage-card option row: a left icon, a right icon and a label on a
 * ConstraintLayout root. inflate creates the item layout against an optional parent and then calls
 * bind. bind treats the root as contentLayout and finds the three children by ID in order. A
 * missing child makes bind throw a NullPointerException naming its resource, and getRoot hands
 * back the row's root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ManageCardOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView ivLeftIcon;

  @NonNull
  public final AppCompatImageView ivRightIcon;

  @NonNull
  public final OpenSansTextView tvManageCardOption;

  private ManageCardOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView ivLeftIcon,
      @NonNull AppCompatImageView ivRightIcon, @NonNull OpenSansTextView tvManageCardOption) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.tvManageCardOption = tvManageCardOption;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageCardOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the row gets layout parameters suited to it, but attaching is left
    // to the flag below. With false, the caller must add the returned root itself.
    View root = inflater.inflate(R.layout.item_manage_card_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageCardOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run left icon, right icon, then label. If both icons are absent the message names
    // only ivLeftIcon, since the first break ends the block.
    missingId: {
      // The cast comes before the lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any ID is checked. contentLayout is the same view as rootView.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivLeftIcon;
      AppCompatImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      AppCompatImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.tvManageCardOption;
      OpenSansTextView tvManageCardOption = ViewBindings.findChildViewById(rootView, id);
      if (tvManageCardOption == null) {
        break missingId;
      }

      return new ManageCardOptionsBinding((ConstraintLayout) rootView, contentLayout, ivLeftIcon,
          ivRightIcon, tvManageCardOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
