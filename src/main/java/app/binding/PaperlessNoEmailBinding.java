/*
 * Gives typed access to the fragment_paperless_no_email layout: an OK text view, an icon, title
 * and description texts, and the root itself. inflate builds the layout under the given parent and
 * passes its root to bind. bind looks up each child by id and either constructs the binding or
 * throws naming the absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class PaperlessNoEmailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView okButton;

  @NonNull
  public final AppCompatImageView failedIcon;

  /**
   * Same object as rootView and as the value getRoot returns, kept as a separate public field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final OpenSansTextView descriptionText;

  @NonNull
  public final OpenSansTextView titleText;

  private PaperlessNoEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView okButton, @NonNull AppCompatImageView failedIcon,
      @NonNull ConstraintLayout rootLayout, @NonNull OpenSansTextView descriptionText,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.failedIcon = failedIcon;
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaperlessNoEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOk;
      OpenSansTextView okButton = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      AppCompatImageView failedIcon = (AppCompatImageView) ViewFinder.findViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      // Taken from rootView without a lookup, so it needs no null check and leaves id unchanged.
      // If the root is not a ConstraintLayout, this throws ClassCastException after btnOk and
      // ivFailed have already been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvDesc;
      OpenSansTextView descriptionText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView titleText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The first argument and rootLayout are the same reference.
      return new PaperlessNoEmailBinding((ConstraintLayout) rootView, okButton, failedIcon,
          rootLayout, descriptionText, titleText);
    }
    // Reachable only by a break. For example, if tvDesc and tvTitle are both missing, id is left
    // at R.id.tvDesc and the message names tvDesc, not tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PaperlessNoEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paperless_no_email, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
