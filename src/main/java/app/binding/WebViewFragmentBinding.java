/*
 * Binds the web view screen: a WebView plus two included layouts, a progress bar and an
 * unavailable view, each wrapped in its own nested binding. inflate builds the FrameLayout root.
 * bind finds the three children by ID in order and throws with the first missing name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;

public final class WebViewFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding over the included progress layout rather than the view itself; its views are
   * reached through its own fields.
   */
  @NonNull
  public final ProgressBarBinding layoutProgressBar;

  @NonNull
  public final UnavailableViewBinding waderUnAvailableView;

  @NonNull
  public final WebView webview;

  private WebViewFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBarBinding layoutProgressBar,
      @NonNull UnavailableViewBinding waderUnAvailableView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.waderUnAvailableView = waderUnAvailableView;
    this.webview = webview;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layoutProgressBar;
      View layoutProgressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before later lookups, so if it
      // throws, waderUnAvailableView and webview are never checked.
      ProgressBarBinding binding_layoutProgressBar = ProgressBarBinding.bind(layoutProgressBar);

      id = R.id.waderUnAvailableView;
      View waderUnAvailableView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (waderUnAvailableView == null) {
        break missingId;
      }
      UnavailableViewBinding binding_waderUnAvailableView = UnavailableViewBinding.bind(waderUnAvailableView);

      id = R.id.webview;
      WebView webview = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last; it is not searched for, since lookups cover only its
      // descendants.
      return new WebViewFragmentBinding((FrameLayout) rootView, binding_layoutProgressBar, binding_waderUnAvailableView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated FrameLayout rather than parent for bind. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
