/*
 * Holds one deserialized page of cardholders: Gson fills the cardholders list from the
 * "cardholders" key and the underscore-prefixed "_links", "_page" and "_resource" keys into the
 * other fields, and callers read them through the getters.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoCardHolderResponse {

    /**
     * Both lists start as null and stay null when their key is missing, so callers must check
     * before iterating.
     */
    @SerializedName("cardholders")
    private List<AugeoCardholder> cardholders = null;
    @SerializedName("_links")
    private List<AugeoLink> links = null;
    @SerializedName("_page")
    private AugeoPage page;
    @SerializedName("_resource")
    private String resource;

    public List<AugeoCardholder> getCardholders() {
        return cardholders;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public AugeoPage getPage() {
        return page;
    }

    public String getResource() {
        return resource;
    }

    public void setCardholders(List<AugeoCardholder> cardholders) {
        this.cardholders = cardholders;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setPage(AugeoPage page) {
        this.page = page;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

}
