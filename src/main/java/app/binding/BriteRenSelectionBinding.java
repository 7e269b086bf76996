/*
 * Gives typed access to the views of the fragment_card_multi_selection_bottomsheet layout: a
 * LinearLayout root with a RecyclerView and two OpenSansTextView children. The inflate path builds
 * the view tree and then hands it to bind. Callers can also call bind directly on a tree they
 * already hold. bind looks up every child by id and throws if any is absent, so a returned
 * instance has no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BriteRenSelectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final OpenSansTextView doneButton;

  @NonNull
  public final OpenSansTextView title;

  private BriteRenSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cardRecyclerView, @NonNull OpenSansTextView doneButton,
      @NonNull OpenSansTextView title) {
    this.rootView = rootView;
    this.cardRecyclerView = cardRecyclerView;
    this.doneButton = doneButton;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BriteRenSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout's own root rather than
    // the parent. A non-null parent still supplies layout params, and attaching is done in the
    // next step.
    View root = inflater.inflate(R.layout.fragment_card_multi_selection_bottomsheet, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BriteRenSelectionBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cardRecycleView;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvDoneBtn;
      OpenSansTextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new BriteRenSelectionBinding((LinearLayout) rootView, cardRecyclerView, doneButton,
          title);
    }
    // Ids are checked in field order, so the first absent one is reported. For example, if
    // tvDoneBtn and tvTitle are both missing, the message names tvDoneBtn as a resource name of
    // the form package:id/tvDoneBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
