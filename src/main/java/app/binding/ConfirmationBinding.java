/*
 * Binds a confirmation view with a done button, an icon, and title and description texts, all
 * found by id under a ConstraintLayout root. bind checks the children in a fixed order and throws
 * with the first absent id's resource name. confirmationLayout is not looked up; it is the root
 * itself.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final AppCompatImageView confirmationIcon;

  /**
   * Same object as rootView, because bind casts the root instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout confirmationLayout;

  @NonNull
  public final OpenSansTextView descriptionText;

  @NonNull
  public final OpenSansTextView titleText;

  private ConfirmationBinding(@NonNull ConstraintLayout rootView, @NonNull Button doneButton,
      @NonNull AppCompatImageView confirmationIcon, @NonNull ConstraintLayout confirmationLayout,
      @NonNull OpenSansTextView descriptionText, @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.confirmationIcon = confirmationIcon;
    this.confirmationLayout = confirmationLayout;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  /**
   * Order is: done button, icon, cast of the root, description, title. The first failure decides
   * which error the caller sees.
   */
  @NonNull
  public static ConfirmationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.ivConfirmation;
      AppCompatImageView confirmationIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmationIcon == null) {
        break missingId;
      }

      // This cast sits between lookups. If the done button and icon are found but the root is not
      // a ConstraintLayout, ClassCastException is thrown before the two text ids are checked.
      ConstraintLayout confirmationLayout = (ConstraintLayout) rootView;

      id = R.id.tvConfirmationDescription;
      OpenSansTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvConfirmationTitle;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ConfirmationBinding((ConstraintLayout) rootView, doneButton, confirmationIcon,
          confirmationLayout, descriptionText, titleText);
    }
    // For example, with only the title absent, id still equals tvConfirmationTitle and its
    // resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
