/*
 * Extends the base offer row with four plain fields: account offer id, category, product group
 * name and offer type. Each is read and written through a getter and setter with no checks, so any
 * field left unset reads as null.
 */
package offermodels;

import com.raldevan.mobile.phase2.offers.model.OfferModel;

/**
 * One additional-account offer row, with what the add-account flow needs to start.
 */
public class AdditionalOfferModel extends OfferModel {

    /**
     * Boxed Integer, so it stays null until set; unboxing it to int before then throws
     * NullPointerException.
     */
    private Integer accountOfferId;

    private String offerCategory, productGroupName, offerType;

    public Integer getAccountOfferId() {
        return accountOfferId;
    }

    public String getOfferCategory() {
        return offerCategory;
    }

    public String getOfferType() {
        return offerType;
    }

    public String getProductGroupName() {
        return productGroupName;
    }

    public void setAccountOfferId(Integer accountOfferId) {
        this.accountOfferId = accountOfferId;
    }

    public void setOfferCategory(String offerCategory) {
        this.offerCategory = offerCategory;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }
}
