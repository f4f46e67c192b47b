package pt.inm.jscml.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pt.inm.jscml.TestSupport;

/** Asks the replacement server directly, as another client would, to see what the app's calls left behind. */
final class ServerProbe {

    private ServerProbe() {
    }

    /** The envelope the server answers to a call; body null makes it a GET. */
    static JsonObject call(String pathAndQuery, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + TestSupport.PORT + "/rest/" + pathAndQuery);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestProperty("Authorization", "jscml-stub-api-key");
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String errorCode(JsonObject envelope) {
        JsonObject header = envelope.getAsJsonObject("header");
        return header.has("errorCode") ? header.get("errorCode").getAsString() : null;
    }
}
