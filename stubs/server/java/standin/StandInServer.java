/*
 * Stand-in for the outside servers the app's code names (the content download hosts, the backend,
 * the translators, the lookup, audio, image and help-page hosts). The code's URLs stay as written:
 * stubs/hosts (read through -Djdk.net.hosts.file) points those hosts at 127.0.0.1, where this
 * server answers on port 80 (HTTP) and 443 (HTTPS, with a self-signed certificate made at start
 * whose SubjectAlternativeName holds every host of stubs/hosts, trusted through
 * target/standin/truststore.p12). Requests are routed by Host header and path prefix to handlers;
 * a test can make a route fail. Not any of those services: only what the app needs from them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One server per JVM: {@link #start()} is idempotent. Robolectric loads this class once per
 * sandbox, so the servers, routes, failures and request log live in {@link Shared}, taken from the
 * system class loader, where every sandbox finds the same copy. Only JDK types cross that line.
 * <p>
 * Routes: {@link #route(String, String, HttpHandler)}; host "*" matches any host. A request goes to
 * a failure set by {@link #fail}/{@link #drop} first, then to the route of its exact host, then of
 * "*", the longest matching path prefix winning; with none it gets 404. {@link StaticFiles} is
 * routed for "*" "/": it serves target/standin/www/&lt;host&gt;/&lt;path&gt;.
 */
public final class StandInServer {
    /** Password of target/standin/server.p12 and truststore.p12 (a test store, no secret). */
    public static final String STORE_PASSWORD = "changeit";

    private StandInServer() {
    }

    /**
     * Starts both servers once per JVM (later calls only return) and, inside a Robolectric test
     * whose Application is up, builds and publishes the sample learning content and dictionaries
     * once per JVM.
     * It also makes the JVM trust the certificate: javax.net.ssl.trustStore is set when no trust
     * store is set yet (for clients made later, e.g. OkHttp's), and the default SSLContext and
     * HttpsURLConnection's default socket factory are replaced by ones trusting it, since anything
     * that used HTTPS before (e.g. an SDK in Application.onCreate) has fixed the JVM's defaults.
     */
    public static void start() {
        Map<String, Object> state = state();
        synchronized (state) {
            if (!state.containsKey("https")) {
                try {
                    startServers(state);
                } catch (Exception e) {
                    throw new IllegalStateException("stand-in server did not start: " + e, e);
                }
                route("*", "/", new StaticFiles(new File(dir(), "www")));
                route("dictionary.example", "/", new HelpPages());
                route("appvendor.example", "/", new HelpPages());
                Translators.register();
                route("backend.example", "/image/", new ImageIndex());
                route("backend.example", "/phrase/", new PhraseStore());
                route("lookup.example", "/demo_re.php", new PhraseLookupPage());
                route("static.wordfiles.example", "/", new WordAudio());
            }
            // again on every call: the JVM's defaults may have been made before the first one
            SSLContext client = (SSLContext) state.get("clientTls");
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            forgetConscryptTrustManager();
        }
        if (robolectricPresent()) {
            SampleContent.publishOnce();
            SampleDictionaries.publishOnce();
        }
    }

    /**
     * Routes requests for host (or "*" for any host) whose path starts with pathPrefix to handler,
     * replacing the route with the same host and prefix.
     */
    public static void route(String host, String pathPrefix, HttpHandler handler) {
        routes().put(key(host, pathPrefix), handler);
    }

