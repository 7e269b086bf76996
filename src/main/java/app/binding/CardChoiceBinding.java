/*
 * Wraps an already-inflated card-choice layout whose root must be a LinearLayoutCompat, exposing
 * two ConstraintLayout rows, two RadioButtons and two text views as final fields. Instances come
 * only from the static bind method. It finds each child under the root by id in a fixed order,
 * then either returns a fully populated binding or throws, so no caller ever holds a partly bound
 * object.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CardChoiceBinding {
    @NonNull
    private final LinearLayoutCompat root;

    /**
     * Field names differ from the layout ids: haveCardLayout holds clHaveCard and newCardLayout
     * holds clNewCard, while the radio and text fields map to rbHaveCard, rbNewCard, tvHaveCard
     * and tvNewCard.
     */
    @NonNull
    public final ConstraintLayout haveCardLayout;

    @NonNull
    public final ConstraintLayout newCardLayout;

    @NonNull
    public final RadioButton haveCardRadio;

    @NonNull
    public final RadioButton newCardRadio;

    @NonNull
    public final OpenSansTextView haveCardText;

    @NonNull
    public final OpenSansTextView newCardText;

    /**
     * Stores the views as given; because several parameters share a type, swapping two arguments
     * would still compile but bind the wrong view to a field.
     */
    private CardChoiceBinding(@NonNull LinearLayoutCompat root, @NonNull ConstraintLayout haveCardLayout,
            @NonNull ConstraintLayout newCardLayout, @NonNull RadioButton haveCardRadio,
            @NonNull RadioButton newCardRadio, @NonNull OpenSansTextView haveCardText,
            @NonNull OpenSansTextView newCardText) {
        this.root = root;
        this.haveCardLayout = haveCardLayout;
        this.newCardLayout = newCardLayout;
        this.haveCardRadio = haveCardRadio;
        this.newCardRadio = newCardRadio;
        this.haveCardText = haveCardText;
        this.newCardText = newCardText;
    }

    @NonNull
    public static CardChoiceBinding bind(@NonNull View rootView) {
        // id is set to each id just before its lookup, so a null result leaves that id in place;
        // for example, if clHaveCard is found but clNewCard is not, the error names clNewCard.
        int id = R.id.clHaveCard;
        ConstraintLayout clHaveCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clHaveCard);
        if (clHaveCard != null) {
            id = R.id.clNewCard;
            ConstraintLayout clNewCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clNewCard);
            if (clNewCard != null) {
                id = R.id.rbHaveCard;
                RadioButton rbHaveCard = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rbHaveCard);
                if (rbHaveCard != null) {
                    id = R.id.rbNewCard;
                    RadioButton rbNewCard = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.rbNewCard);
                    if (rbNewCard != null) {
                        id = R.id.tvHaveCard;
                        OpenSansTextView tvHaveCard = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvHaveCard);
                        if (tvHaveCard != null) {
                            id = R.id.tvNewCard;
                            OpenSansTextView tvNewCard = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvNewCard);
                            if (tvNewCard != null) {
                                // The root is cast rather than looked up; a root of another class
                                // throws ClassCastException here.
                                return new CardChoiceBinding((LinearLayoutCompat) rootView, clHaveCard, clNewCard, rbHaveCard, rbNewCard, tvHaveCard, tvNewCard);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
