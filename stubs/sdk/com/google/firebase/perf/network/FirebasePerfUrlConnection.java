/*
 * Stand-in for Firebase Performance Monitoring's URL connection wrapper
 * (com.google.firebase:firebase-perf), which no registry serves. Nothing is measured: the
 * connection and the stream are handed back as they are.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
