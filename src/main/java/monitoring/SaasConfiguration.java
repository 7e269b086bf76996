/*
 * Configuration fixed to SaaS monitoring mode, forwarding beacon URL and client id.
 */
package monitoring;

/**
 * Configuration for SaaS monitoring.
 */
public class SaasConfiguration extends BaseConfiguration {

    public SaasConfiguration(String beaconUrl, String clientId) {
        super(MonitoringMode.SAAS, beaconUrl, clientId);
    }

}
