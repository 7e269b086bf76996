/*
 * Binds pdf_layout, a LinearLayout root holding a divider view. inflate builds the tree and calls
 * bind, which needs only the divider_horizontal child and otherwise throws with that id's resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class PdfLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under divider_horizontal is accepted.
   */
  @NonNull
  public final View dividerHorizontal;

  @NonNull
  public final LinearLayout containerLayout;

  private PdfLayoutBinding(@NonNull LinearLayout rootView, @NonNull View dividerHorizontal,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.dividerHorizontal = dividerHorizontal;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pdf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_horizontal;
      View dividerHorizontal = ViewFinder.findChildViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      // containerLayout is the root itself, so it and getRoot return the same LinearLayout. The
      // cast comes after the divider lookup, so a missing divider is reported before a wrong root
      // type.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new PdfLayoutBinding((LinearLayout) rootView, dividerHorizontal, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
