/*
 * Binds the error screen, giving typed access to an OK button, a warning image, title, description
 * and details texts, and a divider, all under a ConstraintLayout root. inflate builds the view
 * from fragment_error_screen and passes it to bind, and bind can also be called directly on a view
 * inflated elsewhere. All six children are required: bind checks them one after another and throws
 * a NullPointerException naming the first missing one, so it never returns a partly filled
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.button.MaterialButton;

/**
 * represents the error screen
 */
public final class ErrorScreenBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final OpenSansTextView tvDescription;

  @NonNull
  public final OpenSansTextView tvDetails;

  @NonNull
  public final OpenSansTextView tvTitle;

  /**
   * Typed only as View, so any widget class carrying this id passes the lookup.
   */
  @NonNull
  public final View vDivider;

  private ErrorScreenBinding2(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull ImageView ivWarning, @NonNull OpenSansTextView tvDescription,
      @NonNull OpenSansTextView tvDetails, @NonNull OpenSansTextView tvTitle,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivWarning = ivWarning;
    this.tvDescription = tvDescription;
    this.tvDetails = tvDetails;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorScreenBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names the view that failed.
      // With btn_ok present but ivWarning absent, the message carries the ivWarning resource name.
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivWarning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      OpenSansTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      OpenSansTextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new ErrorScreenBinding2((ConstraintLayout) rootView, btnOk, ivWarning, tvDescription,
          tvDetails, tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ErrorScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
