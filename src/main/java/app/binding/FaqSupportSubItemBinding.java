/*
 * Binds one list-style item layout whose root is a LinearLayout holding an icon and two text
 * views. inflate creates the item detached and passes it to bind. bind checks the three children
 * in order and throws with the first missing id. The root is exposed twice, as getRoot and as
 * itemLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class FaqSupportSubItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the one getRoot returns, because bind assigns the root view to both fields.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final OpenSansTextView tvItemDescription;

  @NonNull
  public final OpenSansTextView tvItemTitle;

  private FaqSupportSubItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull ImageView ivItemIcon,
      @NonNull OpenSansTextView tvItemDescription, @NonNull OpenSansTextView tvItemTitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivItemIcon = ivItemIcon;
    this.tvItemDescription = tvItemDescription;
    this.tvItemTitle = tvItemTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqSupportSubItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child is reported. This cast never leaves the block
      // through break.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.ivItemIcon;
      ImageView ivItemIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tvItemDescription;
      OpenSansTextView tvItemDescription =
          (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      OpenSansTextView tvItemTitle = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // rootView is cast a second time here; the constructor receives the same view for both the
      // root and itemLayout arguments.
      return new FaqSupportSubItemBinding((LinearLayout) rootView, itemLayout, ivItemIcon,
          tvItemDescription, tvItemTitle);
    }
    // Reached only through break, with id naming the first child among icon, description and title
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FaqSupportSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned item root goes to bind. It is attached only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_faq_support_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
