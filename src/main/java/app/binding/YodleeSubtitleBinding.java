/*
 * Wraps a LinearLayout holding one subtitle text view. bind finds that single child by id and
 * throws with its resource name when it is absent. Otherwise it casts the root and builds the
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class YodleeSubtitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OpenSansTextView tvYodleeSubTitle;

  private YodleeSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull OpenSansTextView tvYodleeSubTitle) {
    this.rootView = rootView;
    this.tvYodleeSubTitle = tvYodleeSubTitle;
  }

  /**
   * Takes an already inflated view, since this class has no inflate method.
   */
  @NonNull
  public static YodleeSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the missing view.
    missingId: {
      id = R.id.tvYodleeSubTitle;
      OpenSansTextView tvYodleeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYodleeSubTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after the subtitle
      // lookup has succeeded.
      return new YodleeSubtitleBinding((LinearLayout) rootView, tvYodleeSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
