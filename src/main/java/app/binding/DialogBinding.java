/*
 * Holds the views of a dialog layout rooted at a LinearLayout: a title, a description, an icon
 * image, a LottieAnimationView, and positive and negative buttons. bind only wraps a view the
 * caller already inflated. It resolves the six children in field order and leaves the labeled
 * block on the first null, with id set to that child. It then turns id into a resource name for
 * the thrown message. When all six are present, the root is cast to LinearLayout and passed with
 * them to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class DialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnNegativeAction;

  @NonNull
  public final AppCompatButton btnPositiveAction;

  @NonNull
  public final ImageView ivDialogIcon;

  /**
   * Typed as the Lottie library's animation view. If the view under lavDialog has another type,
   * the generic lookup's result fails its cast on assignment in bind with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lavDialog;

  @NonNull
  public final OpenSansTextView tvDialogDesc;

  @NonNull
  public final OpenSansTextView tvDialogTitle;

  private DialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNegativeAction, @NonNull AppCompatButton btnPositiveAction,
      @NonNull ImageView ivDialogIcon, @NonNull LottieAnimationView lavDialog,
      @NonNull OpenSansTextView tvDialogDesc, @NonNull OpenSansTextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnNegativeAction = btnNegativeAction;
    this.btnPositiveAction = btnPositiveAction;
    this.ivDialogIcon = ivDialogIcon;
    this.lavDialog = lavDialog;
    this.tvDialogDesc = tvDialogDesc;
    this.tvDialogTitle = tvDialogTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup tried, so after a break it names the view that
    // returned null. For example, a missing ivDialogIcon leaves id at R.id.ivDialogIcon.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.btnNegativeAction;
      AppCompatButton btnNegativeAction = ViewBindings.findChildViewById(rootView, id);
      if (btnNegativeAction == null) {
        break missingId;
      }

      id = R.id.btnPositiveAction;
      AppCompatButton btnPositiveAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPositiveAction == null) {
        break missingId;
      }

      id = R.id.ivDialogIcon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.lavDialog;
      LottieAnimationView lavDialog = ViewBindings.findChildViewById(rootView, id);
      if (lavDialog == null) {
        break missingId;
      }

      id = R.id.tvDialogDesc;
      OpenSansTextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      OpenSansTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new DialogBinding((LinearLayout) rootView, btnNegativeAction, btnPositiveAction,
          ivDialogIcon, lavDialog, tvDialogDesc, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
