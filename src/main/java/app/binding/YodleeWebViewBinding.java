/*
 * Binds a layout that holds an included subtitle section and a WebView under a ConstraintLayout
 * root. bind finds the include and wraps it with YodleeSubtitleBinding.bind, then finds the
 * WebView. It throws with the name of the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

@SuppressWarnings("unused")
public final class YodleeWebViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YodleeSubtitleBinding includeTitle;

  @NonNull
  public final WebView webView;

  private YodleeWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull YodleeSubtitleBinding includeTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YodleeWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only provides layout params. With
    // attachToParent true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_yodlee_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YodleeWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      YodleeSubtitleBinding binding_includeTitle = YodleeSubtitleBinding.bind(includeTitle);

      // The id is webview in lower case while the field is webView. Only the id decides which view
      // is found.
      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A non-ConstraintLayout root therefore
      // fails with ClassCastException only when every child is present.
      return new YodleeWebViewBinding((ConstraintLayout) rootView, binding_includeTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
