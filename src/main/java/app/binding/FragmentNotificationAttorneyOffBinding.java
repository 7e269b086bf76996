/*
 * Binds the layout for a notification screen that holds a resume section with title and
 * description, a scroll container, and an embedded account-selection block. inflate creates the
 * tree from the layout resource and defers to bind, which finds five children by id in a fixed
 * order. The block under layoutUserDetails is turned into its own AccountSelectionBinding, so
 * callers reach its views through that object. A missing child stops binding with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FragmentNotificationAttorneyOffBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clResumeLayout;

  /**
   * Holds a nested binding rather than a view; it is built from the view found under
   * layoutUserDetails.
   */
  @NonNull
  public final AccountSelectionBinding layoutUserDetails;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final OpenSansTextView tvResumeDesc;

  @NonNull
  public final OpenSansTextView tvResumeTitle;

  private FragmentNotificationAttorneyOffBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clResumeLayout,
      @NonNull AccountSelectionBinding layoutUserDetails, @NonNull ScrollView svContainer,
      @NonNull OpenSansTextView tvResumeDesc, @NonNull OpenSansTextView tvResumeTitle) {
    this.rootView = rootView;
    this.clResumeLayout = clResumeLayout;
    this.layoutUserDetails = layoutUserDetails;
    this.svContainer = svContainer;
    this.tvResumeDesc = tvResumeDesc;
    this.tvResumeTitle = tvResumeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationAttorneyOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only when attachToParent is true; parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_notification_attorney_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationAttorneyOffBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.clResumeLayout;
      ConstraintLayout clResumeLayout = ViewBindings.findChildViewById(rootView, R.id.clResumeLayout);
      if (clResumeLayout == null) {
        break missingId;
      }

      id = R.id.layoutUserDetails;
      View layoutUserDetails = ViewBindings.findChildViewById(rootView, R.id.layoutUserDetails);
      if (layoutUserDetails == null) {
        break missingId;
      }
      // The nested bind runs before svContainer and the two text views are looked up. If it
      // throws, the later ids are never checked and no binding is returned.
      AccountSelectionBinding binding_layoutUserDetails = AccountSelectionBinding.bind(layoutUserDetails);

      id = R.id.svContainer;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, R.id.svContainer);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tvResumeDesc;
      OpenSansTextView tvResumeDesc = ViewBindings.findChildViewById(rootView, R.id.tvResumeDesc);
      if (tvResumeDesc == null) {
        break missingId;
      }

      id = R.id.tvResumeTitle;
      OpenSansTextView tvResumeTitle = ViewBindings.findChildViewById(rootView, R.id.tvResumeTitle);
      if (tvResumeTitle == null) {
        break missingId;
      }

      return new FragmentNotificationAttorneyOffBinding((ConstraintLayout) rootView, clResumeLayout,
          binding_layoutUserDetails, svContainer, tvResumeDesc, tvResumeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
