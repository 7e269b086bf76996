/*
 * Binds the not-available panel's views to typed fields. bind takes the panel's root view, looks
 * up its four children by id in a fixed order, and returns a binding that holds them. The first
 * child that cannot be found stops the lookup and ends in a NullPointerException naming that id's
 * resource.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Binding for the "not available" panel included in fragment_web_view (id waderUnAvailableView):
 * a LinearLayout holding an image, a header, a description and a try-again button. The panel is
 * the container; it starts hidden.
 */
public final class UnavailableViewBinding {
  /**
   * rootView and container are the same LinearLayout, the view passed to bind, and getRoot returns
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView imgError;

  @NonNull
  public final OpenSansTextView tvRewardsErrorHeader;

  @NonNull
  public final OpenSansTextView tvRewardsErrorDesc;

  @NonNull
  public final AppCompatButton btnRewardsTryAgain;

  private UnavailableViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull AppCompatImageView imgError, @NonNull OpenSansTextView tvRewardsErrorHeader,
      @NonNull OpenSansTextView tvRewardsErrorDesc, @NonNull AppCompatButton btnRewardsTryAgain) {
    this.rootView = rootView;
    this.container = container;
    this.imgError = imgError;
    this.tvRewardsErrorHeader = tvRewardsErrorHeader;
    this.tvRewardsErrorDesc = tvRewardsErrorDesc;
    this.btnRewardsTryAgain = btnRewardsTryAgain;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnavailableViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the id just tried,
    // so the error below names exactly the missing view.
    missingId: {
      // The container needs no lookup because the root itself is cast. A root that is not a
      // LinearLayout therefore throws ClassCastException rather than the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.imgError;
      AppCompatImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.tvRewardsErrorHeader;
      OpenSansTextView tvRewardsErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsErrorHeader == null) {
        break missingId;
      }

      id = R.id.tvRewardsErrorDesc;
      OpenSansTextView tvRewardsErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardsErrorDesc == null) {
        break missingId;
      }

      id = R.id.btnRewardsTryAgain;
      AppCompatButton btnRewardsTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardsTryAgain == null) {
        break missingId;
      }

      return new UnavailableViewBinding((LinearLayout) rootView, container, imgError,
          tvRewardsErrorHeader, tvRewardsErrorDesc, btnRewardsTryAgain);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
