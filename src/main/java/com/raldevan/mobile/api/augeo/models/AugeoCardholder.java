/*
 * Maps one cardholder JSON object onto fields through Gson, nesting a location object and a list
 * of links; the getters and setters only read and replace those fields, with no checks or
 * conversions.
 */
package com.raldevan.mobile.api.augeo.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoCardholder {

    /**
     * A long, so a JSON number like 3000000000 that would overflow an int still fits; if the key
     * is absent the value stays 0.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("partnerCode")
    private String partnerCode;
    @SerializedName("postalCode")
    private String postalCode;
    /**
     * Kept as the raw string from the JSON; no values are checked or mapped here.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("emailAddress")
    private String emailAddress;
    @SerializedName("location")
    private AugeoLocation location;
    @SerializedName("_resource")
    private String resource;
    /**
     * Left null when "_links" is missing, while an empty JSON array gives an empty list.
     */
    @SerializedName("_links")
    private List<AugeoLink> links = null;

    public String getEmailAddress() {
        return emailAddress;
    }

    public long getId() {
        return id;
    }

    public List<AugeoLink> getLinks() {
        return links;
    }

    public AugeoLocation getLocation() {
        return location;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getResource() {
        return resource;
    }

    public String getStatus() {
        return status;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setLocation(AugeoLocation location) {
        this.location = location;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
