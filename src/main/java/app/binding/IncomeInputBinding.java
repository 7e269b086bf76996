/*
 * Binds an income-input view tree to typed fields for the edit text, an info icon and the text
 * input layout. The caller passes an already built root to bind. Since there is no inflate or
 * getRoot, the root ConstraintLayout is kept only in a private field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public final class IncomeInputBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText etIncome;

  @NonNull
  public final AppCompatImageView ivIncomeInfo;

  @NonNull
  public final CustomTextInputLayout tilIncome;

  private IncomeInputBinding(@NonNull ConstraintLayout rootView, @NonNull CustomEditText etIncome,
      @NonNull AppCompatImageView ivIncomeInfo, @NonNull CustomTextInputLayout tilIncome) {
    this.rootView = rootView;
    this.etIncome = etIncome;
    this.ivIncomeInfo = ivIncomeInfo;
    this.tilIncome = tilIncome;
  }

  @NonNull
  public static IncomeInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.etIncome;
      // The search covers nested descendants, so etIncome is found even when it sits inside
      // tilIncome or another container.
      CustomEditText etIncome = ViewBindings.findChildViewById(rootView, id);
      if (etIncome == null) {
        break missingId;
      }

      id = R.id.ivIncomeInfo;
      AppCompatImageView ivIncomeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivIncomeInfo == null) {
        break missingId;
      }

      id = R.id.tilIncome;
      CustomTextInputLayout tilIncome = ViewBindings.findChildViewById(rootView, id);
      if (tilIncome == null) {
        break missingId;
      }

      // The root cast comes last. A root of another type passes every lookup and then throws
      // ClassCastException here.
      return new IncomeInputBinding((ConstraintLayout) rootView, etIncome, ivIncomeInfo, tilIncome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
