/*
 * Holds the reply to submitting an additional account application: an application id, an e-sign
 * version, a status, and a message header and body. Gson fills the fields by key, and toString
 * renders all five on one line.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

public class SubmitSecondAccountResponse {
    @SerializedName("ApplicationId") private long applicationId;
    /**
     * The key is EsignVersion with a lowercase s, unlike the getter and setter names, and Gson
     * matches it case-sensitively.
     */
    @SerializedName("EsignVersion") private String eSignVersion;
    @SerializedName("MessageBody") private String messageBody;
    @SerializedName("MessageHeader") private String messageHeader;
    @SerializedName("Status") private String status;

    public long getApplicationId() {
        return applicationId;
    }

    public String getESignVersion() {
        return eSignVersion;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageHeader() {
        return messageHeader;
    }

    public String getStatus() {
        return status;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public void setESignVersion(String ESignVersion) {
        this.eSignVersion = ESignVersion;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageHeader(String messageHeader) {
        this.messageHeader = messageHeader;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SubmitSecondAccountResponse{" +
                "status='" + status + '\'' +
                ", messageHeader='" + messageHeader + '\'' +
                ", messageBody='" + messageBody + '\'' +
                ", applicationId=" + applicationId +
                ", eSignVersion='" + eSignVersion + '\'' +
                '}';
    }
}
