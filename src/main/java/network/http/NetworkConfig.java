/*
 * Holds process-wide static network settings: a certificate validation flag that starts true, key
 * managers, a key store with a loaded flag, and default headers.
 */
package network.http;

import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManager;

/**
 * Network configuration
 */
public class NetworkConfig {
    public static boolean validateCertificates = true;

    public static KeyManager[] keyManagers;

    public static boolean keyStoreLoaded;

    public static KeyStore keyStore;

    public static volatile Map<String, String> defaultHeaders;
}
