// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.Card;
import stubserver.Store.Session;
import stubserver.Store.User;

/** One request as a handler sees it: query args, path parameters, JSON body and the session of its token. */
final class Call {

    final Store store;
    final String method;
    /** "rest", "mule" or "" (non-REST root) */
    final String base;
    /** path after the base, without leading slash */
    final String path;
    final Headers headers;
    final byte[] raw;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> params = new HashMap<>();
    private JsonObject body;
    private Session session;
    private boolean sessionResolved;

    Call(Store store, String method, String base, String path, String rawQuery, Headers headers, byte[] raw) {
        this.store = store;
        this.method = method;
        this.base = base;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    String arg(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> args(String name) {
        List<String> values = query.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    int intArg(String name, int fallback) throws Fail {
        String v = arg(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw Fail.invalid("Par\u00e2metro inv\u00e1lido: " + name);
        }
    }

    boolean flag(String name) {
        return "true".equalsIgnoreCase(arg(name));
    }

    Date dateArg(String name) throws Fail {
        String v = arg(name);
        if (v == null) {
            return null;
        }
        Date d = Json.parseDate(v);
        if (d == null) {
            throw Fail.invalid("Data inv\u00e1lida: " + name);
        }
        return d;
    }

    /** A required query arg. */
    String need(String name) throws Fail {
        String v = arg(name);
        if (v == null || v.isEmpty()) {
            throw Fail.invalid("Falta o par\u00e2metro " + name + ".");
        }
        return v;
    }

    String param(String name) {
        return params.get(name);
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** The JSON body; an empty body (POST without entity) reads as {}. */
    JsonObject body() throws Fail {
        if (body == null) {
            try {
                body = Json.parseObject(new String(raw, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw Fail.invalid("O pedido n\u00e3o \u00e9 um objeto JSON v\u00e1lido.");
            }
        }
        return body;
    }

    /** The session named by the authenticationToken query arg, or null when absent or expired. */
    Session session() {
        if (!sessionResolved) {
            sessionResolved = true;
            String token = arg("authenticationToken");
            session = token == null ? null : Sessions.touch(store, token);
        }
        return session;
    }

    Session requireSession() throws Fail {
        Session s = session();
        if (s == null) {
            throw Fail.session();
        }
        return s;
    }

    User user() throws Fail {
        return store.user(requireSession().userName);
    }

    /** The player card the session works with. */
    Card card() throws Fail {
        return store.card(requireSession().cardId);
    }
}
