/*
 * A request to the bank API stand-in (see BankApiServer).
 */
package stub.bank;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    private final String method;
    private final URI uri;
    private final Headers headers;
    private final String body;
    private final BankState state;
    private Map<String, String> pathParams = Collections.emptyMap();

    Request(String method, URI uri, Headers headers, String body, BankState state) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.body = body;
        this.state = state;
    }

    public String method() {
        return method;
    }

    public String path() {
        return uri.getPath();
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String body() {
        return body;
    }

    public BankState state() {
        return state;
    }

    /** The body as JSON; JsonNull when it is empty or not JSON. */
    public JsonElement json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element == null ? JsonNull.INSTANCE : element;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** The body as a JSON object, or an empty object. */
    public JsonObject jsonObject() {
        JsonElement element = json();
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A field of a form-encoded body or of the query string. */
    public String param(String name) {
        String value = form(uri.getRawQuery()).get(name);
        if (value == null) {
            value = form(body).get(name);
        }
        return value;
    }

    /** Every value of a field of the query string or of a form-encoded body, in order. */
    public java.util.List<String> params(String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String encoded : new String[] {uri.getRawQuery(), body}) {
            if (encoded == null || encoded.isEmpty()) {
                continue;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    values.add(URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    void pathParams(Map<String, String> params) {
        pathParams = params;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A field's text, or null when the object or the field is absent or null. */
    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A field's text without surrounding blanks, or "" when the object or the field is absent or null. */
    static String text(JsonObject object, String name) {
        String value = string(object, name);
        return value == null ? "" : value.trim();
    }
}
