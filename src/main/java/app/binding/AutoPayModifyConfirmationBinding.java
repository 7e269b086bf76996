/*
 * Holds typed references to the views of the fragment_auto_pay_modify_confirmation layout: a
 * title, a description, an icon, two text views used as controls, their bottom container and a
 * scroll view. inflate builds the tree without letting the inflater attach it, optionally adds it
 * to the parent, then hands the root to bind. bind looks up all seven children in a fixed order
 * and stops at the first one absent, reporting its resource name; the shown code sets no text,
 * images or listeners on them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class AutoPayModifyConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnBackToPayBill;

  @NonNull
  public final OpenSansTextView btnTryAgain;

  @NonNull
  public final ConstraintLayout clBottomLayout;

  @NonNull
  public final AppCompatImageView ivAutoPayConfirmationIcon;

  @NonNull
  public final ScrollView svAutoPayChangeSettingError;

  @NonNull
  public final OpenSansTextView tvAutoPayConfirmationDescription;

  @NonNull
  public final OpenSansTextView tvAutoPayConfirmationTitle;

  private AutoPayModifyConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnBackToPayBill, @NonNull OpenSansTextView btnTryAgain,
      @NonNull ConstraintLayout clBottomLayout, @NonNull AppCompatImageView ivAutoPayConfirmationIcon,
      @NonNull ScrollView svAutoPayChangeSettingError,
      @NonNull OpenSansTextView tvAutoPayConfirmationDescription,
      @NonNull OpenSansTextView tvAutoPayConfirmationTitle) {
    this.rootView = rootView;
    this.btnBackToPayBill = btnBackToPayBill;
    this.btnTryAgain = btnTryAgain;
    this.clBottomLayout = clBottomLayout;
    this.ivAutoPayConfirmationIcon = ivAutoPayConfirmationIcon;
    this.svAutoPayChangeSettingError = svAutoPayChangeSettingError;
    this.tvAutoPayConfirmationDescription = tvAutoPayConfirmationDescription;
    this.tvAutoPayConfirmationTitle = tvAutoPayConfirmationTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoPayModifyConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params can be generated for it, but attaching is
    // done only below, and only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_pay_modify_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoPayModifyConfirmationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, and the first null breaks out with id naming that view, so
      // views after it are never searched.
      id = R.id.btnBackToPayBill;
      // findChildViewById hands back the view as the declared type, so a layout element of a
      // different type fails with a ClassCastException instead of the missing-view message.
      OpenSansTextView btnBackToPayBill = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToPayBill == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      OpenSansTextView btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.clBottomLayout;
      ConstraintLayout clBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (clBottomLayout == null) {
        break missingId;
      }

      id = R.id.ivAutoPayConfirmationIcon;
      AppCompatImageView ivAutoPayConfirmationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPayConfirmationIcon == null) {
        break missingId;
      }

      id = R.id.svAutoPayChangeSettingError;
      ScrollView svAutoPayChangeSettingError = ViewBindings.findChildViewById(rootView, id);
      if (svAutoPayChangeSettingError == null) {
        break missingId;
      }

      id = R.id.tvAutoPayConfirmationDescription;
      OpenSansTextView tvAutoPayConfirmationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPayConfirmationDescription == null) {
        break missingId;
      }

      id = R.id.tvAutoPayConfirmationTitle;
      OpenSansTextView tvAutoPayConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPayConfirmationTitle == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root is cast to ConstraintLayout here,
      // so a root of another type throws ClassCastException at this point.
      return new AutoPayModifyConfirmationBinding((ConstraintLayout) rootView, btnBackToPayBill,
          btnTryAgain, clBottomLayout, ivAutoPayConfirmationIcon, svAutoPayChangeSettingError,
          tvAutoPayConfirmationDescription, tvAutoPayConfirmationTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; the
    // exception is unchecked, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
