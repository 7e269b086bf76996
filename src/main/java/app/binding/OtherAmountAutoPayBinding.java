/*
 * Binds a form layout under a ConstraintLayout root: a CustomEditText, an image view, a scroll
 * view, two ConstraintLayout containers and five text views. bind finds these ten children by id
 * in declaration order and throws, naming the first missing id, before any binding object is
 * built. inflate builds the tree from R.layout.fragment_other_amount_auto_pay and then delegates
 * to bind, so both entry points apply the same checks.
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
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class OtherAmountAutoPayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnConfirm;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clWhiteBg;

  @NonNull
  public final CustomEditText etOtherAmount;

  @NonNull
  public final AppCompatImageView ivClearAmount;

  @NonNull
  public final ScrollView svAmount;

  @NonNull
  public final OpenSansTextView tvDescMessage;

  @NonNull
  public final OpenSansTextView tvDollar;

  @NonNull
  public final OpenSansTextView tvEnterPaymentAmount;

  @NonNull
  public final OpenSansTextView tvWarningMessage;

  private OtherAmountAutoPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnConfirm, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clWhiteBg, @NonNull CustomEditText etOtherAmount,
      @NonNull AppCompatImageView ivClearAmount, @NonNull ScrollView svAmount,
      @NonNull OpenSansTextView tvDescMessage, @NonNull OpenSansTextView tvDollar,
      @NonNull OpenSansTextView tvEnterPaymentAmount, @NonNull OpenSansTextView tvWarningMessage) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clAmount = clAmount;
    this.clWhiteBg = clWhiteBg;
    this.etOtherAmount = etOtherAmount;
    this.ivClearAmount = ivClearAmount;
    this.svAmount = svAmount;
    this.tvDescMessage = tvDescMessage;
    this.tvDollar = tvDollar;
    this.tvEnterPaymentAmount = tvEnterPaymentAmount;
    this.tvWarningMessage = tvWarningMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind runs after addView. When attachToParent is true and a view is missing, the exception is
   * thrown after root has already been added to parent.
   */
  @NonNull
  public static OtherAmountAutoPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_other_amount_auto_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherAmountAutoPayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      OpenSansTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clAmount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      // The id resource is snake_case while the field is camelCase, so renaming the field does not
      // change which id is searched. The same holds for tv_desc_message below.
      id = R.id.cl_white_bg;
      ConstraintLayout clWhiteBg = ViewBindings.findChildViewById(rootView, id);
      if (clWhiteBg == null) {
        break missingId;
      }

      id = R.id.etOtherAmount;
      // The view in the layout must really be a CustomEditText, otherwise this assignment throws
      // ClassCastException instead of the missing-view exception.
      CustomEditText etOtherAmount = ViewBindings.findChildViewById(rootView, id);
      if (etOtherAmount == null) {
        break missingId;
      }

      id = R.id.ivClearAmount;
      AppCompatImageView ivClearAmount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAmount == null) {
        break missingId;
      }

      id = R.id.svAmount;
      ScrollView svAmount = ViewBindings.findChildViewById(rootView, id);
      if (svAmount == null) {
        break missingId;
      }

      id = R.id.tv_desc_message;
      OpenSansTextView tvDescMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDescMessage == null) {
        break missingId;
      }

      id = R.id.tvDollar;
      OpenSansTextView tvDollar = ViewBindings.findChildViewById(rootView, id);
      if (tvDollar == null) {
        break missingId;
      }

      id = R.id.tvEnterPaymentAmount;
      OpenSansTextView tvEnterPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tvWarningMessage;
      OpenSansTextView tvWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMessage == null) {
        break missingId;
      }

      // This point is reached only once all ten lookups have succeeded. The root cast here can
      // still throw ClassCastException, because no field is taken from the root earlier in this
      // method.
      return new OtherAmountAutoPayBinding((ConstraintLayout) rootView, btnConfirm, clAmount,
          clWhiteBg, etOtherAmount, ivClearAmount, svAmount, tvDescMessage, tvDollar,
          tvEnterPaymentAmount, tvWarningMessage);
    }
    // For example, a layout that has the first seven views but lacks tvDollar leaves id equal to
    // R.id.tvDollar. The message is then the fixed prefix followed by that id's
    // package:id/tvDollar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
