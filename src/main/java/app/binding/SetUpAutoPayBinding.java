/*
 * Binds the fragment_set_up_auto_pay layout: a continue control, a bottom container, a
 * RecyclerView and the included pay-from section, which is wrapped in PayFromBinding and, through
 * it, in a BankItemBinding. inflate builds the tree, optionally adds it to the parent, and calls
 * bind. bind resolves the views in a fixed order and throws naming the first id it cannot find,
 * and failures from the nested bindings propagate the same way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class SetUpAutoPayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnAutoPayContinue;

  @NonNull
  public final PayFromBinding layoutPayFrom;

  @NonNull
  public final LinearLayoutCompat lyBottomContainer;

  /**
   * Only the reference is bound; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvAutoPaySetup;

  private SetUpAutoPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnAutoPayContinue, @NonNull PayFromBinding layoutPayFrom,
      @NonNull LinearLayoutCompat lyBottomContainer, @NonNull RecyclerView rvAutoPaySetup) {
    this.rootView = rootView;
    this.btnAutoPayContinue = btnAutoPayContinue;
    this.layoutPayFrom = layoutPayFrom;
    this.lyBottomContainer = lyBottomContainer;
    this.rvAutoPaySetup = rvAutoPaySetup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpAutoPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_set_up_auto_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpAutoPayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnAutoPayContinue;
      OpenSansTextView btnAutoPayContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoPayContinue == null) {
        break missingId;
      }

      id = R.id.layoutPayFrom;
      View layoutPayFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayFrom == null) {
        break missingId;
      }
      // PayFromBinding.bind in turn binds payFromBank inside this include, so a missing bank item
      // view fails two levels down, before lyBottomContainer and rvAutoPaySetup are checked.
      PayFromBinding binding_layoutPayFrom = PayFromBinding.bind(layoutPayFrom);

      id = R.id.lyBottomContainer;
      LinearLayoutCompat lyBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomContainer == null) {
        break missingId;
      }

      id = R.id.rvAutoPaySetup;
      RecyclerView rvAutoPaySetup = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoPaySetup == null) {
        break missingId;
      }

      // The root cast comes last, after all four children are resolved.
      return new SetUpAutoPayBinding((ConstraintLayout) rootView, btnAutoPayContinue,
          binding_layoutPayFrom, lyBottomContainer, rvAutoPaySetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
