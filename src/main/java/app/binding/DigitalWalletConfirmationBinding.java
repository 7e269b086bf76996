/*
 * Inflates and binds the digital wallet confirmation screen from the
 * fragment_digital_wallet_confirmation layout. bind resolves twelve views directly beneath the
 * root and five included sub-layouts, in a fixed order. Each include is found as a plain View and
 * then passed to its own binding type's bind, so its children are reached through a nested object
 * and not through this class. The first absent view ends the lookups with a NullPointerException
 * naming its resource. The finished holder keeps final references to everything it found, and
 * getRootView returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class DigitalWalletConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton googlePayButton;

  @NonNull
  public final AppCompatImageButton samsungPayButton;

  @NonNull
  public final AppCompatImageView googlePayIcon;

  @NonNull
  public final AppCompatImageView samsungPayIcon;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout primingLayout;

  /**
   * Nested binding for the layoutGoogleWalletPriming include. Views inside that include are
   * reached through this object.
   */
  @NonNull
  public final PrimeScreenBinding googleWalletPriming;

  @NonNull
  public final ProgressBarBinding progressBinding;

  /**
   * Built by RewardsLoaderBinding2.bind from the layoutSigInWalletPrimeProgress include. It does
   * not use WalletPrimeProgressBinding, which binds walletPrimeProgress below.
   */
  @NonNull
  public final RewardsLoaderBinding2 signInWalletProgress;

  @NonNull
  public final ConstraintLayout walletLayout;

  @NonNull
  public final ConfirmationBinding walletEnabledSuccess;

  /**
   * Built by WalletPrimeProgressBinding.bind, which casts the include's root to ConstraintLayout.
   * The included layout must therefore have a ConstraintLayout root.
   */
  @NonNull
  public final WalletPrimeProgressBinding walletPrimeProgress;

  @NonNull
  public final ConstraintLayout walletTopLayout;

  @NonNull
  public final View separatorView;

  @NonNull
  public final OpenSansTextView skipText;

  @NonNull
  public final OpenSansTextView walletMessageText;

  @NonNull
  public final OpenSansTextView welcomeUserText;

  private DigitalWalletConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton googlePayButton, @NonNull AppCompatImageButton samsungPayButton,
      @NonNull AppCompatImageView googlePayIcon, @NonNull AppCompatImageView samsungPayIcon,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout primingLayout,
      @NonNull PrimeScreenBinding googleWalletPriming, @NonNull ProgressBarBinding progressBinding,
      @NonNull RewardsLoaderBinding2 signInWalletProgress, @NonNull ConstraintLayout walletLayout,
      @NonNull ConfirmationBinding walletEnabledSuccess,
      @NonNull WalletPrimeProgressBinding walletPrimeProgress,
      @NonNull ConstraintLayout walletTopLayout, @NonNull View separatorView,
      @NonNull OpenSansTextView skipText, @NonNull OpenSansTextView walletMessageText,
      @NonNull OpenSansTextView welcomeUserText) {
    this.rootView = rootView;
    this.googlePayButton = googlePayButton;
    this.samsungPayButton = samsungPayButton;
    this.googlePayIcon = googlePayIcon;
    this.samsungPayIcon = samsungPayIcon;
    this.bottomLayout = bottomLayout;
    this.primingLayout = primingLayout;
    this.googleWalletPriming = googleWalletPriming;
    this.progressBinding = progressBinding;
    this.signInWalletProgress = signInWalletProgress;
    this.walletLayout = walletLayout;
    this.walletEnabledSuccess = walletEnabledSuccess;
    this.walletPrimeProgress = walletPrimeProgress;
    this.walletTopLayout = walletTopLayout;
    this.separatorView = separatorView;
    this.skipText = skipText;
    this.walletMessageText = walletMessageText;
    this.welcomeUserText = welcomeUserText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DigitalWalletConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params; it is added by
    // hand below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_digital_wallet_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalWalletConfirmationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in field order. The first missing view ends this block, so later views are never
    // searched and only that one id is reported.
    missingId: {
      id = R.id.btnGooglePay;
      AppCompatImageButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePayButton == null) {
        break missingId;
      }

      id = R.id.btnSamsungPay;
      AppCompatImageButton samsungPayButton = ViewBindings.findChildViewById(rootView, id);
      if (samsungPayButton == null) {
        break missingId;
      }

      id = R.id.ivGooglePay;
      AppCompatImageView googlePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (googlePayIcon == null) {
        break missingId;
      }

      id = R.id.ivSamsungPay;
      AppCompatImageView samsungPayIcon = ViewBindings.findChildViewById(rootView, id);
      if (samsungPayIcon == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layoutDigitalWalletPriming;
      ConstraintLayout primingLayout = ViewBindings.findChildViewById(rootView, id);
      if (primingLayout == null) {
        break missingId;
      }

      id = R.id.layoutGoogleWalletPriming;
      // The include is fetched and null-checked as a plain View before PrimeScreenBinding.bind
      // runs. A missing include is therefore reported here under its own id.
      View layoutGoogleWalletPriming = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleWalletPriming == null) {
        break missingId;
      }
      PrimeScreenBinding googleWalletPriming = PrimeScreenBinding.bind(layoutGoogleWalletPriming);

      id = R.id.layoutProgressBar;
      View layoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressBar == null) {
        break missingId;
      }
      ProgressBarBinding progressBinding = ProgressBarBinding.bind(layoutProgressBar);

      // Same pattern as above: the include root is null-checked here, then bound by
      // RewardsLoaderBinding2.bind.
      id = R.id.layoutSigInWalletPrimeProgress;
      View layoutSigInWalletPrimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutSigInWalletPrimeProgress == null) {
        break missingId;
      }
      RewardsLoaderBinding2 signInWalletProgress = RewardsLoaderBinding2.bind(layoutSigInWalletPrimeProgress);

      id = R.id.layoutWallet;
      ConstraintLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      id = R.id.layoutWalletEnabledSuccessfully;
      View layoutWalletEnabledSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletEnabledSuccessfully == null) {
        break missingId;
      }
      ConfirmationBinding walletEnabledSuccess = ConfirmationBinding.bind(layoutWalletEnabledSuccessfully);

      id = R.id.layoutWalletPrimeProgress;
      View layoutWalletPrimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletPrimeProgress == null) {
        break missingId;
      }
      // If the include root is not a ConstraintLayout, this call throws ClassCastException from
      // inside WalletPrimeProgressBinding.bind.
      WalletPrimeProgressBinding walletPrimeProgress = WalletPrimeProgressBinding.bind(layoutWalletPrimeProgress);

      id = R.id.layoutWalletTop;
      ConstraintLayout walletTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletTopLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      OpenSansTextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.tvWalletMsg;
      OpenSansTextView walletMessageText = ViewBindings.findChildViewById(rootView, id);
      if (walletMessageText == null) {
        break missingId;
      }

      id = R.id.tvWelcomeUser;
      OpenSansTextView welcomeUserText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeUserText == null) {
        break missingId;
      }

      // Nested bindings are stored whole. The root cast assumes a ConstraintLayout and throws
      // ClassCastException for any other root type.
      return new DigitalWalletConfirmationBinding((ConstraintLayout) rootView, googlePayButton,
          samsungPayButton, googlePayIcon, samsungPayIcon, bottomLayout, primingLayout,
          googleWalletPriming, progressBinding, signInWalletProgress, walletLayout,
          walletEnabledSuccess, walletPrimeProgress, walletTopLayout, separatorView, skipText,
          walletMessageText, welcomeUserText);
    }
    // This is reached only after a failed lookup, with id still holding that view's id. For
    // example, a layout without tvSkip yields a message ending in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
