/*
 * Inflates and binds the statements list screen, a ConstraintLayout root containing one
 * RecyclerView for the documents list. inflate builds the layout against an optional parent and
 * calls bind. bind finds the list by rvDocumentsList and throws a NullPointerException naming that
 * ID if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class StatementsListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDocumentsList;

  private StatementsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDocumentsList) {
    this.rootView = rootView;
    this.rvDocumentsList = rvDocumentsList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatementsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The root is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_statements_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatementsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvDocumentsList;
      RecyclerView rvDocumentsList = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentsList == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a missing list is reported before a
      // non-ConstraintLayout root would throw ClassCastException.
      return new StatementsListBinding((ConstraintLayout) rootView, rvDocumentsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
