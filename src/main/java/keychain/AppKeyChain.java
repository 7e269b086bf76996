/*
 * Encrypts string values with an AES key held in the Android keystore and keeps them,
 * Base64-encoded, in app preferences; reads reverse those steps. put and getString share one
 * stored layout: the IV first, then the GCM ciphertext with its 128-bit tag. getOrCreateKey loads
 * the key on each call and generates it on first use, so no setup call is needed before put or
 * getString. Instances come only from the nested builder, whose alias chooses both the keystore
 * entry and the preference key prefix.
 */
package keychain;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

/**
 * Secrets (credentials, session id, tokens) kept in the app preferences, each encrypted with an
 * AES/GCM key that the Android keystore holds under the keychain's alias. Entries are stored
 * under "alias:key". A value that cannot be encrypted is not stored, and one that cannot be
 * decrypted reads as null.
 */
public class AppKeyChain {

    private static final String TAG = "AppKeyChain";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * getString reads the first IV_LENGTH bytes of an entry as the IV, while put writes whatever
     * cipher.getIV returns, so the two lengths must agree for entries to read back.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final String DEFAULT_ALIAS = "app_keychain";

    private final String alias;

    private AppKeyChain(String alias) {
        this.alias = alias;
    }

    /**
     * Encrypts and stores the value under the key; a null value removes the entry.
     */
    public void put(String key, String value) {
        if (value == null) {
            delete(key);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the cipher picks a fresh one at init; it must be saved with the
            // ciphertext because decryption needs the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For a 5-byte value: 12 IV bytes plus 5 cipher bytes plus a 16-byte tag give 33
            // bytes, which Base64 turns into 44 characters.
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            AppPreferences.putString(entryKey(key), Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (Exception e) {
            // Nothing is written on failure, so an earlier entry under the same key is left as it
            // was.
            DebugLogger.logInfo(TAG, "Could not store " + key + ": " + e.getMessage());
        }
    }

    public void encryptString(String key, String value) {
        put(key, value);
    }

    /**
     * The decrypted value of the key, or null when there is none.
     */
    public String getString(String key) {
        String stored = AppPreferences.getString(entryKey(key));
        if (stored == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // doFinal checks the GCM tag and throws if the data or the key no longer match, which
            // lands in the catch and yields null.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(),
                    new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, "Could not read " + key + ": " + e.getMessage());
            return null;
        }
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String decryptString(String key) {
        return getString(key);
    }

    public void delete(String key) {
        AppPreferences.remove2(entryKey(key));
    }

    public void remove(String key) {
        delete(key);
    }

    private String entryKey(String key) {
        return alias + ":" + key;
    }

    private SecretKey getOrCreateKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android keystore is opened with a null load parameter; it takes no stream or
        // password.
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        // First use of this alias: the key is generated inside the keystore for GCM with no
        // padding, matching TRANSFORMATION.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /**
     * Builds a keychain; the alias names both its keystore key and its entries.
     */
    public static class AppKeyChainBuilder {
        /**
         * Unless an alias is set, every built keychain shares DEFAULT_ALIAS and therefore the same
         * key and entries.
         */
        private String alias = DEFAULT_ALIAS;

        public AppKeyChainBuilder withDefaults() {
            alias = DEFAULT_ALIAS;
            return this;
        }

        public AppKeyChainBuilder configure() {
            return withDefaults();
        }

        public AppKeyChainBuilder useDefaults() {
            return withDefaults();
        }

        public AppKeyChainBuilder withDefaultConfig() {
            return withDefaults();
        }

        public AppKeyChainBuilder withDefaultSettings() {
            return withDefaults();
        }

        /**
         * The other naming methods below all route here, so the last one called wins.
         */
        public AppKeyChainBuilder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public AppKeyChainBuilder setName(String name) {
            return setAlias(name);
        }

        public AppKeyChainBuilder setServiceName(String name) {
            return setAlias(name);
        }

        public AppKeyChainBuilder name(String name) {
            return setAlias(name);
        }

        public AppKeyChainBuilder setKeyType(String name) {
            return setAlias(name);
        }

        public AppKeyChain build() {
            return new AppKeyChain(alias);
        }
    }

    /**
     * The builder, under its short name.
     */
    public static class Builder extends AppKeyChainBuilder {
    }
}
