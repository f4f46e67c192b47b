// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement backend. Listens on 127.0.0.1 (port: system property stubserver.port, default 8089) and serves
 * three bases: /rest/ (R.string.endpoint), /mule/ (R.string.MULESOFT_ENDPOINT) and / (R.string.non_rest_endpoint).
 * State is read from the file named by the system property stubserver.data (default stubs/server/data.json) on
 * every start and kept in memory.
 */
public final class StubServer {

    static final String REST = "rest";
    static final String MULE = "mule";
    static final String ROOT = "";

    /** A request handler: returns the data object (or a Reply), or throws Fail for a business error. */
    interface Handler {
        Object handle(Call call) throws Fail;
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static final Routes ROUTES = new Routes();

    static {
        AuthApi.register(ROUTES);
        DashboardApi.register(ROUTES);
        RegistrationApi.register(ROUTES);
        ProfileApi.register(ROUTES);
        BetsApi.register(ROUTES);
        DrawGamesApi.register(ROUTES);
        ResultsApi.register(ROUTES);
        NationalLotteryApi.register(ROUTES);
        InstantLotteryApi.register(ROUTES);
        TotobolaApi.register(ROUTES);
    }

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stubserver.port", 8089));
        System.out.println("stub server listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts a server with fresh state from the data file; a running one is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        store = Store.load(data, baseUrl);
        s.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool();
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Actual port (useful when started with port 0). */
    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String base;
            String path;
            if (rawPath.startsWith("/rest/")) {
                base = REST;
                path = rawPath.substring(6);
            } else if (rawPath.startsWith("/mule/")) {
                base = MULE;
                path = rawPath.substring(6);
            } else {
                base = ROOT;
                path = rawPath.substring(1);
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Store current = store;
            Call call = new Call(current, exchange.getRequestMethod(), base, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            Reply reply;
            synchronized (current) {
                reply = dispatch(current, call);
            }
            log(exchange, reply);
            send(exchange, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Reply r = Reply.error(new JsonObject(), "INTERNAL", "Erro interno: " + e);
            r.status = 500;
            send(exchange, r);
        } finally {
            exchange.close();
        }
    }

    private static Reply dispatch(Store current, Call call) {
        Handler handler = ROUTES.find(call);
        if (handler == null) {
            Reply r = Reply.error(new JsonObject(), "NOT_FOUND", "Servi\u00e7o desconhecido: " + call.method + " " + call.path);
            r.status = 404;
            return r;
        }
        // The app sends the api key (R.string.api_key) as the Authorization header of every REST and MuleSoft call.
        if (!call.base.equals(ROOT) && !current.apiKey.equals(call.header("Authorization"))) {
            Reply r = Reply.error(new JsonObject(), "UNAUTHORIZED", "Chave de acesso inv\u00e1lida.");
            r.status = 401;
            return r;
        }
        current.refresh();
        Store.AppVersions versions = current.appVersions;
        String version = call.base.equals(ROOT) ? null : call.arg("applicationVersion");
        if (version != null && versions.minimum != null && Store.AppVersions.compare(version, versions.minimum) < 0) {
            Reply r = Reply.error(new JsonObject(), "VERSION001", "Vers\u00e3o da aplica\u00e7\u00e3o sem suporte.");
            r.invalidVersion = true;
            r.packageUrl = current.baseUrl + versions.packageUrl;
            return r;
        }
        Reply r;
        try {
            Object result = handler.handle(call);
            if (result instanceof Reply) {
                r = (Reply) result;
            } else {
                r = new Reply();
                r.data = result == null ? new JsonObject() : result;
            }
        } catch (Fail f) {
            r = Reply.error(new JsonObject(), f.code, f.getMessage());
            r.data = new JsonObject();
            r.sessionValid = f.sessionValid;
            r.invalidArguments = f.invalidArguments;
        }
        if (version != null && versions.deprecated.contains(version)) {
            r.deprecated = true;
            r.deprecatedMessage = versions.deprecatedMessage;
        }
        if (version != null && r.succeeded && versions.latest != null
                && Store.AppVersions.compare(version, versions.latest) < 0) {
            r.packageUrl = current.baseUrl + versions.packageUrl;
        }
        return r;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply.raw != null) {
            bytes = reply.raw;
            type = reply.contentType;
        } else {
            JsonObject header = Json.obj(
                    "operationSucceeded", reply.succeeded,
                    "sessionValid", reply.sessionValid,
                    "invalidVersion", reply.invalidVersion,
                    "invalidArguments", reply.invalidArguments,
                    "deprecated", reply.deprecated,
                    "deprecatedMessage", reply.deprecatedMessage,
                    "packageUrl", reply.packageUrl,
                    "errorCode", reply.errorCode,
                    "errorMessage", reply.errorMessage,
                    "infoCode", reply.infoCode,
                    "infoMessage", reply.infoMessage);
            JsonElement data = Json.tree(reply.data);
            JsonObject envelope = Json.obj("header", header, "data", data);
            bytes = Json.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void log(HttpExchange exchange, Reply reply) {
        if (!Boolean.getBoolean("stubserver.quiet")) {
            System.out.println("[stubserver] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                    + " -> " + reply.status + (reply.errorCode != null ? " " + reply.errorCode : "")
                    + (reply.infoCode != null ? " " + reply.infoCode : ""));
        }
    }

    /** Routing table: exact paths, and patterns with {name} segments (MuleSoft ids, bar codes, documents). */
    static final class Routes {
        private final Map<String, Handler> exact = new HashMap<>();
        private final List<Object[]> patterns = new ArrayList<>();

        void get(String base, String path, Handler h) {
            add("GET", base, path, h);
        }

        void post(String base, String path, Handler h) {
            add("POST", base, path, h);
        }

        private void add(String method, String base, String path, Handler h) {
            if (path.contains("{")) {
                patterns.add(new Object[]{method, base, path.split("/"), h});
            } else {
                exact.put(method + " " + base + "/" + path, h);
            }
        }

        Handler find(Call call) {
            Handler h = exact.get(call.method + " " + call.base + "/" + call.path);
            if (h != null) {
                return h;
            }
            String[] segments = call.path.split("/");
            for (Object[] p : patterns) {
                String[] pattern = (String[]) p[2];
                if (!p[0].equals(call.method) || !p[1].equals(call.base) || pattern.length != segments.length) {
                    continue;
                }
                Map<String, String> values = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < pattern.length && ok; i++) {
                    if (pattern[i].startsWith("{")) {
                        values.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                    } else {
                        ok = pattern[i].equals(segments[i]);
                    }
                }
                if (ok) {
                    call.params.putAll(values);
                    return (Handler) p[3];
                }
            }
            return null;
        }
    }
}
