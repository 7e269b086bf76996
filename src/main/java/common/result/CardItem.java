/*
 * Holds a list item's title, subtitle and detail, which go to DetailedItem, plus a
 * DialogUtil.OnSingleConfirmListener stored as card. The constructor is private, so instances come
 * only from CardItemBuilder, whose setters return the builder for chaining.
 */
package common.result;

import com.raldevan.mobile.utils.DialogUtil;

public class CardItem extends DetailedItem {


    /**
     * Set once from the builder and never changed; null if setCard was not called.
     */
    private DialogUtil.OnSingleConfirmListener card;

    /**
     * Builder class to help build the object of CardItem.
     */
    public static final class CardItemBuilder {
        private String title;
        private String subtitle;
        private String detail;
        private DialogUtil.OnSingleConfirmListener card;

        /**
         * Fields that were never set reach the constructor as null.
         */
        public CardItem build() {
            return new CardItem(this);
        }

        public CardItemBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public CardItemBuilder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public CardItemBuilder setCard(DialogUtil.OnSingleConfirmListener card) {
            this.card = card;
            return this;
        }

        public CardItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Parameterized Constructor of CardItem.
     *
     * @param cardBuilder havings the values of all parameters.
     */
    private CardItem(CardItemBuilder cardBuilder) {
        super(cardBuilder.title, cardBuilder.subtitle, cardBuilder.detail);
        this.card = cardBuilder.card;
    }

    public DialogUtil.OnSingleConfirmListener getCard() {
        return card;
    }

}
