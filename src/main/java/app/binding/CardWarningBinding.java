/*
 * Binds a card warning view made of an info icon and a warning text on a ConstraintLayout root.
 * bind looks up the icon, reuses the root as cardLayout, then looks up the text. It throws a
 * NullPointerException naming the first ID not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardWarningBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icInfo;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final OpenSansTextView tvCardWarning;

  private CardWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icInfo, @NonNull ConstraintLayout cardLayout,
      @NonNull OpenSansTextView tvCardWarning) {
    this.rootView = rootView;
    this.icInfo = icInfo;
    this.cardLayout = cardLayout;
    this.tvCardWarning = tvCardWarning;
  }

  @NonNull
  public static CardWarningBinding bind(@NonNull View rootView) {
    int id;
    // Label for the early exit. Each failed lookup breaks here with id still set to the ID it
    // searched for, so a missing icInfo yields a message naming icInfo.
    missingId: {
      id = R.id.icInfo;
      AppCompatImageView icInfo = ViewBindings.findChildViewById(rootView, id);
      if (icInfo == null) {
        break missingId;
      }

      // cardLayout is the root, cast without a lookup, so it and the private rootView refer to one
      // view.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      id = R.id.tvCardWarning;
      OpenSansTextView tvCardWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvCardWarning == null) {
        break missingId;
      }

      return new CardWarningBinding((ConstraintLayout) rootView, icInfo, cardLayout,
          tvCardWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
