/*
 * Binds one list row made of a card image, a checkbox and a text label, all inside a LinearLayout
 * root. inflate builds the row from item_cards_check_box and hands the view to bind. bind looks up
 * the three children by id and throws if any is absent, naming the first missing one.
 * cardContainer and root end up as the same LinearLayout instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardsCheckBoxItemBinding {
    @NonNull
    public final AppCompatImageView cardImage;
    @NonNull
    public final LinearLayout cardContainer;
    @NonNull
    public final CheckBox checkBoxCard;
    @NonNull
    public final OpenSansTextView tvCardText;
    @NonNull
    private final LinearLayout root;

    /**
     * The parameter order differs from the field order, and cardContainer comes after
     * checkBoxCard. Callers pass arguments by position, so a reordering would be caught by the
     * compiler only where the types differ.
     */
    private CardsCheckBoxItemBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView cardImage, @NonNull CheckBox checkBoxCard, @NonNull LinearLayout cardContainer, @NonNull OpenSansTextView tvCardText) {
        this.root = root;
        this.cardImage = cardImage;
        this.checkBoxCard = checkBoxCard;
        this.cardContainer = cardContainer;
        this.tvCardText = tvCardText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static CardsCheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent to build the layout params without attaching
        // the view. The view is then added by hand below, only when requested.
        View root = inflater.inflate(R.layout.item_cards_check_box, parent, false);
        if (attachToParent) {
            // parent is nullable in the signature, but attachToParent set to true needs a non-null
            // parent, or this call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardsCheckBoxItemBinding bind(@NonNull View rootView) {
        int id = R.id.cardImage;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.cardImage);
        if (appCompatImageView != null) {
            id = R.id.checkBoxCard;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBoxCard);
            if (checkBox != null) {
                // The cast sits between lookups, so a root of the wrong type surfaces as a
                // ClassCastException only after the image and the checkbox have been found.
                LinearLayout linearLayout = (LinearLayout) rootView;
                id = R.id.tvCardText;
                OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvCardText);
                if (openSansTextView != null) {
                    // linearLayout fills both the root and the cardContainer slots.
                    return new CardsCheckBoxItemBinding(linearLayout, appCompatImageView, checkBox, linearLayout, openSansTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
