/*
 * Gives typed access to the views of the enrollment status layout, whose root is a
 * ConstraintLayout, plus a nested binding for its included error screen. inflate builds the layout
 * from resources and hands the root to bind; bind can also be called on a tree inflated elsewhere.
 * bind looks up twenty children in a fixed order, and the first id it cannot find stops the search
 * and becomes a NullPointerException naming that id. All fields are final and set once in the
 * private constructor, so each instance refers to the views of one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FragmentEnrollmentStatusBinding {

  /**
   * The view passed to bind, cast to ConstraintLayout and handed out through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnSave;

  @NonNull
  public final ConstraintLayout clEmail;

  @NonNull
  public final ConstraintLayout clEnrollmentStatus;

  @NonNull
  public final ConstraintLayout clTermsConditions;

  /**
   * Not a view but a second binding built over the included errorScreen view, so that layout's
   * children are reached through it rather than through this class.
   */
  @NonNull
  public final FailedScreenBinding errorScreen;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivEnrollmentStatus;

  @NonNull
  public final AppCompatImageView ivUnEnrollPaperless;

  @NonNull
  public final NestedScrollView nsvUnEnrollPaperless;

  @NonNull
  public final OpenSansTextView tvConfirmationBanner;

  @NonNull
  public final OpenSansTextView tvEmail;

  /**
   * Typed as AppCompatTextView rather than OpenSansTextView, so the view with this id must be of
   * that type for the lookup's result to be assigned.
   */
  @NonNull
  public final AppCompatTextView tvEmailDesc;

  @NonNull
  public final OpenSansTextView tvEmailValue;

  @NonNull
  public final OpenSansTextView tvGoPaperless;

  @NonNull
  public final OpenSansTextView tvGoPaperlessDesc;

  @NonNull
  public final OpenSansTextView tvPaperlessDocument;

  @NonNull
  public final OpenSansTextView tvPaperlessDocumentDesc;

  @NonNull
  public final AppCompatTextView tvTermsAndConditions;

  @NonNull
  public final AppCompatTextView tvTermsAndConditionsValue;

  @NonNull
  public final OpenSansTextView tvUnEnrollPaperlessHelp;

  private FragmentEnrollmentStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnSave, @NonNull ConstraintLayout clEmail,
      @NonNull ConstraintLayout clEnrollmentStatus,
      @NonNull ConstraintLayout clTermsConditions, @NonNull FailedScreenBinding errorScreen,
      @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivEnrollmentStatus,
      @NonNull AppCompatImageView ivUnEnrollPaperless,
      @NonNull NestedScrollView nsvUnEnrollPaperless,
      @NonNull OpenSansTextView tvConfirmationBanner, @NonNull OpenSansTextView tvEmail,
      @NonNull AppCompatTextView tvEmailDesc, @NonNull OpenSansTextView tvEmailValue,
      @NonNull OpenSansTextView tvGoPaperless, @NonNull OpenSansTextView tvGoPaperlessDesc,
      @NonNull OpenSansTextView tvPaperlessDocument,
      @NonNull OpenSansTextView tvPaperlessDocumentDesc,
      @NonNull AppCompatTextView tvTermsAndConditions,
      @NonNull AppCompatTextView tvTermsAndConditionsValue,
      @NonNull OpenSansTextView tvUnEnrollPaperlessHelp) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.clEmail = clEmail;
    this.clEnrollmentStatus = clEnrollmentStatus;
    this.clTermsConditions = clTermsConditions;
    this.errorScreen = errorScreen;
    this.ivEdit = ivEdit;
    this.ivEnrollmentStatus = ivEnrollmentStatus;
    this.ivUnEnrollPaperless = ivUnEnrollPaperless;
    this.nsvUnEnrollPaperless = nsvUnEnrollPaperless;
    this.tvConfirmationBanner = tvConfirmationBanner;
    this.tvEmail = tvEmail;
    this.tvEmailDesc = tvEmailDesc;
    this.tvEmailValue = tvEmailValue;
    this.tvGoPaperless = tvGoPaperless;
    this.tvGoPaperlessDesc = tvGoPaperlessDesc;
    this.tvPaperlessDocument = tvPaperlessDocument;
    this.tvPaperlessDocumentDesc = tvPaperlessDocumentDesc;
    this.tvTermsAndConditions = tvTermsAndConditions;
    this.tvTermsAndConditionsValue = tvTermsAndConditionsValue;
    this.tvUnEnrollPaperlessHelp = tvUnEnrollPaperlessHelp;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, so code that inflated through this class can
    // attach or return it.
    return rootView;
  }

  @NonNull
  public static FragmentEnrollmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than parent;
    // parent still supplies the layout params used during inflation.
    View root = inflater.inflate(R.layout.fragment_enrollment_status, parent, false);
    if (attachToParent) {
      // Attaching afterwards keeps the return value the inflated root; attachToParent true needs a
      // non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one created by inflate.
   */
  @NonNull
  public static FragmentEnrollmentStatusBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error below.
    int id;
    missingId: {
      // Ids are checked top to bottom; if btnSave is missing, none of the later ids are looked at,
      // so the message only ever names one view.
      id = R.id.btnSave;
      OpenSansTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clEmail;
      ConstraintLayout clEmail = ViewBindings.findChildViewById(rootView, id);
      if (clEmail == null) {
        break missingId;
      }

      id = R.id.clEnrollmentStatus;
      ConstraintLayout clEnrollmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (clEnrollmentStatus == null) {
        break missingId;
      }

      id = R.id.clTermsConditions;
      ConstraintLayout clTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (clTermsConditions == null) {
        break missingId;
      }

      id = R.id.errorScreen;
      // Only presence is checked here; the found view is then handed to FailedScreenBinding.bind.
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // Runs before ivEdit and the later ids are checked, and anything it throws leaves this
      // method directly instead of through the missingId path.
      FailedScreenBinding binding_errorScreen = FailedScreenBinding.bind(errorScreen);

      id = R.id.ivEdit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivEnrollmentStatus;
      AppCompatImageView ivEnrollmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivEnrollmentStatus == null) {
        break missingId;
      }

      id = R.id.ivUnEnrollPaperless;
      AppCompatImageView ivUnEnrollPaperless = ViewBindings.findChildViewById(rootView, id);
      if (ivUnEnrollPaperless == null) {
        break missingId;
      }

      id = R.id.nsvUnEnrollPaperless;
      NestedScrollView nsvUnEnrollPaperless = ViewBindings.findChildViewById(rootView, id);
      if (nsvUnEnrollPaperless == null) {
        break missingId;
      }

      id = R.id.tvConfirmationBanner;
      OpenSansTextView tvConfirmationBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationBanner == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      OpenSansTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailDesc;
      AppCompatTextView tvEmailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailDesc == null) {
        break missingId;
      }

      id = R.id.tvEmailValue;
      OpenSansTextView tvEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailValue == null) {
        break missingId;
      }

      id = R.id.tvGoPaperless;
      OpenSansTextView tvGoPaperless = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPaperless == null) {
        break missingId;
      }

      id = R.id.tvGoPaperlessDesc;
      OpenSansTextView tvGoPaperlessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPaperlessDesc == null) {
        break missingId;
      }

      id = R.id.tvPaperlessDocument;
      OpenSansTextView tvPaperlessDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperlessDocument == null) {
        break missingId;
      }

      id = R.id.tvPaperlessDocumentDesc;
      OpenSansTextView tvPaperlessDocumentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPaperlessDocumentDesc == null) {
        break missingId;
      }

      id = R.id.tvTermsAndConditions;
      AppCompatTextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.tvTermsAndConditionsValue;
      AppCompatTextView tvTermsAndConditionsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditionsValue == null) {
        break missingId;
      }

      id = R.id.tvUnEnrollPaperlessHelp;
      OpenSansTextView tvUnEnrollPaperlessHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvUnEnrollPaperlessHelp == null) {
        break missingId;
      }

      // Reached only once all twenty lookups succeed; the root cast comes last, so a wrong root
      // type surfaces as ClassCastException only for a tree that has every required child.
      return new FragmentEnrollmentStatusBinding((ConstraintLayout) rootView, btnSave, clEmail,
          clEnrollmentStatus, clTermsConditions, binding_errorScreen, ivEdit, ivEnrollmentStatus,
          ivUnEnrollPaperless, nsvUnEnrollPaperless, tvConfirmationBanner, tvEmail, tvEmailDesc,
          tvEmailValue, tvGoPaperless, tvGoPaperlessDesc, tvPaperlessDocument,
          tvPaperlessDocumentDesc, tvTermsAndConditions, tvTermsAndConditionsValue,
          tvUnEnrollPaperlessHelp);
    }
    // id holds the value assigned just before the failing lookup; getResourceName turns it into
    // its package:type/entry form, so a missing tvEmail is reported by that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
