/*
 * Supplies the cards, and their count, that CardPageScaler scales during swipes.
 */
package app.carousel;

import androidx.cardview.widget.CardView;

public interface CardProvider {
    CardView getCardAt(int position);
    int getCount();
}
