/*
 * Retrofit declarations for a partner offers API, each returning an RxJava Single that sends the
 * request when subscribed. One call looks up a cardholder by external id, and the offer,
 * redemption and activation calls take a cardholder id as a path segment. Every path begins with
 * "/", so Retrofit resolves it against the host root and drops any path part of the base URL.
 */
package com.raldevan.mobile.api.retrofit.services;

import com.raldevan.mobile.api.augeo.models.AugeoCardHolderResponse;
import com.raldevan.mobile.api.augeo.models.AugeoOfferRedemptionsResponse;
import com.raldevan.mobile.api.augeo.models.AugeoOfferResponse;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoActivationResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AugeoServices {

    @GET("/portal/edo/api/partners/CONE/cardholders")
    Single<AugeoCardHolderResponse> getAugeoCardHolderId(@Query("externalId") String externalId);

    /**
     * Six overloads hit the same offers endpoint and differ only in which query parameters they
     * send; a parameter missing from an overload's signature is simply not in the URL.
     */
    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("postalCode") String postalCode,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius);

    /**
     * Retrofit repeats the categories key once per list element, e.g. ["a","b"] gives
     * categories=a&categories=b. A null String or list argument is dropped from the query.
     */
    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("postalCode") String postalCode,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius,
                                          @Query("page") int page,
                                          @Query("sort") String sort,
                                          @Query("categories") List<String> categories);

    /**
     * Latitude and longitude are primitives, so these overloads always send both, even when they
     * are 0.0.
     */
    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius,
                                          @Query("latitude") double latitude,
                                          @Query("longitude") double longitude);

    /**
     * The primitive page is always sent, so page 0 still appears as page=0.
     */
    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius,
                                          @Query("page") int page,
                                          @Query("sort") String sort,
                                          @Query("categories") List<String> categories);


    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius,
                                          @Query("latitude") double latitude,
                                          @Query("longitude") double longitude,
                                          @Query("page") int page,
                                          @Query("sort") String sort,
                                          @Query("categories") List<String> categories);

    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/offers")
    Single<AugeoOfferResponse> getAugeoOffer(@Path("cardHolderId") String cardHolderId,
                                          @Query("pageSize") String pageSize,
                                          @Query("radius") String radius);

    /**
     * Redemptions for one cardholder, under the same path prefix as the offer lookups.
     */
    @GET("/portal/edo/api/partners/CONE/cardholders/{cardHolderId}/redemptions")
    Single<AugeoOfferRedemptionsResponse> getMySavings(@Path("cardHolderId") String cardHolderId);

    /**
     * Unlike the other calls, the partner code is a path parameter here, and the two ids are longs
     * written into the path as decimal text.
     */
    @POST("/portal/edo/api/partners/{partnerCode}/cardholders/{cardHolderId}/offers/{networkDealNumber}/states/ACTIVE")
    Single<AugeoActivationResponse> activateAugeoOffer(@Path("partnerCode")String partnerCode,
                                                    @Path("cardHolderId")long augeoCardHolderId,
                                                    @Path("networkDealNumber")long networkDealNumber);


}
