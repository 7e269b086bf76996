/*
 * An answer of the bank API stand-in (see BankApiServer).
 */
package stub.bank;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final int status;
    private final String body;
    private final String contentType;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Response json(int status, String json) {
        return new Response(status, json, "application/json; charset=utf-8");
    }

    public static Response ok(JsonElement json) {
        return json(200, GSON.toJson(json));
    }

    public static Response ok(Object value) {
        return json(200, GSON.toJson(value));
    }

    public static Response status(int status) {
        return new Response(status, "", "application/json; charset=utf-8");
    }

    public static Response html(String html) {
        return new Response(200, html, "text/html; charset=utf-8");
    }

    public static Response notFound() {
        return json(404, "{\"Message\":\"Not found\"}");
    }

    /** An error the way the bank API reports one: status, and a message the app shows. */
    public static Response error(int status, String code, String message) {
        return json(status, "{\"ErrorCode\":" + GSON.toJson(code) + ",\"Message\":" + GSON.toJson(message) + "}");
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    int status() {
        return status;
    }

    String body() {
        return body;
    }

    String contentType() {
        return contentType;
    }

    Map<String, String> headers() {
        return headers;
    }
}
