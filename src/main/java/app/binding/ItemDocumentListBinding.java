/*
 * Binds one row of item_document_list: a ConstraintLayout root holding two text views, an arrow
 * image, a LinearLayout and an included status text layout. bind resolves five child ids in a
 * fixed order and stops at the first one that is absent, reporting it by resource name. The root
 * also serves as the itemLayout field, so getRoot and itemLayout return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public final class ItemDocumentListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView and has no id lookup of its own.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final OpenSansTextView itemDocumentDetails;

  @NonNull
  public final OpenSansTextView itemDocumentNameTxt;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  /**
   * Found under id nameLyt, not nameLayout.
   */
  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextViewBinding textStatus;

  private ItemDocumentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull OpenSansTextView itemDocumentDetails,
      @NonNull OpenSansTextView itemDocumentNameTxt, @NonNull AppCompatImageView ivArrowRight,
      @NonNull LinearLayout nameLayout, @NonNull TextViewBinding textStatus) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemDocumentDetails = itemDocumentDetails;
    this.itemDocumentNameTxt = itemDocumentNameTxt;
    this.ivArrowRight = ivArrowRight;
    this.nameLayout = nameLayout;
    this.textStatus = textStatus;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_document_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-id error.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.item_document_details;
      OpenSansTextView itemDocumentDetails = ViewFinder.findChildViewById(rootView, id);
      if (itemDocumentDetails == null) {
        break missingId;
      }

      id = R.id.item_document_name_txt;
      OpenSansTextView itemDocumentNameTxt = ViewFinder.findChildViewById(rootView, id);
      if (itemDocumentNameTxt == null) {
        break missingId;
      }

      id = R.id.ivArrowRight;
      AppCompatImageView ivArrowRight = ViewFinder.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      // If an earlier lookup fails, this id is never tried, so the error names only the first
      // missing view. For example, a row lacking both ivArrowRight and nameLyt reports
      // ivArrowRight.
      id = R.id.nameLyt;
      LinearLayout nameLayout = ViewFinder.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.text_status;
      View textStatus = ViewFinder.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }
      // textStatus is the included layout's root. It goes to TextViewBinding.bind, and only that
      // nested binding is kept.
      TextViewBinding binding_textStatus = TextViewBinding.bind(textStatus);

      return new ItemDocumentListBinding((ConstraintLayout) rootView, itemLayout,
          itemDocumentDetails, itemDocumentNameTxt, ivArrowRight, nameLayout, binding_textStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
