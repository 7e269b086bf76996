/*
 * Binds an already inflated failure screen, exposing its done text, close and failure images,
 * title and description under a ConstraintLayout root. Only bind is offered, so callers inflate
 * the view themselves and pass in its root. bind checks each child in turn and throws a
 * NullPointerException carrying the resource name of the first missing one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Screen to show a failure
 */
public final class FailedScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnDone;

  /**
   * This is the root itself under a second name; getRoot returns the same instance.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView ivFailed;

  @NonNull
  public final OpenSansTextView tvDesc;

  @NonNull
  public final OpenSansTextView tvTitle;

  private FailedScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnDone, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView ivFailed,
      @NonNull OpenSansTextView tvDesc, @NonNull OpenSansTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layout = layout;
    this.closeButton = closeButton;
    this.ivFailed = ivFailed;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If the view with this id is not an OpenSansTextView, the assignment fails with
      // ClassCastException instead of the missing-view exception.
      id = R.id.btnDone;
      OpenSansTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // This cast runs after the btnDone check. A root that lacks btnDone therefore reports that
      // id, even when the root is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      AppCompatImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      OpenSansTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FailedScreenBinding((ConstraintLayout) rootView, btnDone, layout, closeButton,
          ivFailed, tvDesc, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
