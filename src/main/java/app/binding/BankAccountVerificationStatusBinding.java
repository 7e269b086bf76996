/*
 * Inflates and binds the bank-account verification status screen: two buttons, their container, a
 * scroll view and four nested sections, each wrapped in its own binding. inflate creates the
 * layout and hands it to bind. bind finds each child by ID in a fixed order and passes each nested
 * section's view to that section's own bind, so a view missing inside a section surfaces from that
 * section's binding. A missing top-level view stops the walk and throws a NullPointerException
 * naming its resource, and getRoot returns the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class BankAccountVerificationStatusBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnOkay;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * These are nested bindings rather than raw views. Each wraps a subtree found under this root,
   * so its fields reach views inside that section.
   */
  @NonNull
  public final PaymentMethodsBinding layoutAdditionalOptions;

  @NonNull
  public final PaymentDueBinding layoutDueDate;

  @NonNull
  public final BankAccountDetailsBinding2 layoutPageHeader;

  @NonNull
  public final VerificationOptionsBinding layoutVerifyOption;

  @NonNull
  public final ScrollView svBav;

  private BankAccountVerificationStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContinue, @NonNull Button btnOkay, @NonNull LinearLayout buttonLayout,
      @NonNull PaymentMethodsBinding layoutAdditionalOptions,
      @NonNull PaymentDueBinding layoutDueDate,
      @NonNull BankAccountDetailsBinding2 layoutPageHeader,
      @NonNull VerificationOptionsBinding layoutVerifyOption, @NonNull ScrollView svBav) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnOkay = btnOkay;
    this.buttonLayout = buttonLayout;
    this.layoutAdditionalOptions = layoutAdditionalOptions;
    this.layoutDueDate = layoutDueDate;
    this.layoutPageHeader = layoutPageHeader;
    this.layoutVerifyOption = layoutVerifyOption;
    this.svBav = svBav;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountVerificationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent for layout parameters without adding the view.
    // Adding happens below only when asked, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_bank_acc_varification_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountVerificationStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnOkay;
      Button btnOkay = ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // For included sections the lookup yields a plain View, checked for null here and then bound
      // by the section's own class. A failure inside that bind throws from there, before the
      // remaining lookups run.
      id = R.id.layout_additional_options;
      View layoutAdditionalOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdditionalOptions == null) {
        break missingId;
      }
      PaymentMethodsBinding binding_layoutAdditionalOptions = PaymentMethodsBinding.bind(layoutAdditionalOptions);

      id = R.id.layoutDueDate;
      View layoutDueDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDueDate == null) {
        break missingId;
      }
      PaymentDueBinding binding_layoutDueDate = PaymentDueBinding.bind(layoutDueDate);

      id = R.id.layout_page_header;
      View layoutPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageHeader == null) {
        break missingId;
      }
      BankAccountDetailsBinding2 binding_layoutPageHeader = BankAccountDetailsBinding2.bind(layoutPageHeader);

      id = R.id.layout_verify_option;
      View layoutVerifyOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerifyOption == null) {
        break missingId;
      }
      VerificationOptionsBinding binding_layoutVerifyOption = VerificationOptionsBinding.bind(layoutVerifyOption);

      id = R.id.sv_bav;
      ScrollView svBav = ViewBindings.findChildViewById(rootView, id);
      if (svBav == null) {
        break missingId;
      }

      // The nine references are collected only after every lookup above has succeeded, so a partly
      // bound object is never returned.
      return new BankAccountVerificationStatusBinding((RelativeLayout) rootView, btnContinue, btnOkay, buttonLayout, binding_layoutAdditionalOptions, binding_layoutDueDate, binding_layoutPageHeader, binding_layoutVerifyOption, svBav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
