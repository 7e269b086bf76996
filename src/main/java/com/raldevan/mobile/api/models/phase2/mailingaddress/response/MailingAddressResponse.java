/*
 * Response body holding the current mailing address under the JSON key CurrentAddress and a list
 * of StatesItem entries under States. It reuses the request package's Address type and is
 * Serializable, so the address and list contents must also be Serializable for Java serialization
 * to succeed.
 */
package com.raldevan.mobile.api.models.phase2.mailingaddress.response;

import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MailingAddressResponse
        implements Serializable {

    @SerializedName("CurrentAddress")
    private Address address;

    /**
     * Stays null when the States key is absent from the JSON.
     */
    @SerializedName("States")
    private List<StatesItem> states;

    public Address getAddress() {
        return address;
    }

    public List<StatesItem> getStates() {
        return states;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setStates(List<StatesItem> states) {
        this.states = states;
    }

    @Override
    public String toString() {
        return
                "MailingAddressResponse{" +
                        "states = '" + states + '\'' +
                        ",address = '" + address + '\'' +
                        "}";
    }
}
