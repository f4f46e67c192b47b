package pt.inm.jscml.results;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.R;

/** Reads the replacement server's answers directly, for the values a test compares the screens with. */
final class ServerData {

    private ServerData() {
    }

    /** The data object of a REST GET (path and query after the endpoint). */
    static JsonObject get(String pathAndQuery) {
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.endpoint);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
            connection.setRequestProperty("Authorization", RuntimeEnvironment.getApplication().getString(R.string.api_key));
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest drawn contest that the prize check lists for a game (Euromillions, Totoloto, Annuity, Sm, Som). */
    static JsonObject lastExtraction(String game) {
        return get("howmuchiwon/getLastExtractions" + game).getAsJsonArray("extractions").get(0).getAsJsonObject();
    }

    static JsonObject results(String game, String contestId) {
        return get("contestResults/get" + game + "Results?contestId=" + contestId);
    }
}
