/*
 * Maps one page of offers through Gson: the offers list, the categories sent alongside them, and
 * the "_page", "_links" and "_resource" paging fields; accessors only read and replace them.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoOfferResponse {
    /**
     * Both lists start null and stay null when their key is missing, while an empty JSON array
     * gives an empty list, so callers may see either.
     */
    @SerializedName("categories")
    private List<AugeoCategory> categories = null;
    @SerializedName("offers")
    private List<AugeoOffer> offers = null;
    @SerializedName("_page")
    private AugeoPage page;
    @SerializedName("_links")
    private List<AugeoLink> links = null;
    @SerializedName("_resource")
    private String resource;


    public List<AugeoCategory> getCategories() {
        return categories;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public List<AugeoOffer> getOffers() {
        return offers;
    }

    public AugeoPage getPage() {
        return page;
    }

    public String getResource() {
        return resource;
    }

    public void setCategories(List<AugeoCategory> categories) {
        this.categories = categories;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setOffers(List<AugeoOffer> offers) {
        this.offers = offers;
    }

    public void setPage(AugeoPage page) {
        this.page = page;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
