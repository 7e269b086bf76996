/*
 * Describes one action attached to an offer, with a title, disposition, link, image and a
 * fulfillment flag, all read from JSON by Gson. Every field carries Expose, so it stays included
 * when Gson is configured to skip fields without that annotation. A new field added without Expose
 * would be silently dropped under that configuration.
 */
package com.raldevan.mobile.api.models.offer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionItem {
    @Expose
    @SerializedName("ActionTitle")
    private String actionTitle;
    @Expose
    @SerializedName("Disposition")
    private String disposition;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * Primitive boolean, so a missing key reads as false rather than as unknown.
     */
    @Expose
    @SerializedName("TriggersFulfillmentProcess")
    private boolean triggersFulfillmentProcess;
    @Expose
    @SerializedName("Url")
    private String url;

    public String getActionTitle() {
        return actionTitle;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getTriggersFulfillmentProcess() {
        return triggersFulfillmentProcess;
    }

    public String getUrl() {
        return url;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTriggersFulfillmentProcess(boolean triggersFulfillmentProcess) {
        this.triggersFulfillmentProcess = triggersFulfillmentProcess;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a debug string from every field, listed in a different order from the declarations.
     * Strings are wrapped in quotes, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "ActionItem{" +
                "disposition='" + disposition + '\'' +
                ", actionTitle='" + actionTitle + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", triggersFulfillmentProcess=" + triggersFulfillmentProcess +
                '}';
    }
}
