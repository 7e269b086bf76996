/*
 * Binds a FrameLayout screen holding a WebView and an included loader layout that is wrapped as a
 * BillPayLoaderBinding. inflate creates the tree detached and passes its root to bind. bind finds
 * the included view first, binds it, then finds the WebView, throwing with the id of the first
 * missing one.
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

import binding.ViewFinder;

public final class SaveInsuranceWebViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding over the included loader view, not the raw view.
   */
  @NonNull
  public final BillPayLoaderBinding papayaLoader;

  @NonNull
  public final WebView webview;

  private SaveInsuranceWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull BillPayLoaderBinding papayaLoader, @NonNull WebView webview) {
    this.rootView = rootView;
    this.papayaLoader = papayaLoader;
    this.webview = webview;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveInsuranceWebViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.papaya_loader;
      View papayaLoader = ViewFinder.findChildViewById(rootView, id);
      if (papayaLoader == null) {
        break missingId;
      }
      // A missing child inside the loader layout throws from BillPayLoaderBinding.bind before the
      // WebView is checked.
      BillPayLoaderBinding binding = BillPayLoaderBinding.bind(papayaLoader);

      id = R.id.webview;
      // Cast without a type check, so a non-WebView under this id throws ClassCastException.
      WebView webview = (WebView) ViewFinder.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new SaveInsuranceWebViewBinding((FrameLayout) rootView, binding, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SaveInsuranceWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the FrameLayout root. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_save_insurance_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
