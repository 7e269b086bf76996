/*
 * The state the bank API stand-in answers from (see BankApiServer): one test customer, whose
 * sign-in name, password and one-time code are the settings stub.username, stub.password and
 * stub.code. Each part of the app keeps the data of its own endpoints here, in its own fields or
 * in the named documents (doc), JSON shaped as the app's models read them.
 */
package stub.bank;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BankState {

    public final String username = System.getProperty("stub.username", "testuser");
    public final String password = System.getProperty("stub.password", "Password1!");
    public final String code = System.getProperty("stub.code", "123456");
    public final long customerId = 100234567L;

    /** The session ids handed out at sign-in. */
    public final Map<String, Long> sessions = new LinkedHashMap<>();

    private final Map<String, JsonObject> docs = new LinkedHashMap<>();

    /** A named JSON document, made empty the first time it is asked for. */
    public synchronized JsonObject doc(String name) {
        return docs.computeIfAbsent(name, key -> new JsonObject());
    }
}
