/*
 * Sends a GET for update information to the given URL through HockeyKit.startRequest; the success
 * listener receives the response body as a string, and the error listener receives any failure.
 */
package pt.inm.inmhockeykit.android.communication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.request.StringRequest;

import java.util.HashMap;

import pt.inm.inmhockeykit.android.HockeyKit;

public class WebRequests {

    public static void checkForUpdate(String resourceUrl, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Hockey/Android");
        // Asks the server to close the connection once the response is sent.
        headers.put("connection", "close");

        StringRequest getUpdateInfo = new StringRequest(Request.Method.GET, resourceUrl, successListener, errorListener);
        getUpdateInfo.setHeaders(headers);

        HockeyKit.startRequest(getUpdateInfo);
    }
}
