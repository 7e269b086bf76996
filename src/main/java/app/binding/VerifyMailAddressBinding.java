/*
 * Binds a mail address verification layout: a ConstraintLayout root with an icon, a scroll view,
 * the address text, and confirm and update texts used as buttons. inflate builds
 * item_verify_mail_address and calls bind. bind takes the root by cast, then resolves five
 * children in order and throws naming the first id not found. The root appears twice: as the
 * private rootView returned by getRoot, and as the public layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class VerifyMailAddressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view that getRoot returns; bind assigns both from one cast.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final NestedScrollView svVerifyMailAddress;

  @NonNull
  public final OpenSansTextView tvAddress;

  @NonNull
  public final OpenSansTextView tvConfirmAddressBtn;

  @NonNull
  public final OpenSansTextView tvUpdateAddressBtn;

  private VerifyMailAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivDialogIcon,
      @NonNull NestedScrollView svVerifyMailAddress, @NonNull OpenSansTextView tvAddress,
      @NonNull OpenSansTextView tvConfirmAddressBtn, @NonNull OpenSansTextView tvUpdateAddressBtn) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivDialogIcon = ivDialogIcon;
    this.svVerifyMailAddress = svVerifyMailAddress;
    this.tvAddress = tvAddress;
    this.tvConfirmAddressBtn = tvConfirmAddressBtn;
    this.tvUpdateAddressBtn = tvUpdateAddressBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyMailAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The addView below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_verify_mail_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyMailAddressBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // The cast is the first step, before id is assigned, so a root of the wrong type throws
      // ClassCastException before any lookup. No break can happen here, which keeps id assigned on
      // every path that reaches the message code.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.ivDialogIcon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.svVerifyMailAddress;
      NestedScrollView svVerifyMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (svVerifyMailAddress == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      OpenSansTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvConfirmAddressBtn;
      OpenSansTextView tvConfirmAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmAddressBtn == null) {
        break missingId;
      }

      // This is the last lookup: a missing tvUpdateAddressBtn is reported only if the four views
      // before it were all found.
      id = R.id.tvUpdateAddressBtn;
      OpenSansTextView tvUpdateAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateAddressBtn == null) {
        break missingId;
      }

      return new VerifyMailAddressBinding((ConstraintLayout) rootView, layout, ivDialogIcon,
          svVerifyMailAddress, tvAddress, tvConfirmAddressBtn, tvUpdateAddressBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
