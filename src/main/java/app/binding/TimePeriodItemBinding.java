/*
 * Binds a list item layout made of a ConstraintLayout root and one text view. inflate builds it
 * from R.layout.item_time_period and passes it to bind. bind checks for tvTimePeriodName and
 * throws, naming that id, if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class TimePeriodItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final OpenSansTextView tvTimePeriodName;

  private TimePeriodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull OpenSansTextView tvTimePeriodName) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvTimePeriodName = tvTimePeriodName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_time_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePeriodItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root of the wrong type throws ClassCastException
      // even when the text view exists.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvTimePeriodName;
      OpenSansTextView tvTimePeriodName = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePeriodName == null) {
        break missingId;
      }

      // Passing rootLayout twice makes rootView, rootLayout and getRoot() all the same view.
      return new TimePeriodItemBinding(rootLayout, rootLayout, tvTimePeriodName);
    }
    // With only one lookup, id can only be R.id.tvTimePeriodName at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
