/*
 * Binds an error screen made of a return-to-sign-in button, an alert image, and header,
 * description and locked-status sections, all inside scroll and frame containers. inflate creates
 * the layout and passes its root to bind; bind can also be called directly on a root inflated some
 * other way. bind resolves nine child views by id in a fixed order and only then builds the
 * holder. The first id that cannot be found is turned into its resource name and thrown in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class MfaErrorBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button btnReturnToSignIn;

  @NonNull public final FrameLayout flContainer;

  @NonNull public final AppCompatImageView imgAlert;

  @NonNull public final LinearLayout llErrorInfo;

  @NonNull public final LinearLayout llHeaderTitle;

  @NonNull public final LinearLayout llLockedStatus;

  @NonNull public final ScrollView svContainer;

  @NonNull public final OpenSansTextView tvDescription;

  @NonNull public final OpenSansTextView tvErrorHeader;

  private MfaErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReturnToSignIn, @NonNull FrameLayout flContainer,
      @NonNull AppCompatImageView imgAlert, @NonNull LinearLayout llErrorInfo,
      @NonNull LinearLayout llHeaderTitle, @NonNull LinearLayout llLockedStatus,
      @NonNull ScrollView svContainer, @NonNull OpenSansTextView tvDescription,
      @NonNull OpenSansTextView tvErrorHeader) {
    this.rootView = rootView;
    this.btnReturnToSignIn = btnReturnToSignIn;
    this.flContainer = flContainer;
    this.imgAlert = imgAlert;
    this.llErrorInfo = llErrorInfo;
    this.llHeaderTitle = llHeaderTitle;
    this.llLockedStatus = llLockedStatus;
    this.svContainer = svContainer;
    this.tvDescription = tvDescription;
    this.tvErrorHeader = tvErrorHeader;
  }

  /**
   * Returns the same root view that bind received; the root is not among the public fields.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent gives the inflated root its layout parameters even when attachToParent is false. The
   * root is added with addView only when attachToParent is true, and that case needs a non-null
   * parent.
   */
  @NonNull
  public static MfaErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mfa_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the field order, from btnReturnToSignIn first to tvErrorHeader last. If, say,
   * llLockedStatus is missing, the five earlier views are found, id still holds
   * R.id.llLockedStatus at the break, and svContainer, tvDescription and tvErrorHeader are never
   * searched.
   */
  @NonNull
  public static MfaErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnReturnToSignIn;
      Button btnReturnToSignIn = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToSignIn == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.imgAlert;
      AppCompatImageView imgAlert = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imgAlert == null) {
        break missingId;
      }

      id = R.id.llErrorInfo;
      LinearLayout llErrorInfo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llErrorInfo == null) {
        break missingId;
      }

      id = R.id.llHeaderTitle;
      LinearLayout llHeaderTitle = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llHeaderTitle == null) {
        break missingId;
      }

      id = R.id.llLockedStatus;
      LinearLayout llLockedStatus = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llLockedStatus == null) {
        break missingId;
      }

      id = R.id.svContainer;
      ScrollView svContainer = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      OpenSansTextView tvDescription = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvErrorHeader;
      OpenSansTextView tvErrorHeader = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvErrorHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine views are found, so a root of
      // another type passes every lookup and then fails here with a ClassCastException.
      return new MfaErrorBinding((ConstraintLayout) rootView, btnReturnToSignIn, flContainer,
          imgAlert, llErrorInfo, llHeaderTitle, llLockedStatus, svContainer, tvDescription,
          tvErrorHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id has no resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
