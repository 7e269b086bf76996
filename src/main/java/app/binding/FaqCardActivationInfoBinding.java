/*
 * Inflates and binds a bottom sheet that shows card activation information, built from a title
 * row, a divider, an about-card text and a done text. Both inflate overloads end in bind. bind
 * looks up those views beneath the root in order and returns a holder of final references, or
 * throws a NullPointerException naming the first view that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FaqCardActivationInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final OpenSansTextView aboutCardText;

  @NonNull
  public final OpenSansTextView doneButton;

  @NonNull
  public final OpenSansTextView titleText;

  private FaqCardActivationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull RelativeLayout titleLayout,
      @NonNull OpenSansTextView aboutCardText, @NonNull OpenSansTextView doneButton,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.titleLayout = titleLayout;
    this.aboutCardText = aboutCardText;
    this.doneButton = doneButton;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Convenience overload that passes no parent and does not attach. The inflated root therefore
   * gets no layout params from a parent, and the caller is responsible for placing the sheet's
   * view.
   */
  @NonNull
  public static FaqCardActivationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqCardActivationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; when attachToParent is true, the root is added below by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_faq_card_activation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqCardActivationInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. This keeps the
    // constructor from ever receiving a null view.
    missingId: {
      id = R.id.greyDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvAboutCard;
      OpenSansTextView aboutCardText = ViewBindings.findChildViewById(rootView, id);
      if (aboutCardText == null) {
        break missingId;
      }

      id = R.id.tvDoneBtn;
      OpenSansTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // tvTitle is also looked up by QuariVoIntroBinding. Each lookup is scoped to its
      // own rootView, so only this subtree is searched.
      id = R.id.tvTitle;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout to fill rootView. A sheet layout with any other root
      // type fails with ClassCastException here, after all five lookups have succeeded.
      return new FaqCardActivationInfoBinding((ConstraintLayout) rootView, dividerView,
          titleLayout, aboutCardText, doneButton, titleText);
    }
    // getResourceName turns the failed id into its resource name. For example, a layout lacking
    // tvDoneBtn produces a message ending in tvDoneBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
