/*
 * Binds a share sheet: an apps area, two option rows, a done text and a title, under a
 * LinearLayout root. inflate builds the tree from its layout resource and passes it to bind. bind
 * checks each child by id in a fixed order and throws with the first absent id's resource name.
 * rootLayout is the root itself rather than a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ShareSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout appsLayout;

  /**
   * Same object as rootView. bind casts the root into this field instead of searching by id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Found under llGmail and llMessage respectively. Both rows are required, so a layout lacking
   * either cannot be bound.
   */
  @NonNull
  public final LinearLayout gmailLayout;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final OpenSansTextView doneText;

  @NonNull
  public final OpenSansTextView titleText;

  private ShareSheetBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout appsLayout,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout gmailLayout,
      @NonNull LinearLayout messageLayout, @NonNull OpenSansTextView doneText,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.appsLayout = appsLayout;
    this.rootLayout = rootLayout;
    this.gmailLayout = gmailLayout;
    this.messageLayout = messageLayout;
    this.doneText = doneText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Attaching happens through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_share_sheet_raf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Order is: clApps, cast of the root, llGmail, llMessage, tvDoneBtn, tvTitle. A missing clApps
    // is reported even when the root type is also wrong.
    missingId: {
      id = R.id.clApps;
      ConstraintLayout appsLayout = ViewBindings.findChildViewById(rootView, id);
      if (appsLayout == null) {
        break missingId;
      }

      // If clApps is found but the root is not a LinearLayout, ClassCastException is thrown here
      // and the remaining four ids are never checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.llGmail;
      LinearLayout gmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (gmailLayout == null) {
        break missingId;
      }

      id = R.id.llMessage;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.tvDoneBtn;
      OpenSansTextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. Both rootView and rootLayout end up referring
      // to the same view.
      return new ShareSheetBinding((LinearLayout) rootView, appsLayout, rootLayout, gmailLayout,
          messageLayout, doneText, titleText);
    }
    // Reached only by a break, so id is the lookup that failed. For example, tvTitle's name
    // appears when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
