/*
 * Binds the FAQ support list item layout. inflate builds it and passes the root to bind, which
 * finds the icon and title by ID and uses the root itself as the item container. The private
 * constructor stores that root twice: once as rootView for getRoot and once as the public
 * itemContainer field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.ViewFinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FaqSupportItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final OpenSansTextView itemTitle;

  private FaqSupportItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemIcon,
      @NonNull RelativeLayout itemContainer, @NonNull OpenSansTextView itemTitle) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemContainer = itemContainer;
    this.itemTitle = itemTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqSupportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_faq_support_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqSupportItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivItemIcon;
      ImageView itemIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // No lookup for the container: the root is cast directly, so this throws ClassCastException
      // if the layout's top view is not a RelativeLayout, before the title is looked up.
      RelativeLayout itemContainer = (RelativeLayout) rootView;

      id = R.id.tvItemTitle;
      OpenSansTextView itemTitle = (OpenSansTextView) ViewFinder.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // itemContainer fills both the rootView and itemContainer slots, so getRoot() and
      // itemContainer return the same object.
      return new FaqSupportItemBinding(itemContainer, itemIcon, itemContainer,
          itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
