/*
 * Binds a yes/no selection layout with a ConstraintLayout root, holding a card, container, radio
 * button and label for each of the two choices plus one error text. Only bind is offered, so the
 * layout must already be inflated or included by a parent. bind looks up nine children in a fixed
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.card.MaterialCardView;

public final class YesNoCardSelectionBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainerNO;

  @NonNull
  public final ConstraintLayout clContainerYes;

  @NonNull
  public final MaterialCardView cvNo;

  @NonNull
  public final MaterialCardView cvYes;

  /**
   * The two RadioButtons are separate lookups; nothing in this class ties their checked states
   * together, so that is left to the layout or the caller.
   */
  @NonNull
  public final RadioButton radioBtnCardNo;

  @NonNull
  public final RadioButton radioBtnCardYes;

  /**
   * One error view for the whole selection, not one per choice.
   */
  @NonNull
  public final OpenSansTextView tvError;

  @NonNull
  public final OpenSansTextView tvNo;

  @NonNull
  public final OpenSansTextView tvYes;

  private YesNoCardSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainerNO, @NonNull ConstraintLayout clContainerYes,
      @NonNull MaterialCardView cvNo, @NonNull MaterialCardView cvYes,
      @NonNull RadioButton radioBtnCardNo, @NonNull RadioButton radioBtnCardYes,
      @NonNull OpenSansTextView tvError, @NonNull OpenSansTextView tvNo,
      @NonNull OpenSansTextView tvYes) {
    this.rootView = rootView;
    this.clContainerNO = clContainerNO;
    this.clContainerYes = clContainerYes;
    this.cvNo = cvNo;
    this.cvYes = cvYes;
    this.radioBtnCardNo = radioBtnCardNo;
    this.radioBtnCardYes = radioBtnCardYes;
    this.tvError = tvError;
    this.tvNo = tvNo;
    this.tvYes = tvYes;
  }

  @NonNull
  public static YesNoCardSelectionBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      // The NO container is checked first; when several ids are missing only the earliest in this
      // sequence is reported, e.g. missing cvYes and tvNo gives cvYes.
      id = R.id.clContainerNO;
      ConstraintLayout clContainerNO = ViewBindings.findChildViewById(rootView, id);
      if (clContainerNO == null) {
        break missingId;
      }

      id = R.id.clContainerYes;
      ConstraintLayout clContainerYes = ViewBindings.findChildViewById(rootView, id);
      if (clContainerYes == null) {
        break missingId;
      }

      id = R.id.cvNo;
      MaterialCardView cvNo = ViewBindings.findChildViewById(rootView, id);
      if (cvNo == null) {
        break missingId;
      }

      id = R.id.cvYes;
      MaterialCardView cvYes = ViewBindings.findChildViewById(rootView, id);
      if (cvYes == null) {
        break missingId;
      }

      id = R.id.radioBtnCardNo;
      RadioButton radioBtnCardNo = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnCardNo == null) {
        break missingId;
      }

      id = R.id.radioBtnCardYes;
      RadioButton radioBtnCardYes = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnCardYes == null) {
        break missingId;
      }

      id = R.id.tvError;
      OpenSansTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvNo;
      OpenSansTextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvYes;
      OpenSansTextView tvYes = ViewBindings.findChildViewById(rootView, id);
      if (tvYes == null) {
        break missingId;
      }

      // The cast happens after all nine lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only when every child exists.
      return new YesNoCardSelectionBinding((ConstraintLayout) rootView, clContainerNO,
          clContainerYes, cvNo, cvYes, radioBtnCardNo, radioBtnCardYes, tvError, tvNo, tvYes);
    }
    // id still names the failed lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
