/*
 * Holds a result string and redirect URL read from JSON, plus a cookie list with no JSON
 * annotations that is filled through setCookies. Implementing Parcelable lets the whole object,
 * cookies included, pass between Android components.
 */
package com.raldevan.mobile.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SSOAuthenticationResponse implements Parcelable {
    @Expose
    @SerializedName("Result")
    private String result;

    @Expose
    @SerializedName("RedirectUrl")
    private String redirectUrl;

    private List<String> cookies;

    public SSOAuthenticationResponse() {
    }

    /*
    * Parcelling part
    * */
    protected SSOAuthenticationResponse(Parcel in) {
        // Reads in exactly the order writeToParcel writes: result, redirectUrl, then the cookie
        // list; swapping any two would load values into the wrong fields.
        this.result = in.readString();
        this.redirectUrl = in.readString();
        this.cookies = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero signals the parcel holds no file descriptors.
        return 0;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getResult() {
        return result;
    }

    public void setCookies(
            List<String> cookies) {
        this.cookies = cookies;
    }

    public void setRedirectUrl(
            String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setResult(
            String result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(redirectUrl);
        dest.writeStringList(cookies);
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel, so it must stay public static final
     * with this name.
     */
    public static final Parcelable.Creator<SSOAuthenticationResponse> CREATOR
            = new Parcelable.Creator<SSOAuthenticationResponse>() {
        @Override
        public SSOAuthenticationResponse createFromParcel(Parcel in) {
            return new SSOAuthenticationResponse(in);
        }

        @Override
        public SSOAuthenticationResponse[] newArray(int size) {
            return new SSOAuthenticationResponse[size];
        }
    };
}
