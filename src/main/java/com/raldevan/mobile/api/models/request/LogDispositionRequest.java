/*
 * Request body for logging a disposition against an interaction: customer and account ids, a list
 * of proposition ids, page, container and the disposition value, each mapped to a Gson key.
 * Instances come from the nested Builder, whose build() passes itself to the private constructor,
 * which copies every builder field across through the setters. Four setters are private, so after
 * build() only container, interactionId and page can still be changed. Any field the builder never
 * set stays null, and with Gson's default settings null fields are left out of the JSON.
 */
package com.raldevan.mobile.api.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogDispositionRequest {

    @SerializedName("InteractionId")
    @Expose
    private String interactionId;
    @SerializedName("CustomerId")
    @Expose
    private Long customerId;
    @SerializedName("AccountId")
    @Expose
    private Long accountId;
    @SerializedName("PropositionIds")
    @Expose
    private List<String> propositionIds = null;
    @SerializedName("Page")
    @Expose
    private String page;
    @SerializedName("Container")
    @Expose
    private String container;
    @SerializedName("DispositionValue")
    @Expose
    private String dispositionValue;

    /**
     * Private, so accountId, customerId, dispositionValue and propositionIds can only be set
     * through the builder path.
     */
    private void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    private void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    private void setDispositionValue(String dispositionValue) {
        this.dispositionValue = dispositionValue;
    }

    private void setPropositionIds(List<String> propositionIds) {
        this.propositionIds = propositionIds;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getContainer() {
        return container;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getDispositionValue() {
        return dispositionValue;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getPage() {
        return page;
    }

    public List<String> getPropositionIds() {
        return propositionIds;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "LogDispositionRequest{" +
                "interactionId='" + interactionId + '\'' +
                ", customerId=" + customerId +
                ", accountId=" + accountId +
                ", propositionIds=" + propositionIds +
                ", page='" + page + '\'' +
                ", container='" + container + '\'' +
                ", dispositionValue='" + dispositionValue + '\'' +
                '}';
    }

    /**
     * The setter calls each touch a different field, so their order does not matter. The
     * propositionIds list is stored by reference, so later changes to the caller's list show up in
     * this request.
     */
    private LogDispositionRequest(Builder builder) {
        setInteractionId(builder.interactionId);
        setCustomerId(builder.customerId);
        setAccountId(builder.accountId);
        setPropositionIds(builder.propositionIds);
        setPage(builder.page);
        setContainer(builder.container);
        setDispositionValue(builder.dispositionValue);
    }

    /**
     * Each method stores one value and returns this, so calls chain; calling one twice keeps the
     * last value, e.g. page("a").page("b") leaves page "b".
     */
    public static final class Builder {
        private String interactionId;
        private Long customerId;
        private Long accountId;
        private List<String> propositionIds;
        private String page;
        private String container;
        private String dispositionValue;

        public Builder() {
        }

        public Builder interactionId(String interactionId) {
            this.interactionId = interactionId;
            return this;
        }

        public Builder customerId(Long customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder accountId(Long accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder propositionIds(List<String> propositionIds) {
            this.propositionIds = propositionIds;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder container(String container) {
            this.container = container;
            return this;
        }

        public Builder dispositionValue(String dispositionValue) {
            this.dispositionValue = dispositionValue;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests, all sharing the same propositionIds list.
         */
        public LogDispositionRequest build() {
            return new LogDispositionRequest(this);
        }
    }
}
