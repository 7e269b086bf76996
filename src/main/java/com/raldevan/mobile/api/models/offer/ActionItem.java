package com.raldevan.mobile.api.models.offer;

import hn.a_2;
import hn.c_2;

/**
 * Fields default to null, except triggersFulfillmentProcess, which defaults to false.
 */
public class ActionItem {
    @a_2
    @c_2("ActionTitle")
    private String actionTitle;
    @a_2
    @c_2("Disposition")
    private String disposition;
    @a_2
    @c_2("ImageUrl")
    private String imageUrl;
    @a_2
    @c_2("TriggersFulfillmentProcess")
    private boolean triggersFulfillmentProcess;
    @a_2
    @c_2("Url")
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

    /**
     * This boolean getter uses a get prefix rather than is.
     */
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

    @Override
    public String toString() {
        // Lists the fields in a different order from their declarations, but all five appear.
        return "ActionItem{" +
                "disposition='" + disposition + '\'' +
                ", actionTitle='" + actionTitle + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", triggersFulfillmentProcess=" + triggersFulfillmentProcess +
                '}';
    }
}
