/*
 * Binds fragment_yodlee_exit_loading: a ConstraintLayout root with a ProgressBar and a status text
 * view. inflate creates the tree and defers to bind. bind resolves both children by id and throws
 * naming the first missing one, so a returned instance has both fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class YodleeExitLoadingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held under the id tvJustAMoment; the field name and the id differ, so search by the id when
   * editing the layout.
   */
  @NonNull
  public final AppCompatTextView statusText;

  private YodleeExitLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView statusText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YodleeExitLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the ConstraintLayout root itself; attaching
    // happens below if asked.
    View root = inflater.inflate(R.layout.fragment_yodlee_exit_loading, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YodleeExitLoadingBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only once progress_bar has been found, so a failure here always names
      // tvJustAMoment.
      id = R.id.tvJustAMoment;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // A root of another type than ConstraintLayout throws ClassCastException.
      return new YodleeExitLoadingBinding((ConstraintLayout) rootView, progressBar, statusText);
    }
    // Builds the error from the resource name of the failing id, for example
    // package:id/progress_bar when the ProgressBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
