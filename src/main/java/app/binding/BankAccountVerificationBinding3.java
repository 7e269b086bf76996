/*
 * Gives typed access to the views of the bank account verification status layout: a done button, a
 * status image, a status container and four text views. inflate creates the layout from its
 * resource and then calls bind. bind finds each child under the root in a fixed order and builds
 * the instance only if all seven exist. getRoot hands back the root RelativeLayout for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankAccountVerificationBinding3 {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final AppCompatImageView statusImage;

    @NonNull
    public final LinearLayout verificationStatus;

    @NonNull
    public final OpenSansTextView accountName;

    @NonNull
    public final OpenSansTextView description;

    @NonNull
    public final OpenSansTextView message;

    @NonNull
    public final OpenSansTextView verificationHeader;

    /**
     * Private; instances come only from bind, which passes children it has already checked for
     * null.
     */
    private BankAccountVerificationBinding3(@NonNull RelativeLayout rootView,
            @NonNull Button doneButton, @NonNull AppCompatImageView statusImage,
            @NonNull LinearLayout verificationStatus, @NonNull OpenSansTextView accountName,
            @NonNull OpenSansTextView description, @NonNull OpenSansTextView message,
            @NonNull OpenSansTextView verificationHeader) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.statusImage = statusImage;
        this.verificationStatus = verificationStatus;
        this.accountName = accountName;
        this.description = description;
        this.message = message;
        this.verificationHeader = verificationHeader;
    }

    /**
     * Returns the same view that was passed to bind, cast there to RelativeLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent to inflate lets the root's layout attributes be resolved against the parent's
     * layout params, while attachToRoot set to false keeps the view detached. When attachToParent
     * is true, the view is then added as the parent's last child, so parent must be non-null in
     * that case. bind runs on the new root either way.
     */
    @NonNull
    public static BankAccountVerificationBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bank_account_verification_status_fragment, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing child raises NullPointerException carrying its resource name. A child whose id
     * matches but whose class differs, such as a plain TextView at btnDone, raises
     * ClassCastException at its assignment instead.
     */
    @NonNull
    public static BankAccountVerificationBinding3 bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.btnDone;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.imgStatus;
            AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = R.id.llVerificationStatus;
            LinearLayout verificationStatus = ViewBindings.findChildViewById(rootView, id);
            if (verificationStatus == null) {
                break missingId;
            }

            id = R.id.txtAccountName;
            OpenSansTextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            OpenSansTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.txtMessage;
            OpenSansTextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.txtVerificationHeader;
            OpenSansTextView verificationHeader = ViewBindings.findChildViewById(rootView, id);
            if (verificationHeader == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all seven children are found, so a
            // wrong root type is reported last.
            return new BankAccountVerificationBinding3((RelativeLayout) rootView, doneButton,
                    statusImage, verificationStatus, accountName, description, message,
                    verificationHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
