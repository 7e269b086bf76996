/*
 * Maps one offer JSON object through Gson: the offer's own id, partner code and status, the
 * cardholder id it belongs to, the nested deal, its links and its store locations. Accessors only
 * read and replace the fields.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoOffer {
    /**
     * An int, so a JSON id beyond int range, such as 3000000000, fails deserialization, unlike
     * cardHolderId, which is a long.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("partnerCode")
    private String partnerCode;
    /**
     * The JSON key is "cardholderId" with a lowercase h, so only the annotation links it to this
     * field.
     */
    @SerializedName("cardholderId")
    private long cardHolderId;
    @SerializedName("status")
    private String status;
    @SerializedName("networkDeal")
    private AugeoNetworkDeal networkDeal;
    @SerializedName("_resource")
    private String resource;
    @SerializedName("_links")
    private List<AugeoLink> links = null;
    /**
     * Left null when "storeLocations" is absent; each element is parsed as an AugeoStoreLocation.
     */
    @SerializedName("storeLocations")
    private List<AugeoStoreLocation> storeLocations = null;

    public long getCardHolderId() {
        return cardHolderId;
    }

    public int getId() {
        return id;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public AugeoNetworkDeal getNetworkDeal() {
        return networkDeal;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getResource() {
        return resource;
    }

    public String getStatus() {
        return status;
    }

    public List<AugeoStoreLocation> getStoreLocations() {
        return storeLocations;
    }

    public void setCardHolderId(long cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setNetworkDeal(AugeoNetworkDeal networkDeal) {
        this.networkDeal = networkDeal;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreLocations(List<AugeoStoreLocation> storeLocations) {
        this.storeLocations = storeLocations;
    }
}
