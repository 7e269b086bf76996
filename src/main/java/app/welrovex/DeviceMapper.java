/*
 * Converts a device-information response into a Device request through Device.Builder, copying
 * each response field to the matching builder method in one chained call. The alias comes from the
 * caller, not from the response. Three other fields are not taken from the response either:
 * isDeleted and isUpdated are fixed to false, and lastUpdated is set to a constant. The class is a
 * static helper that keeps no state.
 */
package app.welrovex;

import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;

public class DeviceMapper {

    /**
     * Each call builds a new Device and only reads the response. A null response throws a
     * NullPointerException at the first getter call, while a null alias is passed to the builder
     * unchanged.
     */
    public static Device buildDevice(GetDeviceInformationResponse deviceInformationResponse, String deviceAlias) {
        // Builder and getter names do not always match: ipAdress takes getIpAddress, realIpAdress
        // takes getRealIpAdress, and the cookie and JS flags use is-prefixed getters. When adding
        // a field, find the builder method by meaning rather than by copying the getter name. The
        // rule reason, score and type arrays are passed on as returned, without being copied in
        // this method. Any field left out of this chain is not set here on the built Device.
        return new Device.Builder().action(deviceInformationResponse.getAction())
                .addressLineOne(deviceInformationResponse.getAddressLineOne())
                .agentId(deviceInformationResponse.getAgentId())
                .blackbox(deviceInformationResponse.getBlackbox())
                .city(deviceInformationResponse.getCity())
                .createdDate(deviceInformationResponse.getCreatedDate())
                .creditAccountId(deviceInformationResponse.getCreditAccountId())
                .customerId(deviceInformationResponse.getCustomerId())
                .deviceAlias(deviceAlias)
                .deviceBrowserLanguage(deviceInformationResponse.getDeviceBrowserLanguage())
                .deviceBrowserType(deviceInformationResponse.getDeviceBrowserType())
                .deviceBrowserVersion(deviceInformationResponse.getDeviceBrowserVersion())
                .deviceCookieEnabled(deviceInformationResponse.isDeviceCookieEnabled())
                .deviceFirstSeen(deviceInformationResponse.getDeviceFirstSeen())
                .deviceHistoryId(deviceInformationResponse.getDeviceHistoryId())
                .deviceJSEnabled(deviceInformationResponse.isDeviceJSEnabled())
                .deviceOs(deviceInformationResponse.getDeviceOs())
                .deviceTimeZone(deviceInformationResponse.getDeviceTimeZone())
                .deviceType(deviceInformationResponse.getDeviceType())
                .deviceVendorId(deviceInformationResponse.getDeviceVendorId())
                .ipAdress(deviceInformationResponse.getIpAddress())
                .ipAddressIsp(deviceInformationResponse.getIpAddressIsp())
                .ipAddressLocCity(deviceInformationResponse.getIpAddressLocCity())
                .ipAddressLocCountry(deviceInformationResponse.getIpAddressLocCountry())
                .ipAddressLocCountryCode(deviceInformationResponse.getIpAddressLocCountryCode())
                .ipAddressLocLat(deviceInformationResponse.getIpAddressLocLat())
                .ipAddressLocLng(deviceInformationResponse.getIpAddressLocLng())
                .ipAddressLocRegion(deviceInformationResponse.getIpAddressLocRegion())
                .ipAddressOrg(deviceInformationResponse.getIpAddressOrg())
                .ipAddressProxy(deviceInformationResponse.getIpAddressProxy())
                .isDeleted(false)
                .isUpdated(false)
                .lastUpdated("")
                .productConfigurationId(deviceInformationResponse.getProductConfigurationId())
                .realIpAdress(deviceInformationResponse.getRealIpAdress())
                .realIpAddressIsp(deviceInformationResponse.getRealIpAddressIsp())
                .realIpAddressLocCity(deviceInformationResponse.getRealIpAddressLocCity())
                .realIpAddressLocCountry(deviceInformationResponse.getRealIpAddressLocCountry())
                .realIpAddressLocCountryCode(deviceInformationResponse.getRealIpAddressLocCountryCode())
                .realIpAddressLocLat(deviceInformationResponse.getRealIpAddressLocLat())
                .realIpAddressLocLng(deviceInformationResponse.getRealIpAddressLocLng())
                .realIpAddressLocRegion(deviceInformationResponse.getRealIpAddressLocRegion())
                .realIpAddressOrg(deviceInformationResponse.getRealIpAddressOrg())
                .realIpAddressProxy(deviceInformationResponse.getRealIpAddressProxy())
                .realIpAddressSource(deviceInformationResponse.getRealIpAddressSource())
                .reason(deviceInformationResponse.getReason())
                .evaluationResult(deviceInformationResponse.getEvaluationResult())
                .reservationNumber(deviceInformationResponse.getReservationNumber())
                .ruleReasonArray(deviceInformationResponse.getRuleReasonArray())
                .ruleScoreArray(deviceInformationResponse.getRuleScoreArray())
                .ruleTypeArray(deviceInformationResponse.getRuleTypeArray())
                .state(deviceInformationResponse.getState())
                .timeAtAddressInMonths(deviceInformationResponse.getTimeAtAddressInMonths())
                .trackingNumber(deviceInformationResponse.getTrackingNumber())
                .zipCode(deviceInformationResponse.getZipCode())
                .build();
    }

}
