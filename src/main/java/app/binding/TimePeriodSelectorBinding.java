/*
 * Binds the item_time_period_selector layout: two text views for the period and the selected time,
 * two ImageViews, a horizontal divider, and the root ConstraintLayout, which is also exposed as
 * rootLayout. inflate builds the layout under an optional parent and passes the new root to bind.
 * bind resolves the five children by id in order and returns a populated instance, or throws
 * naming the first id that could not be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class TimePeriodSelectorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerHorizontal;

  /**
   * A plain ImageView rather than an AppCompat type, so any ImageView subclass under the id passes
   * the cast.
   */
  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView showStatementIcon;

  /**
   * The root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final OpenSansTextView timePeriodText;

  @NonNull
  public final OpenSansTextView timeSelectedText;

  private TimePeriodSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerHorizontal, @NonNull ImageView calendarIcon,
      @NonNull ImageView showStatementIcon, @NonNull ConstraintLayout rootLayout,
      @NonNull OpenSansTextView timePeriodText, @NonNull OpenSansTextView timeSelectedText) {
    this.rootView = rootView;
    this.dividerHorizontal = dividerHorizontal;
    this.calendarIcon = calendarIcon;
    this.showStatementIcon = showStatementIcon;
    this.rootLayout = rootLayout;
    this.timePeriodText = timePeriodText;
    this.timeSelectedText = timeSelectedText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePeriodSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_horizontal;
      View dividerHorizontal = ViewFinder.findViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      // Field names differ from id names here (calendarIcon for imCalanderIcon), so renaming the
      // field does not change which view is found, while renaming the id means changing this line.
      id = R.id.imCalanderIcon;
      ImageView calendarIcon = (ImageView) ViewFinder.findViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.imShowStamt;
      ImageView showStatementIcon = (ImageView) ViewFinder.findViewById(rootView, id);
      if (showStatementIcon == null) {
        break missingId;
      }

      // Assigned from the root without a lookup. A root of another type throws ClassCastException
      // here, after the first three children have been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvTimePeriod;
      OpenSansTextView timePeriodText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (timePeriodText == null) {
        break missingId;
      }

      id = R.id.tvTimeSelected;
      OpenSansTextView timeSelectedText = (OpenSansTextView) ViewFinder.findViewById(rootView, id);
      if (timeSelectedText == null) {
        break missingId;
      }

      return new TimePeriodSelectorBinding((ConstraintLayout) rootView, dividerHorizontal,
          calendarIcon, showStatementIcon, rootLayout, timePeriodText, timeSelectedText);
    }
    // id holds whichever lookup returned null, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TimePeriodSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is done by hand so that bind gets the
    // returned root, not the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_time_period_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
