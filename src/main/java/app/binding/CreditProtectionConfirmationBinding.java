/*
 * Binds the credit protection confirmation screen: a start guideline, a done icon and three text
 * views under a ConstraintLayout root. inflate creates the tree from its layout resource and
 * passes it to bind. bind resolves each child by id in sequence and throws with the first absent
 * id's resource name. All five children are required, including the guideline, so a layout without
 * it cannot be bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CreditProtectionConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a View, so it is found by id like the other children. It is required even
   * though it has no text or image of its own.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final OpenSansTextView confirmationText;

  @NonNull
  public final OpenSansTextView enrolledText;

  @NonNull
  public final OpenSansTextView enrollmentDateText;

  private CreditProtectionConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline startGuideline, @NonNull ImageView doneIcon,
      @NonNull OpenSansTextView confirmationText, @NonNull OpenSansTextView enrolledText,
      @NonNull OpenSansTextView enrollmentDateText) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.doneIcon = doneIcon;
    this.confirmationText = confirmationText;
    this.enrolledText = enrolledText;
    this.enrollmentDateText = enrollmentDateText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditProtectionConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the view is added below, and parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_credit_protection_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditProtectionConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // The five ids are checked in field order. Whichever absent id is met first is the only one
    // reported, even if several are absent.
    missingId: {
      id = R.id.glStart;
      // findChildViewById looks through the root's descendants and skips the root itself. If the
      // root is not a ViewGroup it returns null, and glStart is reported as missing.
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.tv_credit_protection_confirmation;
      OpenSansTextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.tv_enrolled;
      OpenSansTextView enrolledText = ViewBindings.findChildViewById(rootView, id);
      if (enrolledText == null) {
        break missingId;
      }

      id = R.id.tv_enrollment_date;
      OpenSansTextView enrollmentDateText = ViewBindings.findChildViewById(rootView, id);
      if (enrollmentDateText == null) {
        break missingId;
      }

      // The ConstraintLayout cast is deferred to this point. A root of the wrong type passes the
      // id checks and then fails with ClassCastException.
      return new CreditProtectionConfirmationBinding((ConstraintLayout) rootView, startGuideline,
          doneIcon, confirmationText, enrolledText, enrollmentDateText);
    }
    // Only reachable by a break, so id is the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
