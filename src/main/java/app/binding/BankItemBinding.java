/*
 * Binds an already inflated ConstraintLayout tree with a bank row's required children. Three of
 * them are found by id, a fourth, tvSelectedBank, is also found by id, and the root itself is
 * exposed under a second name, container. bind either returns a complete binding or throws an
 * exception naming the first id that was not found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class BankItemBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout clBankItem;

    @NonNull
    public final AppCompatImageView ivBankDropDown;

    @NonNull
    public final AppCompatImageView ivSelectedBankAp;

    /**
     * Same object as root, since bind fills both from rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final OpenSansTextView tvSelectedBank;

    private BankItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clBankItem,
            @NonNull AppCompatImageView ivBankDropDown, @NonNull AppCompatImageView ivSelectedBankAp,
            @NonNull ConstraintLayout container, @NonNull OpenSansTextView tvSelectedBank) {
        this.root = root;
        this.clBankItem = clBankItem;
        this.ivBankDropDown = ivBankDropDown;
        this.ivSelectedBankAp = ivSelectedBankAp;
        this.container = container;
        this.tvSelectedBank = tvSelectedBank;
    }

    @NonNull
    public static BankItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookups run in the order clBankItem, ivBankDropDown, ivSelectedBankAp, tvSelectedBank. A
        // break leaves id at the failing lookup, so only that one id is reported even if later
        // views are also absent.
        missingId: {
            id = R.id.clBankItem;
            ConstraintLayout clBankItem = ViewBindings.findChildViewById(rootView, id);
            if (clBankItem == null) {
                break missingId;
            }

            id = R.id.ivBankDropDown;
            AppCompatImageView ivBankDropDown = ViewBindings.findChildViewById(rootView, id);
            if (ivBankDropDown == null) {
                break missingId;
            }

            id = R.id.ivSelectedBankAp;
            AppCompatImageView ivSelectedBankAp = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectedBankAp == null) {
                break missingId;
            }

            // container is the root itself rather than a child, so it is cast from rootView with
            // no lookup. This cast happens before tvSelectedBank is checked, so a root of another
            // type fails with a ClassCastException even when that view is also missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tvSelectedBank;
            OpenSansTextView tvSelectedBank = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedBank == null) {
                break missingId;
            }

            return new BankItemBinding((ConstraintLayout) rootView, clBankItem, ivBankDropDown,
                    ivSelectedBankAp, container, tvSelectedBank);
        }
        // getResourceName renders the stored id as package:type/name; for example, the name ends
        // in id/ivBankDropDown when that image view is the one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
