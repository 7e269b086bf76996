/*
 * Binds a card list item layout: a LinearLayout root holding a checkbox and a text view. inflate
 * builds the view from its layout resource and hands it to bind. bind looks up the two children
 * and throws an exception naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout cardContainer;

    @NonNull
    public final OpenSansTextView cardText;

    private CardItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
            @NonNull LinearLayout cardContainer, @NonNull OpenSansTextView cardText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.cardContainer = cardContainer;
        this.cardText = cardText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_all_cards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.checkboxCard;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // cardContainer is the root itself, cast rather than looked up, because
            // findChildViewById searches only below the root. A root that is not a LinearLayout
            // fails here with ClassCastException, after checkboxCard is checked but before
            // tvCardText.
            LinearLayout cardContainer = (LinearLayout) rootView;

            id = R.id.tvCardText;
            OpenSansTextView cardText = ViewBindings.findChildViewById(rootView, id);
            if (cardText == null) {
                break missingId;
            }

            // The root is passed twice, so rootView and cardContainer are the same object.
            return new CardItemBinding((LinearLayout) rootView, checkBox, cardContainer, cardText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
