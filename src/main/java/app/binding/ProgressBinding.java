/*
 * Wraps an already inflated progress layout whose root is a ConstraintLayout, exposing its
 * ProgressBar and message text view. bind casts the root first, then looks up the two children and
 * throws with the name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class ProgressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final OpenSansTextView tvProgressMessage;

  private ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull OpenSansTextView tvProgressMessage) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.tvProgressMessage = tvProgressMessage;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any id is set, which Java allows because every break below follows
      // an assignment. A root of the wrong type throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgressMessage;
      OpenSansTextView tvProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMessage == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so the two fields always
      // reference the same view.
      return new ProgressBinding(rootLayout, rootLayout, progressBar, tvProgressMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
