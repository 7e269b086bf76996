/*
 * Holds typed references to the views of the phone-number update screen: a change-phone row and
 * its text, an edit text inside a text-input layout, an error icon, a nested scroll view, and a
 * title. inflate creates the tree from the layout resource and passes its root to bind. bind looks
 * up seven children by id in a fixed order and builds the binding only if every one is found.
 * Otherwise the first missing id is reported in a NullPointerException and no binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class FragmentUpdatePhoneScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout changePhoneLayout;

  /**
   * Several fields are named differently from their layout ids: changePhone is changephone,
   * phoneAddress is et_phone_address, phoneNumberError is ivPhoneNumberError, scrollView is
   * nestedScrollView, phoneAddressLayout is tl_phone_address, and titleText is tvTitleText.
   */
  @NonNull
  public final OpenSansTextView changePhone;

  @NonNull
  public final CustomEditText phoneAddress;

  @NonNull
  public final AppCompatImageView phoneNumberError;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextInputLayout phoneAddressLayout;

  @NonNull
  public final OpenSansTextView titleText;

  private FragmentUpdatePhoneScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout changePhoneLayout, @NonNull OpenSansTextView changePhone,
      @NonNull CustomEditText phoneAddress, @NonNull AppCompatImageView phoneNumberError,
      @NonNull NestedScrollView scrollView, @NonNull CustomTextInputLayout phoneAddressLayout,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.changePhoneLayout = changePhoneLayout;
    this.changePhone = changePhone;
    this.phoneAddress = phoneAddress;
    this.phoneNumberError = phoneNumberError;
    this.scrollView = scrollView;
    this.phoneAddressLayout = phoneAddressLayout;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePhoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached. The root is added to parent below only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_phone_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePhoneScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.changePhoneLayout;
      RelativeLayout changePhoneLayout = ViewBindings.findChildViewById(rootView, R.id.changePhoneLayout);
      if (changePhoneLayout == null) {
        break missingId;
      }

      id = R.id.changephone;
      OpenSansTextView changePhone = ViewBindings.findChildViewById(rootView, R.id.changephone);
      if (changePhone == null) {
        break missingId;
      }

      id = R.id.et_phone_address;
      // Each lookup takes its result type from the variable it is assigned to. A view under
      // et_phone_address that is not a CustomEditText throws a ClassCastException here instead of
      // reaching the missing-id path.
      CustomEditText phoneAddress = ViewBindings.findChildViewById(rootView, R.id.et_phone_address);
      if (phoneAddress == null) {
        break missingId;
      }

      id = R.id.ivPhoneNumberError;
      AppCompatImageView phoneNumberError = ViewBindings.findChildViewById(rootView, R.id.ivPhoneNumberError);
      if (phoneNumberError == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.nestedScrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tl_phone_address;
      CustomTextInputLayout phoneAddressLayout = ViewBindings.findChildViewById(rootView, R.id.tl_phone_address);
      if (phoneAddressLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleText;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitleText);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentUpdatePhoneScreenBinding((ConstraintLayout) rootView, changePhoneLayout,
          changePhone, phoneAddress, phoneNumberError, scrollView, phoneAddressLayout, titleText);
    }
    // For example, suppose every view up to nestedScrollView is found but tl_phone_address is not.
    // Then id still holds tl_phone_address, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
