/*
 * Holds the support payload: an application code plus lists of mailing addresses and customer-care
 * entries, which Gson deserialises into MailingAddress and CustomerCare objects, with each entry's
 * numbers read as PhoneNumber.
 */
package com.raldevan.mobile.api.models.auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportResponse {

    @SerializedName("Application")
    private int application;

    /**
     * Either list is null, not empty, when its key is missing from the payload, so iterate only
     * after a null check.
     */
    @SerializedName("MailingAddress")
    private List<MailingAddress> mailingAddressList;

    @SerializedName("CustomerCare")
    private List<CustomerCare> customerCareList;

    public int getApplication() {
        return application;
    }

    public List<CustomerCare> getCustomerCareList() {
        return customerCareList;
    }

    public List<MailingAddress> getMailingAddressList() {
        return mailingAddressList;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public void setCustomerCareList(List<CustomerCare> customerCareList) {
        this.customerCareList = customerCareList;
    }

    public void setMailingAddressList(List<MailingAddress> mailingAddressList) {
        this.mailingAddressList = mailingAddressList;
    }
}
