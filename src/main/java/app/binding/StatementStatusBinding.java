/*
 * Binds a statement status row inflated from R.layout.textview_item. The root doubles as
 * contentLayout, and inside it are an inner status layout, an arrow image, a text view and three
 * included layouts bound through SingleTextBinding, OpenSansTextBinding2 and TextViewBinding. bind
 * resolves them in a fixed order, each include through its own bind, and throws naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class StatementStatusBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  @NonNull
  public final SingleTextBinding paperlessTagOff;

  @NonNull
  public final OpenSansTextBinding2 paperlessTagOn;

  @NonNull
  public final TextViewBinding statusView;

  @NonNull
  public final OpenSansTextView text;

  private StatementStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout statusLayout,
      @NonNull AppCompatImageView ivArrowRight, @NonNull SingleTextBinding paperlessTagOff,
      @NonNull OpenSansTextBinding2 paperlessTagOn, @NonNull TextViewBinding statusView,
      @NonNull OpenSansTextView text) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.statusLayout = statusLayout;
    this.ivArrowRight = ivArrowRight;
    this.paperlessTagOff = paperlessTagOff;
    this.paperlessTagOn = paperlessTagOn;
    this.statusView = statusView;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatementStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind below expects this layout's ids, so pointing this call at another layout would fail at
    // the first id that layout lacks.
    View root = inflater.inflate(R.layout.textview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatementStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The inner status layout is found by the id cl_statement_status, which differs from the
      // field name statusLayout.
      id = R.id.cl_statement_status;
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.ivArrowRight;
      AppCompatImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.paperlessTagOff;
      View paperlessTagOff = ViewBindings.findChildViewById(rootView, id);
      if (paperlessTagOff == null) {
        break missingId;
      }
      // Each of the three includes is found as a plain View and bound by its own class, whose own
      // checks run before the next id here is tried.
      SingleTextBinding binding_paperlessTagOff = SingleTextBinding.bind(paperlessTagOff);

      id = R.id.paperlessTagOn;
      View paperlessTagOn = ViewBindings.findChildViewById(rootView, id);
      if (paperlessTagOn == null) {
        break missingId;
      }
      OpenSansTextBinding2 binding_paperlessTagOn = OpenSansTextBinding2.bind(paperlessTagOn);

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      TextViewBinding binding_statusView = TextViewBinding.bind(statusView);

      // This id is taken from androidx.drawerlayout's R class rather than the app's R, so the
      // layout's text view has to carry that same id for the lookup to succeed.
      id = androidx.drawerlayout.R.id.text;
      OpenSansTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root goes in twice, once as rootView and once as contentLayout, along with three found
      // views and three nested bindings.
      return new StatementStatusBinding((ConstraintLayout) rootView, contentLayout, statusLayout,
          ivArrowRight, binding_paperlessTagOff, binding_paperlessTagOn, binding_statusView, text);
    }
    // Names the first id in the order above that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
