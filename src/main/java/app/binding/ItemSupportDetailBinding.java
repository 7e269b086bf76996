/*
 * Binds the item_support_detail row: a LinearLayout root with an icon, a header RelativeLayout and
 * title and description text views. inflate creates the row and passes it to bind. bind looks up
 * the four children by id and throws naming the first that is missing. The itemRoot field refers
 * to the root view itself, so it and getRoot return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ItemSupportDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView; exposed as a field alongside the child views.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final RelativeLayout supportHeader;

  @NonNull
  public final OpenSansTextView supportDescription;

  @NonNull
  public final OpenSansTextView supportTitle;

  private ItemSupportDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout itemRoot, @NonNull RelativeLayout supportHeader,
      @NonNull OpenSansTextView supportDescription, @NonNull OpenSansTextView supportTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemRoot = itemRoot;
    this.supportHeader = supportHeader;
    this.supportDescription = supportDescription;
    this.supportTitle = supportTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the row itself, which bind then
    // casts and searches.
    View root = inflater.inflate(R.layout.item_support_detail, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportDetailBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivItemIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken straight from rootView rather than looked up by id, so no missing-view check is
      // needed. A root that is not a LinearLayout throws ClassCastException here, before any later
      // id is checked.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.rlSupportHeader;
      RelativeLayout supportHeader = ViewBindings.findChildViewById(rootView, id);
      if (supportHeader == null) {
        break missingId;
      }

      id = R.id.tvSupportDescription;
      OpenSansTextView supportDescription = ViewBindings.findChildViewById(rootView, id);
      if (supportDescription == null) {
        break missingId;
      }

      id = R.id.tvSupportTitle;
      OpenSansTextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      // The cast repeats the one for itemRoot and cannot fail once that one has succeeded.
      return new ItemSupportDetailBinding((LinearLayout) rootView, icon, itemRoot, supportHeader,
          supportDescription, supportTitle);
    }
    // Lookups run icon, header, description, title, so a row lacking both tvSupportDescription and
    // tvSupportTitle reports tvSupportDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
