/*
 * Stand-in for the bank's API servers (the "jumphost" command API and the REST services the app's
 * Retrofit interfaces call) and for the Okta sign-in service: one small HTTPS server on 127.0.0.1,
 * answering from the state it keeps (BankState). Its port is the setting stub.port (0, the
 * default, picks a free one); its key is the PKCS12 store named by stub.keystore (default
 * target/stub-server.p12, made by tools/stub-certificate.sh).
 *
 * A request is answered by the handler registered for its command (the X-C1B-JHCN header that
 * the app sends with each command) or else for its method and path; each part of the app
 * registers its own endpoints in its own *Endpoints class, listed in the constructor. A request
 * that nothing handles gets 404 and is logged, so that no request goes unanswered silently.
 */
package stub.bank;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BankApiServer implements AutoCloseable {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final String COMMAND_HEADER = "X-C1B-JHCN";

    private final BankState state;
    private final Map<String, Handler> commands = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpsServer server;
    private java.net.ServerSocket proxy;

    public BankApiServer(BankState state) {
        this.state = state;
        CoreEndpoints.register(this);
        OffersEndpoints.register(this);
        BankEndpoints.register(this);
        PayEndpoints.register(this);
        HomeEndpoints.register(this);
        CardsEndpoints.register(this);
        SigninEndpoints.register(this);
        RewardsEndpoints.register(this);
    }

    public BankState state() {
        return state;
    }

    /** Registers the handler of a jumphost command, by the name the app sends in X-C1B-JHCN. */
    public void command(String name, Handler handler) {
        commands.put(name, handler);
    }

    /**
     * Registers the handler of a method and path; "{name}" in the path matches one path segment,
     * read with Request.pathParam(name).
     */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** "METHOD path [command]" of each request received, in order. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * The port of this JVM's first stand-in: with stub.port 0, later stand-ins of the same JVM (one
     * per test) take it again, since the app keeps clients built with the first address for the
     * process, as on a phone.
     */
    private static int jvmPort;

    public BankApiServer start() throws Exception {
        int port = Integer.getInteger("stub.port", 0);
        if (port == 0) {
            port = jvmPort;
        }
        String keystore = System.getProperty("stub.keystore", "target/stub-server.p12");
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::exchange);
        server.start();
        jvmPort = server.getAddress().getPort();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Starts an HTTP proxy on 127.0.0.1 that tunnels each CONNECT to this server, for outside
     * services that the app calls at a fixed host (the loyalty service, api.loyalty.example): with
     * the JVM's proxy settings (https.proxyHost/https.proxyPort) pointing at it, their requests
     * reach this server, whose certificate names those hosts too. Returns the proxy's port.
     */
    public int startProxy() throws IOException {
        proxy = new java.net.ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    java.net.Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "bank stand-in proxy");
        acceptor.setDaemon(true);
        acceptor.start();
        return proxy.getLocalPort();
    }

    private void tunnel(java.net.Socket client) {
        try (java.net.Socket c = client;
             java.net.Socket upstream = new java.net.Socket(InetAddress.getLoopbackAddress(), port())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            log.add("CONNECT " + head.toString().split(" ")[1]);
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread down = new Thread(() -> pipe(upstream, c));
            down.start();
            pipe(c, upstream);
            down.join();
        } catch (IOException | InterruptedException e) {
            // The connection ended.
        }
    }

    private static void pipe(java.net.Socket from, java.net.Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed.
        }
    }

    /** The base the app's settings point at: https://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "https://127.0.0.1:" + port() + "/";
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
        if (proxy != null) {
            try {
                proxy.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Response response;
        Request request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders(), new String(in.readAllBytes(), StandardCharsets.UTF_8), state);
        }
        String command = exchange.getRequestHeaders().getFirst(COMMAND_HEADER);
        log.add(request.method() + " " + request.path() + (command == null ? "" : " [" + command + "]"));
        try {
            response = dispatch(command, request);
        } catch (Exception e) {
            response = Response.json(500, "{\"Message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        if (response.status() == 404) {
            System.err.println("[bank stand-in] nothing answers " + request.method() + " " + request.path()
                    + (command == null ? "" : " command " + command));
        }
        byte[] body = response.body().getBytes(StandardCharsets.UTF_8);
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", response.contentType());
        for (Map.Entry<String, String> header : response.headers().entrySet()) {
            headers.set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Response dispatch(String command, Request request) throws Exception {
        if (command != null) {
            Handler handler = commands.get(command);
            return handler == null ? Response.notFound() : handler.handle(request);
        }
        for (Route route : routes) {
            Map<String, String> params = route.match(request.method(), request.path());
            if (params != null) {
                request.pathParams(params);
                return route.handler.handle(request);
            }
        }
        return Response.notFound();
    }

    private static final class Route {
        private final String method;
        private final Pattern pattern;
        private final List<String> names = new ArrayList<>();
        private final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex + "/?");
        }

        Map<String, String> match(String requestMethod, String path) {
            if (!method.equals(requestMethod)) {
                return null;
            }
            Matcher m = pattern.matcher(path);
            if (!m.matches()) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) {
                params.put(names.get(i), m.group(i + 1));
            }
            return params;
        }
    }
}
