/*
 * Wraps the autopay-failure layout so its views can be reached as typed fields. inflate builds the
 * view tree from the layout resource and hands the root to bind. bind finds each required child,
 * and the private constructor stores them; getRoot returns the top ConstraintLayout. Every field
 * is final and set once, so a binding stays tied to the one view tree it was bound to.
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

public final class AutopaySetupFailedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnDone;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView ivFailed;

  @NonNull
  public final OpenSansTextView tvDesc;

  @NonNull
  public final OpenSansTextView tvTitle;

  private AutopaySetupFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnDone, @NonNull ConstraintLayout content,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView ivFailed,
      @NonNull OpenSansTextView tvDesc, @NonNull OpenSansTextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.content = content;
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
  public static AutopaySetupFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater create layout params for the root
    // from parent without attaching it; attaching, when asked for, is done separately by addView
    // before binding.
    View root = inflater.inflate(R.layout.layout_autopay_setup_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutopaySetupFailedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnDone;
      // findChildViewById searches the root's children and all their descendants, but never the
      // root itself. It returns null when the root is not a ViewGroup, and null sends control to
      // the error path below.
      OpenSansTextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // content is the root itself cast to ConstraintLayout, so it needs no lookup and content and
      // getRoot return the same object. A root of another type fails here with ClassCastException,
      // after btnDone is found, instead of producing a missing-ID message.
      ConstraintLayout content = (ConstraintLayout) rootView;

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

      return new AutopaySetupFailedBinding((ConstraintLayout) rootView, btnDone, content,
          closeButton, ivFailed, tvDesc, tvTitle);
    }
    // id still holds the last ID tried, so the name reported is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
