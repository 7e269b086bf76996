/*
 * Binds an already inflated view tree with a ConstraintLayout root to four required children: one
 * AppCompatImageView and three OpenSansTextView labels, each held in a final field. bind either
 * returns a fully populated binding or throws an exception naming the first id it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Has no inflate method, so callers must pass an already inflated view to bind.
 */
public final class BankAccountDetailsBinding2 {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivBankAccount;

    @NonNull
    public final OpenSansTextView tvBankAccountDetails;

    @NonNull
    public final OpenSansTextView tvBankAccountVerificationTitle;

    @NonNull
    public final OpenSansTextView tvBankAccountVerificationsDisclaimer;

    /**
     * Private so that every instance comes from bind, which has already checked each argument for
     * null.
     */
    private BankAccountDetailsBinding2(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView ivBankAccount,
            @NonNull OpenSansTextView tvBankAccountDetails,
            @NonNull OpenSansTextView tvBankAccountVerificationTitle,
            @NonNull OpenSansTextView tvBankAccountVerificationsDisclaimer) {
        this.root = root;
        this.ivBankAccount = ivBankAccount;
        this.tvBankAccountDetails = tvBankAccountDetails;
        this.tvBankAccountVerificationTitle = tvBankAccountVerificationTitle;
        this.tvBankAccountVerificationsDisclaimer = tvBankAccountVerificationsDisclaimer;
    }

    @NonNull
    public static BankAccountDetailsBinding2 bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // A break from this labeled block skips the return and lands on the error path with id
        // still holding the id that failed. Lookups run in field order, so if both ivBankAccount
        // and tvBankAccountDetails are absent, only ivBankAccount is reported.
        missingId: {
            id = R.id.ivBankAccount;
            AppCompatImageView ivBankAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivBankAccount == null) {
                break missingId;
            }

            id = R.id.tvBankAccountDetails;
            OpenSansTextView tvBankAccountDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvBankAccountDetails == null) {
                break missingId;
            }

            id = R.id.tvBankAccountVerificationTitle;
            OpenSansTextView tvBankAccountVerificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBankAccountVerificationTitle == null) {
                break missingId;
            }

            id = R.id.tvBankAccountVerificationsDisclaimer;
            OpenSansTextView tvBankAccountVerificationsDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvBankAccountVerificationsDisclaimer == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed, so a root that is not a
            // ConstraintLayout fails here with a ClassCastException rather than with the
            // missing-view error.
            return new BankAccountDetailsBinding2((ConstraintLayout) rootView, ivBankAccount,
                    tvBankAccountDetails, tvBankAccountVerificationTitle,
                    tvBankAccountVerificationsDisclaimer);
        }
        // getResourceName turns the numeric id into a package:type/name string, so the message
        // ends with text such as id/tvBankAccountVerificationTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
