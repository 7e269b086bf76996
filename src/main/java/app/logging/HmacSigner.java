package app.logging;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1 and HmacMd5 Signer.
 */
public class HmacSigner {

    /**
     * Generate HmacMD5 from String Key and String
     *
     * @param key      The Key
     * @param password The Password
     * @return Base64-encoded HmacMD5 of the password
     * @throws NoSuchAlgorithmException Throws Exception if HmacMD5 is not available
     * @throws InvalidKeyException      Throws Exception if the key is invalid
     */
    public static String hmacMd5(String key, String password)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Both the key and the password are encoded with the platform default charset.
        SecretKeySpec keySpec = new SecretKeySpec(
                key.getBytes(),
                "HmacMD5");
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(keySpec);
        // Flag 0 is Base64.DEFAULT, so the output keeps its '=' padding and line breaks.
        return Base64.encodeToString(mac.doFinal(password.getBytes()), 0);
    }

    /**
     * Generate HmacSHA1 from Bytes Key and String
     *
     * @param password The Password
     * @param key      The Key
     * @return Base64-encoded HmacSHA1 of the password with URL-safe characters
     * @throws NoSuchAlgorithmException Throws Exception if HmacSHA1 is not available
     * @throws InvalidKeyException      Throws Exception if the key is invalid
     */
    public static String hmacSha1UrlSafe(String password, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // The raw key bytes are used as given.
        SecretKeySpec keySpec = new SecretKeySpec(
                key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);

        byte[] result = mac.doFinal(password.getBytes());
        // The Base64 text is made without line breaks before the URL-safe swap; its '=' padding
        // stays.
        return toUrlSafe(Base64.encodeToString(result, Base64.NO_WRAP));
    }

    private static String toUrlSafe(String str) {
        // Only '+' becomes '-' and '/' becomes '_'. Padding and whitespace are not changed.
        return str.replace('+', '-').replace('/', '_');
    }
}
