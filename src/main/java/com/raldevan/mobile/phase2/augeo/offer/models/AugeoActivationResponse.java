/*
 * Gson fills this class from a JSON object with the keys "state", "_links" and "_resource",
 * matched through the SerializedName annotations rather than the field names. Renaming a field
 * leaves parsing unchanged; changing an annotation string does not.
 */
package com.raldevan.mobile.phase2.augeo.offer.models;

import com.raldevan.mobile.api.augeo.models.AugeoLink;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AugeoActivationResponse {

    @SerializedName("state")
    private String state;
    @SerializedName("_links")
    private List<AugeoLink> links;
    /**
     * The field is named resources but is bound to the singular key _resource.
     */
    @SerializedName("_resource")
    private String resources;

    public List<AugeoLink> getLinks() {
        return links;
    }

    public String getResources() {
        return resources;
    }

    public String getState() {
        return state;
    }

    public void setLinks(List<AugeoLink> links) {
        this.links = links;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public void setState(String state) {
        this.state = state;
    }
}
