/*
 * Binds a layout that holds an included progress bar and a PDFView, either by inflating it or by
 * wrapping an existing root, which must be a FrameLayout. The included progress bar gets its own
 * ProgressBarBinding, so callers reach its views through layoutProgressBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.github.barteksc.pdfviewer.PDFView;

@SuppressWarnings("unused")
public final class ChaWebViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBarBinding layoutProgressBar;

  @NonNull
  public final PDFView pdfViewer;

  private ChaWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBarBinding layoutProgressBar, @NonNull PDFView pdfViewer) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.pdfViewer = pdfViewer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated unattached, so parent only supplies layout params. The root is
   * then added by hand when attachToParent is true, and in that case parent must be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static ChaWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cha_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChaWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.layoutProgressBar;
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      // The include is handed to ProgressBarBinding.bind before pdfViewer is searched, so that
      // call runs even when pdfViewer turns out to be missing.
      ProgressBarBinding binding_layoutProgressBar = ProgressBarBinding.bind(layoutProgressBar);

      id = R.id.pdfViewer;
      PDFView pdfViewer = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewer == null) {
        break missingId;
      }

      return new ChaWebViewBinding((FrameLayout) rootView, binding_layoutProgressBar, pdfViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
