/*
 * Binds an already inflated mailing address update form. The form holds four text inputs, two
 * input layouts, a state spinner with its frame, item row and title, a confirm text, and the
 * scroll and linear containers around them. There is no inflate method here, so callers inflate
 * the form themselves and pass its root, which must be a ConstraintLayout. bind looks the views up
 * in a fixed order and returns a holder of final references. The first absent view is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class UpdateMailingAddressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText appUnitInput;

  @NonNull
  public final CustomEditText cityInput;

  @NonNull
  public final CustomEditText mailAddressInput;

  @NonNull
  public final CustomEditText zipInput;

  @NonNull
  public final CustomTextInputLayout mailAddressLayout;

  /**
   * This is the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout stateSpinnerFrame;

  @NonNull
  public final LinearLayout stateSpinnerItem;

  @NonNull
  public final LinearLayout updateAddressLayout;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextInputLayout zipCodeLayout;

  @NonNull
  public final OpenSansTextView confirmAddressButton;

  @NonNull
  public final OpenSansTextView stateTitleText;

  private UpdateMailingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText appUnitInput, @NonNull CustomEditText cityInput,
      @NonNull CustomEditText mailAddressInput, @NonNull CustomEditText zipInput,
      @NonNull CustomTextInputLayout mailAddressLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout stateSpinnerFrame, @NonNull LinearLayout stateSpinnerItem,
      @NonNull LinearLayout updateAddressLayout, @NonNull Spinner stateSpinner,
      @NonNull ScrollView scrollView, @NonNull CustomTextInputLayout zipCodeLayout,
      @NonNull OpenSansTextView confirmAddressButton, @NonNull OpenSansTextView stateTitleText) {
    this.rootView = rootView;
    this.appUnitInput = appUnitInput;
    this.cityInput = cityInput;
    this.mailAddressInput = mailAddressInput;
    this.zipInput = zipInput;
    this.mailAddressLayout = mailAddressLayout;
    this.contentLayout = contentLayout;
    this.stateSpinnerFrame = stateSpinnerFrame;
    this.stateSpinnerItem = stateSpinnerItem;
    this.updateAddressLayout = updateAddressLayout;
    this.stateSpinner = stateSpinner;
    this.scrollView = scrollView;
    this.zipCodeLayout = zipCodeLayout;
    this.confirmAddressButton = confirmAddressButton;
    this.stateTitleText = stateTitleText;
  }

  @NonNull
  public static UpdateMailingAddressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups follow field order, not screen order. If both EVAppUnit and EVZip are missing, the
      // error names EVAppUnit, because the block exits at the first failure.
      id = R.id.EVAppUnit;
      CustomEditText appUnitInput = ViewBindings.findChildViewById(rootView, id);
      if (appUnitInput == null) {
        break missingId;
      }

      id = R.id.EVCity;
      CustomEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.EVMailAddress;
      CustomEditText mailAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressInput == null) {
        break missingId;
      }

      id = R.id.EVZip;
      CustomEditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.TILMailAddress;
      CustomTextInputLayout mailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressLayout == null) {
        break missingId;
      }

      // The root itself is used as contentLayout, with no lookup. This cast runs after the first
      // five lookups. A root of the wrong type whose five inputs are present therefore fails here
      // with ClassCastException, before any later view is checked. If one of those five is
      // missing, the block exits earlier and the missing-view error is thrown instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.flStateSpinner;
      FrameLayout stateSpinnerFrame = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinnerFrame == null) {
        break missingId;
      }

      id = R.id.llStateSpinnerItem;
      LinearLayout stateSpinnerItem = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinnerItem == null) {
        break missingId;
      }

      id = R.id.llUpdateMailingAddress;
      LinearLayout updateAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressLayout == null) {
        break missingId;
      }

      // The spinner is found only beneath the root. Like every other lookup here, a missing
      // spinner ends binding, so no partial holder is ever returned.
      id = R.id.stateSpinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.svUpdateAddress;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textInputLayout_zip_code;
      CustomTextInputLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      id = R.id.tvConfirmAddressBtn;
      OpenSansTextView confirmAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAddressButton == null) {
        break missingId;
      }

      id = R.id.tvStateTitle;
      OpenSansTextView stateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (stateTitleText == null) {
        break missingId;
      }

      // rootView is cast again here. This cast cannot fail once contentLayout's cast above has
      // succeeded on the same object.
      return new UpdateMailingAddressBinding((ConstraintLayout) rootView, appUnitInput, cityInput,
          mailAddressInput, zipInput, mailAddressLayout, contentLayout, stateSpinnerFrame,
          stateSpinnerItem, updateAddressLayout, stateSpinner, scrollView, zipCodeLayout,
          confirmAddressButton, stateTitleText);
    }
    // This is reached only through a break, with id holding the last attempted lookup. For
    // example, a form lacking tvStateTitle, the final lookup, fails only after every other view
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
