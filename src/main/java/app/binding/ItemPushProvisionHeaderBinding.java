/*
 * Wraps a list-item header layout whose LinearLayout root holds one image view. inflate builds the
 * tree from the layout resource and hands its root to bind. bind finds the image under
 * ivPushProvisionPlatformHeader and throws a NullPointerException naming that id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class ItemPushProvisionHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named platformHeader here but found under the layout id ivPushProvisionPlatformHeader.
   */
  @NonNull
  public final AppCompatImageView platformHeader;

  private ItemPushProvisionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView platformHeader) {
    this.rootView = rootView;
    this.platformHeader = platformHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushProvisionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while unattached gives the root layout params for that parent. The
    // root is added below only if attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_push_provision_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushProvisionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.ivPushProvisionPlatformHeader;
      AppCompatImageView platformHeader = ViewBindings.findChildViewById(rootView, R.id.ivPushProvisionPlatformHeader);
      if (platformHeader == null) {
        break missingId;
      }

      return new ItemPushProvisionHeaderBinding((LinearLayout) rootView, platformHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
