/*
 * Holds typed references to the views of a decision screen: a continue button, a benefits list
 * inside a scroll container, question and description texts, and a nested yes/no card selection.
 * inflate builds the view tree from its layout and hands the root to bind. bind looks up each
 * child by id and wraps the included selection layout in its own binding. The holder is built only
 * once every lookup succeeds; otherwise bind throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CpDecisionBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final OpenSansTextView btnContinue;

  @NonNull public final ConstraintLayout clProtectNewAccount;

  @NonNull public final YesNoCardSelectionBinding includedCpDecision;

  @NonNull public final RecyclerView rvBenefits;

  @NonNull public final NestedScrollView svContainer;

  @NonNull public final OpenSansTextView tvBenefitDesc;

  @NonNull public final OpenSansTextView tvDecisionQuestion;

  @NonNull public final OpenSansTextView tvProtectAccount;

  private CpDecisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnContinue, @NonNull ConstraintLayout clProtectNewAccount,
      @NonNull YesNoCardSelectionBinding includedCpDecision, @NonNull RecyclerView rvBenefits,
      @NonNull NestedScrollView svContainer, @NonNull OpenSansTextView tvBenefitDesc,
      @NonNull OpenSansTextView tvDecisionQuestion, @NonNull OpenSansTextView tvProtectAccount) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clProtectNewAccount = clProtectNewAccount;
    this.includedCpDecision = includedCpDecision;
    this.rvBenefits = rvBenefits;
    this.svContainer = svContainer;
    this.tvBenefitDesc = tvBenefitDesc;
    this.tvDecisionQuestion = tvDecisionQuestion;
    this.tvProtectAccount = tvProtectAccount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false makes the inflater return the new layout root rather than
   * parent, while parent still supplies layout parameters; adding the root by hand afterwards
   * keeps that return value. With attachToParent true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static CpDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_c_p_decision_variant_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so whichever check breaks out leaves id naming the view that was
   * not found, and later views are never searched. For example, if rv_benefits is absent, the
   * three earlier views are found, id is R.id.rv_benefits at the break, and the message names that
   * resource.
   */
  @NonNull
  public static CpDecisionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_continue_cp;
      OpenSansTextView btnContinue = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_protect_new_account;
      ConstraintLayout clProtectNewAccount = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clProtectNewAccount == null) {
        break missingId;
      }

      id = R.id.includedCpDecision;
      // The included layout is found as a plain View and then bound by its own binding class, so
      // its inner views are resolved here, before rv_benefits is looked up.
      View includedCpDecision = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (includedCpDecision == null) {
        break missingId;
      }
      YesNoCardSelectionBinding binding_includedCpDecision =
          YesNoCardSelectionBinding.bind(includedCpDecision);

      id = R.id.rv_benefits;
      RecyclerView rvBenefits = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rvBenefits == null) {
        break missingId;
      }

      id = R.id.sv_container;
      NestedScrollView svContainer = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_benefit_desc;
      OpenSansTextView tvBenefitDesc = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitDesc == null) {
        break missingId;
      }

      id = R.id.tvDecisionQuestion;
      OpenSansTextView tvDecisionQuestion = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvDecisionQuestion == null) {
        break missingId;
      }

      id = R.id.tv_protect_account;
      OpenSansTextView tvProtectAccount = (OpenSansTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvProtectAccount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found, so a root of
      // another type passes all lookups and then fails with a ClassCastException.
      return new CpDecisionBinding((ConstraintLayout) rootView, btnContinue, clProtectNewAccount,
          binding_includedCpDecision, rvBenefits, svContainer, tvBenefitDesc, tvDecisionQuestion,
          tvProtectAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
