/*
 * Binds a header row layout that has an image view, a LinearLayoutCompat and a text view under a
 * ConstraintLayout root. inflate creates it from R.layout.item_support_header. bind then resolves
 * the three children by id in order and throws with the name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class SupportHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivHeaderIcon;

  @NonNull
  public final LinearLayoutCompat llSupportHeader;

  @NonNull
  public final OpenSansTextView tvHeader;

  private SupportHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivHeaderIcon, @NonNull LinearLayoutCompat llSupportHeader,
      @NonNull OpenSansTextView tvHeader) {
    this.rootView = rootView;
    this.ivHeaderIcon = ivHeaderIcon;
    this.llSupportHeader = llSupportHeader;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches directly. When attachToParent is true the root is added with addView,
   * which needs a non-null parent, and bind runs only after that.
   */
  @NonNull
  public static SupportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_support_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivHeaderIcon;
      AppCompatImageView ivHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderIcon == null) {
        break missingId;
      }

      id = R.id.llSupportHeader;
      LinearLayoutCompat llSupportHeader = ViewBindings.findChildViewById(rootView, id);
      if (llSupportHeader == null) {
        break missingId;
      }

      // The id is tv_header, not tvHeader. Views are matched only by this resource id, so the
      // field name plays no part in the lookup.
      id = R.id.tv_header;
      OpenSansTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A missing child is therefore
      // reported before a wrong root type would raise ClassCastException.
      return new SupportHeaderBinding((ConstraintLayout) rootView, ivHeaderIcon, llSupportHeader,
          tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
