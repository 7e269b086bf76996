/*
 * Checks how the base URL is chosen from preferences and how HostSelectionInterceptor rewrites
 * each outgoing request to it. Each test relies on starting with neither URL preference set and
 * sets them in the order that shows each level of precedence.
 */
package com.raldevan.mobile.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.logging.AppPreferences;
import app.logging.BaseUrlProvider;
import app.net.auth.HostSelectionInterceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Which server the app talks to: the environment chosen in TEMP_BASE_URL, else the stored
 * BASE_URL, else the built-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlChoiceTest {

    private static final String FALLBACK = "https://www.lenderweb.example/jumphost/api/";

    @Test
    public void baseUrlIsTemporaryOverStoredOverBuiltIn() {
        assertEquals(FALLBACK, BaseUrlProvider.INSTANCE.getBaseUrl());

        AppPreferences.putString("BASE_URL", "https://api.bank.example/jumphost/api/");
        assertEquals("https://api.bank.example/jumphost/api/", BaseUrlProvider.INSTANCE.getBaseUrl());

        AppPreferences.putString("TEMP_BASE_URL", "https://test.bank.example/");
        assertEquals("https://test.bank.example/", BaseUrlProvider.INSTANCE.getBaseUrl());
        // After the temporary URL is read, BASE_URL holds it with the API path appended, so it
        // outlives the temporary one being cleared.
        assertEquals("https://test.bank.example/jumphost/api/", AppPreferences.getString("BASE_URL"));

        // An emptied environment choice is no server: the stored one is used.
        AppPreferences.putString("TEMP_BASE_URL", "");
        // An empty string counts as unset, not as a URL.
        assertEquals("https://test.bank.example/jumphost/api/", BaseUrlProvider.INSTANCE.getBaseUrl());
    }

    @Test
    public void requestsGoToTheSelectedHostKeepingPathAndQuery() throws Exception {
        String command = "https://www.bank.example/jumphost/api/command?v=2";
        // With no preference set, the request leaves unchanged.
        assertEquals(command, sent(command));

        AppPreferences.putString("BASE_URL", "https://api.bank.example/jumphost/api/");
        assertEquals("https://api.bank.example/jumphost/api/command?v=2", sent(command));

        AppPreferences.putString("TEMP_BASE_URL", "https://127.0.0.1:8443/");
        // Scheme, host and port come from the temporary URL, while path and query string come from
        // the request.
        assertEquals("https://127.0.0.1:8443/jumphost/api/command?v=2", sent(command));
    }

    /** The URL a request leaves with, after the app's host selection. */
    private static String sent(String url) throws Exception {
        // A one-element array lets the lambda record the URL it saw.
        String[] seen = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HostSelectionInterceptor())
                .addInterceptor(chain -> {
                    seen[0] = chain.request().url().toString();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return seen[0];
    }
}
