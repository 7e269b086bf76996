/*
 * Binds the electronic consent bottom sheet layout: a RelativeLayout root holding a heading, a
 * NestedScrollableWebView, a nested progress bar layout, close, placeholder and title texts, and a
 * grey divider. inflate builds the hierarchy from fragment_electronic_consent_bottom_sheet and
 * passes it to bind. bind checks seven child ids in turn, wraps the progress bar child in its own
 * ProgressBarBinding, and throws naming the first id it cannot find. The root doubles as
 * clBottomSheet, so that field and getRoot return the same view.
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
import com.raldevan.mobile.views.NestedScrollableWebView;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ElectronicConsentBottomSheetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clBottomSheet;

  @NonNull
  public final ConstraintLayout clHeading;

  @NonNull
  public final NestedScrollableWebView consentWebView;

  /**
   * A nested binding rather than a view. Its root is the child found under R.id.layoutProgressBar.
   */
  @NonNull
  public final ProgressBarBinding layoutProgressBar;

  @NonNull
  public final OpenSansTextView tvClose;

  @NonNull
  public final OpenSansTextView tvPlaceholder;

  @NonNull
  public final OpenSansTextView tvTitle;

  /**
   * Typed as plain View, so any view class under vGreyDivider is accepted.
   */
  @NonNull
  public final View vGreyDivider;

  private ElectronicConsentBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clBottomSheet, @NonNull ConstraintLayout clHeading,
      @NonNull NestedScrollableWebView consentWebView, @NonNull ProgressBarBinding layoutProgressBar,
      @NonNull OpenSansTextView tvClose, @NonNull OpenSansTextView tvPlaceholder,
      @NonNull OpenSansTextView tvTitle, @NonNull View vGreyDivider) {
    this.rootView = rootView;
    this.clBottomSheet = clBottomSheet;
    this.clHeading = clHeading;
    this.consentWebView = consentWebView;
    this.layoutProgressBar = layoutProgressBar;
    this.tvClose = tvClose;
    this.tvPlaceholder = tvPlaceholder;
    this.tvTitle = tvTitle;
    this.vGreyDivider = vGreyDivider;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectronicConsentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. The view is added to it below when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_electronic_consent_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElectronicConsentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.clHeading;
      ConstraintLayout clHeading = ViewBindings.findChildViewById(rootView, id);
      if (clHeading == null) {
        break missingId;
      }

      id = R.id.consentWebView;
      NestedScrollableWebView consentWebView = ViewBindings.findChildViewById(rootView, id);
      if (consentWebView == null) {
        break missingId;
      }

      id = R.id.layoutProgressBar;
      // Looked up as a plain View because ProgressBarBinding.bind takes a View. Any exception from
      // that call leaves this method before the remaining lookups run.
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      ProgressBarBinding binding_layoutProgressBar = ProgressBarBinding.bind(layoutProgressBar);

      // Cast, not looked up, because findChildViewById searches only the root's children, never
      // the root itself. A root that is not a RelativeLayout throws ClassCastException here, after
      // three lookups have already passed.
      RelativeLayout clBottomSheet = (RelativeLayout) rootView;

      id = R.id.tvClose;
      OpenSansTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvPlaceholder;
      OpenSansTextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup, so a missing divider is reported only when every earlier child,
      // including the nested progress bar root, was found.
      id = R.id.vGreyDivider;
      View vGreyDivider = ViewBindings.findChildViewById(rootView, id);
      if (vGreyDivider == null) {
        break missingId;
      }

      return new ElectronicConsentBottomSheetBinding((RelativeLayout) rootView, clBottomSheet,
          clHeading, consentWebView, binding_layoutProgressBar, tvClose, tvPlaceholder, tvTitle,
          vGreyDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
