/*
 * Gives typed access to the fifteen child views of an account-locked layout: one button,
 * containers of several kinds, two images and text views. inflate builds the layout, attaches it
 * if asked, then calls bind. bind resolves each child in a fixed order and constructs the binding
 * only once all are found, so a returned instance never holds a null field. getRoot returns the
 * root ConstraintLayout that holds the whole tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MfaAccountLockedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReturnToSignIn;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final AppCompatImageView imgAlert;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final LinearLayout llHeaderTitle;

  @NonNull
  public final LinearLayout llLockedInfo;

  @NonNull
  public final LinearLayout llLockedStatus;

  @NonNull
  public final LinearLayout llUnlockAccountInfo;

  @NonNull
  public final RelativeLayout rlUnlockAccountInfo;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final OpenSansTextView tvAccountLocked;

  @NonNull
  public final OpenSansTextView tvDescription;

  @NonNull
  public final OpenSansTextView tvInfo;

  @NonNull
  public final OpenSansTextView tvLockedHeader;

  @NonNull
  public final OpenSansTextView tvMessage;

  /**
   * The constructor is private, so bind is the only path that creates an instance, and bind passes
   * views only after checking that each one is non-null.
   */
  private MfaAccountLockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReturnToSignIn, @NonNull FrameLayout flContainer,
      @NonNull AppCompatImageView imgAlert, @NonNull AppCompatImageView infoIcon,
      @NonNull LinearLayout llHeaderTitle, @NonNull LinearLayout llLockedInfo,
      @NonNull LinearLayout llLockedStatus, @NonNull LinearLayout llUnlockAccountInfo,
      @NonNull RelativeLayout rlUnlockAccountInfo, @NonNull ScrollView svContainer,
      @NonNull OpenSansTextView tvAccountLocked, @NonNull OpenSansTextView tvDescription,
      @NonNull OpenSansTextView tvInfo, @NonNull OpenSansTextView tvLockedHeader,
      @NonNull OpenSansTextView tvMessage) {
    this.rootView = rootView;
    this.btnReturnToSignIn = btnReturnToSignIn;
    this.flContainer = flContainer;
    this.imgAlert = imgAlert;
    this.infoIcon = infoIcon;
    this.llHeaderTitle = llHeaderTitle;
    this.llLockedInfo = llLockedInfo;
    this.llLockedStatus = llLockedStatus;
    this.llUnlockAccountInfo = llUnlockAccountInfo;
    this.rlUnlockAccountInfo = rlUnlockAccountInfo;
    this.svContainer = svContainer;
    this.tvAccountLocked = tvAccountLocked;
    this.tvDescription = tvDescription;
    this.tvInfo = tvInfo;
    this.tvLockedHeader = tvLockedHeader;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MfaAccountLockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, the root's own layout params come from it, even though attaching is
    // left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_mfa_account_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MfaAccountLockedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_return_to_sign_in;
      // The lookups run in the same order as the constructor's parameters, so when several views
      // are missing the first in that order is reported; for example, with both img_alert and
      // tv_message absent, img_alert is named.
      Button btnReturnToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToSignIn == null) {
        break missingId;
      }

      id = R.id.flContainer;
      // Each lookup searches the whole subtree under the root's children, so how deeply a view is
      // nested does not matter; only the root itself is never matched.
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.img_alert;
      AppCompatImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.info_icon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.ll_header_title;
      LinearLayout llHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderTitle == null) {
        break missingId;
      }

      id = R.id.ll_locked_info;
      LinearLayout llLockedInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLockedInfo == null) {
        break missingId;
      }

      id = R.id.ll_locked_status;
      LinearLayout llLockedStatus = ViewBindings.findChildViewById(rootView, id);
      if (llLockedStatus == null) {
        break missingId;
      }

      id = R.id.ll_unlock_account_info;
      LinearLayout llUnlockAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockAccountInfo == null) {
        break missingId;
      }

      id = R.id.rl_unlock_account_info;
      // A view found under this ID must be a RelativeLayout, and the one under
      // ll_unlock_account_info must be a LinearLayout. A type mismatch throws ClassCastException
      // at assignment instead of reaching the missing-ID message.
      RelativeLayout rlUnlockAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlUnlockAccountInfo == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_account_locked;
      OpenSansTextView tvAccountLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLocked == null) {
        break missingId;
      }

      id = R.id.tv_description;
      OpenSansTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_info;
      OpenSansTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_locked_header;
      OpenSansTextView tvLockedHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLockedHeader == null) {
        break missingId;
      }

      id = R.id.tv_message;
      OpenSansTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all fifteen lookups have succeeded.
      return new MfaAccountLockedBinding((ConstraintLayout) rootView, btnReturnToSignIn, flContainer,
          imgAlert, infoIcon, llHeaderTitle, llLockedInfo, llLockedStatus, llUnlockAccountInfo,
          rlUnlockAccountInfo, svContainer, tvAccountLocked, tvDescription, tvInfo, tvLockedHeader,
          tvMessage);
    }
    // id holds the ID whose lookup failed, since each step sets it before searching;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view surface at bind time rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
