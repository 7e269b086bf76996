/*
 * Binds the fragment_change_pin_web layout to a WebView and to a nested ProgressBarBinding built
 * from the view with id default_progressbar. bind resolves the progress view first and the WebView
 * second, and throws with the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class ChangePinWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a child binding rather than a raw view; ProgressBarBinding.bind resolves its fields
   * against the default_progressbar subtree.
   */
  @NonNull
  public final ProgressBarBinding progressBar;

  @NonNull
  public final WebView webView;

  private ChangePinWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBarBinding progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePinWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_progressbar;
      View defaultProgressbar = ViewFinder.findViewById(rootView, id);
      if (defaultProgressbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ProgressBarBinding.bind never receives a missing view.
      // Any failure inside it comes from that call, not from the message below.
      ProgressBarBinding progressBar = ProgressBarBinding.bind(defaultProgressbar);

      id = R.id.wv_express_payment;
      WebView webView = (WebView) ViewFinder.findViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ChangePinWebBinding((ConstraintLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChangePinWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and attaching is done by hand, so bind always
    // gets the new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_change_pin_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