    /** Requests for host and path prefix are answered with status and a short text, until clearFailures. */
    public static void fail(String host, String pathPrefix, final int status) {
        failures().put(key(host, pathPrefix), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                readBody(exchange);
                respond(exchange, status, "text/plain; charset=utf-8",
                        ("stand-in failure " + status).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Requests for host and path prefix get their connection closed with no answer, until clearFailures. */
    public static void drop(String host, String pathPrefix) {
        failures().put(key(host, pathPrefix), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                // closing before any response header is sent closes the connection
                exchange.close();
            }
        });
    }

    /** Removes every failure set by fail and drop. */
    public static void clearFailures() {
        failures().clear();
    }

    /**
     * The requests received so far, oldest first, each as "METHOD scheme://host/path?query"
     * (host without port), logged when the request arrives.
     */
    public static List<String> requests() {
        return new ArrayList<>(requestLog());
    }

    /** Empties the request log. */
    public static void clearRequests() {
        requestLog().clear();
    }

    /** The server's working directory: -Dstandin.dir, by default target/standin (made on demand). */
    public static File dir() {
        File dir = new File(System.getProperty("standin.dir", "target/standin")).getAbsoluteFile();
        dir.mkdirs();
        return dir;
    }

    /** The document root StaticFiles serves for host: &lt;dir&gt;/www/&lt;host&gt;. */
    public static File www(String host) {
        return new File(new File(dir(), "www"), host.toLowerCase());
    }

    // ---- helpers for handlers ----

    /** The request's host, from its Host header, lowercased and without port. */
    public static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString();
        }
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        return host.trim().toLowerCase();
    }

    /** The request's decoded path with repeated slashes folded ("//image/a" is "/image/a"). */
    public static String path(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String raw = uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//image/a" parses as authority "image" and path "/a": put it back together
            raw = "//" + uri.getRawAuthority() + (raw == null ? "" : raw);
        }
        String path = raw == null || raw.isEmpty() ? "/" : URI.create("http://h" + raw.replaceAll("/{2,}", "/")).getPath();
        return path.isEmpty() ? "/" : path;
    }

    /** The query parameters (URL-decoded, UTF-8); a repeated name keeps its first value. */
    public static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    /** Parses "a=1&b=2" (application/x-www-form-urlencoded); a repeated name keeps its first value. */
    public static Map<String, String> parseForm(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.putIfAbsent(name, value);
        }
        return result;
    }

    /** Reads the whole request body. */
    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Sends status with body (no body for HEAD, 204 and 304) and closes the exchange. */
    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean noBody = "HEAD".equalsIgnoreCase(exchange.getRequestMethod()) || status == 204 || status == 304;
        if (noBody) {
            if (status != 204 && status != 304) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Sends status with the file's bytes, streamed, and closes the exchange. */
    public static void respondFile(HttpExchange exchange, int status, String contentType, File file)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        long length = file.length();
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                in.transferTo(out);
            }
        }
        exchange.close();
    }

    // ---- the servers ----

    /** JVM-wide state; always used through the system class loader's copy (see state()). */
    public static final class Shared {
        public static final Map<String, Object> STATE = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        try {
            Class<?> shared = Class.forName(Shared.class.getName(), true, ClassLoader.getSystemClassLoader());
            return (Map<String, Object>) shared.getField("STATE").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            // not on the system class path: this loader's copy is the only one
            return Shared.STATE;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> routes() {
        return (Map<String, HttpHandler>) state().computeIfAbsent("routes", k -> new ConcurrentHashMap<String, HttpHandler>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> failures() {
        return (Map<String, HttpHandler>) state().computeIfAbsent("failures", k -> new ConcurrentHashMap<String, HttpHandler>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> requestLog() {
        return (List<String>) state().computeIfAbsent("requests", k -> new CopyOnWriteArrayList<String>());
    }

    private static String key(String host, String pathPrefix) {
        String prefix = pathPrefix == null || pathPrefix.isEmpty() ? "/" : pathPrefix;
        if (!prefix.startsWith("/")) {
            prefix = "/" + prefix;
        }
        return host.toLowerCase() + " " + prefix;
    }

    /** The handler of the exact host with the longest matching prefix, else the same for "*". */
    private static HttpHandler find(Map<String, HttpHandler> table, String host, String path) {
        HttpHandler best = null;
        int bestScore = -1;
        for (Map.Entry<String, HttpHandler> entry : table.entrySet()) {
            String key = entry.getKey();
            int space = key.indexOf(' ');
            String routeHost = key.substring(0, space);
            String prefix = key.substring(space + 1);
            boolean hostMatches = routeHost.equals(host) || routeHost.equals("*");
            if (!hostMatches || !path.startsWith(prefix)) {
                continue;
            }
            int score = (routeHost.equals(host) ? 100000 : 0) + prefix.length();
            if (score > bestScore) {
                bestScore = score;
                best = entry.getValue();
            }
        }
        return best;
    }

    /**
     * Conscrypt (which Robolectric puts first) keeps the first default trust manager it makes, the
     * one SSLContexts initialised without trust managers use (e.g. Apache HttpClient's). Made
     * before javax.net.ssl.trustStore was set, it does not trust the certificate: it is dropped, to
     * be made again from the trust store when next needed.
     */
    private static void forgetConscryptTrustManager() {
        try {
            Field field = Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException | LinkageError e) {
            // no Conscrypt: the JDK's own TLS reads the trust store on each use
        }
    }

    private static boolean robolectricPresent() {
        try {
            Class.forName("org.robolectric.RuntimeEnvironment", false, StandInServer.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static void startServers(Map<String, Object> state) throws Exception {
        final SSLContext tls = serverTls();
        // the address the hosts file gives the outside hosts (127.0.0.1 in stubs/hosts)
        final InetAddress address = InetAddress.getByName(bindAddress());
        final HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        final HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(workers);
        https.setExecutor(workers);
        http.createContext("/", new Dispatcher("http"));
        https.createContext("/", new Dispatcher("https"));
        // The servers' dispatcher threads inherit daemon status from the thread that starts them:
        // started from a daemon thread they do not keep the JVM alive after the tests.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        }, "stand-in server start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        state.put("clientTls", clientTls());
        state.put("http", http);
        state.put("https", https);
    }

    /**
     * Makes (or reuses, when its hosts are unchanged) target/standin/server.p12 with a self-signed
     * certificate for every host of stubs/hosts and 127.0.0.1, and truststore.p12 holding that
     * certificate; sets javax.net.ssl.trustStore to it unless a trust store is already set.
     */
    private static SSLContext serverTls() throws Exception {
        File dir = dir();
        File keyStore = new File(dir, "server.p12");
        File trustStore = new File(dir, "truststore.p12");
        File certificate = new File(dir, "server.cer");
        File sanFile = new File(dir, "san.txt");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hostsFileNames()) {
            san.append("dns:").append(host).append(',');
        }
        san.append("ip:").append(bindAddress());
        boolean current = keyStore.isFile() && trustStore.isFile() && sanFile.isFile()
                && new String(Files.readAllBytes(sanFile.toPath()), StandardCharsets.UTF_8).equals(san.toString());
        if (!current) {
            keyStore.delete();
            trustStore.delete();
            certificate.delete();
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                    "-ext", "EKU=serverAuth", "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(),
                    "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-rfc", "-file", certificate.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", certificate.getPath(),
                    "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
            Files.write(sanFile.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        // The JDK's own providers, named: Robolectric may have put Conscrypt first.
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        initJdkTls(context);
        return context;
    }

    /** A client SSLContext (of the first provider, as the app's would be) trusting only truststore.p12. */
    private static SSLContext clientTls() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(dir(), "truststore.p12"))) {
            trusted.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        return context;
    }

    /**
     * SunJSSE lists its named groups once per JVM, on its first engine or socket, through
     * AlgorithmParameters "EC" of the first provider. Robolectric puts Conscrypt first, which
     * rejects some of those groups, and SunJSSE then fails for the rest of the JVM (this server and
     * HttpsURLConnection alike). So the first engine is made here with Conscrypt moved aside.
     */
    private static void initJdkTls(SSLContext context) {
        Provider first = Security.getProviders()[0];
        boolean moved = !first.getName().equals("SUN");
        if (moved) {
            Security.removeProvider(first.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (moved) {
                Security.insertProviderAt(first, 1);
            }
        }
    }

    /** The host names of the hosts file (-Djdk.net.hosts.file, by default stubs/hosts). */
    static List<String> hostsFileNames() throws IOException {
        return new ArrayList<>(hostsFile().keySet());
    }

    /** The address of the first name in the hosts file other than localhost. */
    static String bindAddress() throws IOException {
        for (Map.Entry<String, String> entry : hostsFile().entrySet()) {
            if (!entry.getKey().equals("localhost")) {
                return entry.getValue();
            }
        }
        return "127.0.0.1";
    }

    /** Each name of the hosts file, in file order, with its address. */
    private static Map<String, String> hostsFile() throws IOException {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        Map<String, String> names = new LinkedHashMap<>();
        for (String line : Files.readAllLines(hosts.toPath(), StandardCharsets.UTF_8)) {
            int hash = line.indexOf('#');
            String[] fields = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                names.putIfAbsent(fields[i].toLowerCase(), fields[0]);
            }
        }
        return names;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String arg : args) {
            command.add(arg);
        }
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        process.getInputStream().transferTo(output);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output.toString(StandardCharsets.UTF_8));
        }
    }

    /** Logs each request, then hands it to its failure or route; 404 when there is none. */
    private static final class Dispatcher implements HttpHandler {
        private final String scheme;

        Dispatcher(String scheme) {
            this.scheme = scheme;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String host = host(exchange);
                String path = path(exchange);
                requestLog().add(exchange.getRequestMethod() + " " + scheme + "://" + host + exchange.getRequestURI());
                HttpHandler handler = find(failures(), host, path);
                if (handler == null) {
                    handler = find(routes(), host, path);
                }
                if (handler == null) {
                    respond(exchange, 404, "text/plain; charset=utf-8",
                            ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    handler.handle(exchange);
                }
            } catch (Exception e) {
                // a handler that threw before answering gets a 500; after that the connection closes
                if (exchange.getResponseCode() == -1) {
                    try {
                        respond(exchange, 500, "text/plain; charset=utf-8",
                                ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
                    } catch (IOException ignored) {
                        // the client is gone
                    }
                }
            } finally {
                exchange.close();
            }
        }
    }
}
