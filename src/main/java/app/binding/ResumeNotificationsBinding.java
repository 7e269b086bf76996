/*
 * Binds fragment_resume_notifications, a ConstraintLayout screen with a resume control, an
 * initials entry area, an included account-selection layout, a scroll container and several text
 * views. inflate creates the tree and passes it to bind. bind resolves eleven child ids in a fixed
 * order and returns a binding only when every one is found. The first absent id ends the search
 * and is reported by resource name in a NullPointerException, so later views are not checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class ResumeNotificationsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnResume;

  @NonNull
  public final ConstraintLayout clInitials;

  @NonNull
  public final ConstraintLayout clResumeLayout;

  /**
   * Found under id et_initials. Ids in this layout mix camelCase and snake_case, so field names do
   * not always match their ids.
   */
  @NonNull
  public final EditText etInitials;

  /**
   * Holds the nested binding for the include, not the included view itself.
   */
  @NonNull
  public final AccountSelectionBinding layoutUserDetails;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final OpenSansTextView tvEnterInitialMsg;

  @NonNull
  public final OpenSansTextView tvErrorNoInitials;

  @NonNull
  public final OpenSansTextView tvInitialHint;

  @NonNull
  public final OpenSansTextView tvResumeDesc;

  @NonNull
  public final OpenSansTextView tvResumeTitle;

  private ResumeNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnResume, @NonNull ConstraintLayout clInitials,
      @NonNull ConstraintLayout clResumeLayout, @NonNull EditText etInitials,
      @NonNull AccountSelectionBinding layoutUserDetails, @NonNull ScrollView svContainer,
      @NonNull OpenSansTextView tvEnterInitialMsg, @NonNull OpenSansTextView tvErrorNoInitials,
      @NonNull OpenSansTextView tvInitialHint, @NonNull OpenSansTextView tvResumeDesc,
      @NonNull OpenSansTextView tvResumeTitle) {
    this.rootView = rootView;
    this.btnResume = btnResume;
    this.clInitials = clInitials;
    this.clResumeLayout = clResumeLayout;
    this.etInitials = etInitials;
    this.layoutUserDetails = layoutUserDetails;
    this.svContainer = svContainer;
    this.tvEnterInitialMsg = tvEnterInitialMsg;
    this.tvErrorNoInitials = tvErrorNoInitials;
    this.tvInitialHint = tvInitialHint;
    this.tvResumeDesc = tvResumeDesc;
    this.tvResumeTitle = tvResumeTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here still lets a non-null parent supply layout params, while the
    // returned root is the inflated view itself. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_resume_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so when a null result breaks out, id names the failed
    // view. For example, if tvErrorNoInitials is absent, id holds R.id.tvErrorNoInitials and the
    // message ends with its resource name.
    missingId: {
      id = R.id.btnResume;
      OpenSansTextView btnResume = ViewFinder.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.clInitials;
      ConstraintLayout clInitials = ViewFinder.findChildViewById(rootView, id);
      if (clInitials == null) {
        break missingId;
      }

      id = R.id.clResumeLayout;
      ConstraintLayout clResumeLayout = ViewFinder.findChildViewById(rootView, id);
      if (clResumeLayout == null) {
        break missingId;
      }

      id = R.id.et_initials;
      EditText etInitials = ViewFinder.findChildViewById(rootView, id);
      if (etInitials == null) {
        break missingId;
      }

      id = R.id.layoutUserDetails;
      View layoutUserDetails = ViewFinder.findChildViewById(rootView, id);
      if (layoutUserDetails == null) {
        break missingId;
      }
      // The include's root view is bound by AccountSelectionBinding.bind before svContainer is
      // looked up, so an exception from that nested bind surfaces ahead of any later missing id.
      AccountSelectionBinding binding_layoutUserDetails = AccountSelectionBinding.bind(layoutUserDetails);

      id = R.id.svContainer;
      ScrollView svContainer = ViewFinder.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_enter_initial_msg;
      OpenSansTextView tvEnterInitialMsg = ViewFinder.findChildViewById(rootView, id);
      if (tvEnterInitialMsg == null) {
        break missingId;
      }

      id = R.id.tvErrorNoInitials;
      OpenSansTextView tvErrorNoInitials = ViewFinder.findChildViewById(rootView, id);
      if (tvErrorNoInitials == null) {
        break missingId;
      }

      id = R.id.tv_initial_hint;
      OpenSansTextView tvInitialHint = ViewFinder.findChildViewById(rootView, id);
      if (tvInitialHint == null) {
        break missingId;
      }

      id = R.id.tvResumeDesc;
      OpenSansTextView tvResumeDesc = ViewFinder.findChildViewById(rootView, id);
      if (tvResumeDesc == null) {
        break missingId;
      }

      id = R.id.tvResumeTitle;
      OpenSansTextView tvResumeTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvResumeTitle == null) {
        break missingId;
      }

      // The root cast happens last, after all eleven lookups, so a root that is not a
      // ConstraintLayout passes every id check and then fails with ClassCastException.
      return new ResumeNotificationsBinding((ConstraintLayout) rootView, btnResume, clInitials,
          clResumeLayout, etInitials, binding_layoutUserDetails, svContainer, tvEnterInitialMsg,
          tvErrorNoInitials, tvInitialHint, tvResumeDesc, tvResumeTitle);
    }
    // Reached only by a break from the block above, since the successful path returns inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
