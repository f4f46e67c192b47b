/*
 * Shared base for the request builder classes. It holds the endpoint, the language code, an
 * optional authentication token and one header map per instance, and its helpers append
 * URL-encoded query arguments to a StringBuilder url. The constructor fills the User-Agent and
 * Authorization headers, and the two header methods near the end put more entries into the same
 * map, so requests built afterwards by that instance send them as well. The token stays null until
 * setAuthenticationToken stores one, and isAuthenticated reports only whether it is non-null.
 */
package pt.inm.jscml.http;

import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.helpers.CommonHelper;
import pt.inm.jscml.utils.DLog;

public abstract class WebRequests {
	public static final String USER_AGENT = "User-Agent";
    public static final String AUTHORIZATION = "Authorization";
	public static final String MDW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String VERSION_CODE = "applicationVersion";
    private static final String LANGUAGE_CODE = "languageCode";
    private static final String TOKEN = "authenticationToken";
    private static final String CLIENT_APPLICATION = "clientApplication";
    /**
     * Evaluated once, when the class loads, from the is_tablet boolean resource, so the
     * application instance must already exist by then; phones and tablets send different
     * clientApplication values.
     */
    private static final String CLIENT_APPLICATION_VALUE = SCApplication.getInstance().getResources().getBoolean(R.bool.is_tablet) ? "Android.Tablet" : "Android.SmartPhone";

    /**
     * These are static and shared by every subclass: an empty EXTENSION leaves paths unchanged,
     * and 1 is the method code the body-carrying requests pass to RequestManager.buildRequest.
     */
    protected static boolean FIXTURES_ENABLED = false;
    protected static String EXTENSION = "";
    protected static int FIXTURES_SUPPORTED_POST_METHOD = 1;

    protected String _endPoint;
    private String _token;
    private String _tag;
    protected String _languageCode;
    /**
     * One map per instance, handed to every request that instance builds; a later put for the same
     * header name replaces the earlier value.
     */
    protected final Map<String, String> _headers = new HashMap<String, String>();
    /**
     * Uses the device's default time zone, unlike the UTC formatter in
     * addMULESOFTPrizeValidationToken, and feeds the Date overload of addArg.
     */
    protected SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(MDW_DATE_FORMAT);

    public WebRequests(String endPoint, String languageCode) {
        _endPoint = endPoint;
        _languageCode = languageCode;
        // doGetTag is abstract and runs before any subclass constructor body, so an implementation
        // can rely only on static data; the shown ones return a static TAG.
        _tag = doGetTag();
        // Each part is URL-encoded before the parts are joined with '|', e.g. maker "Maker", model
        // "Model X" and release "10" give "Maker|Model+X|10".
        String userAgent = encodeUTF8(android.os.Build.MANUFACTURER) + "|" + encodeUTF8(android.os.Build.MODEL) + "|" + encodeUTF8(android.os.Build.VERSION.RELEASE);
        DLog.d(_tag, "User-Agent in use: " + userAgent);
        _headers.put(USER_AGENT, userAgent);
        // Authorization carries the api_key string resource; the user token is not a header and
        // travels as a query argument instead.
        _headers.put(AUTHORIZATION, SCApplication.getInstance().getString(R.string.api_key));
    }

    protected abstract String doGetTag();

    //==============================================================================================
    //  addCommonArgs()
    //==============================================================================================
	protected StringBuilder addCommonArgs(StringBuilder url) {
        // Uses '?' when the url has no query yet and '&' otherwise, so the helpers can be called
        // in any order; e.g. a bare path becomes "path?applicationVersion=...".
        url.append(url.indexOf("?") >= 0 ? "&" : "?");
        url.append(VERSION_CODE);
        url.append("=");
        // The version name is appended as returned, without encodeUTF8, while the two values after
        // it are encoded.
        url.append(CommonHelper.getApplicationVersionName());
        
        url.append("&");
        url.append(LANGUAGE_CODE);
        url.append("=");
        url.append(encodeUTF8(_languageCode));
        
        url.append("&");
        url.append(CLIENT_APPLICATION);
        url.append("=");
        url.append(encodeUTF8(CLIENT_APPLICATION_VALUE));

        return url;
	}
	
    //==============================================================================================
    //  addArg()
    //==============================================================================================
	protected StringBuilder addArg(StringBuilder url, String name, String value) {
		// do not add args that do not have values
		if (value == null) {
	        return url;
		}
		
        // Uses the same separator rule as addCommonArgs; only the value is encoded, and the name
        // is appended as given.
        url.append(url.indexOf("?") >= 0 ? "&" : "?");
        url.append(name);
        url.append("=");
        // For example, the value "a b&c" is appended as "a+b%26c".
        url.append(encodeUTF8(value));
        
        return url;
	}
	
    //==============================================================================================
    //  addArg()
    //==============================================================================================
	protected StringBuilder addArg(StringBuilder url, String name, Date date) {
		// do not add args that do not have values
		if (date == null) {
	        return url;
		}
		
        // The date is formatted with DATE_FORMATTER and then encoded, so the colons of the time
        // part arrive as "%3A".
        return addArg(url, name, DATE_FORMATTER.format(date));
	}

    //==============================================================================================
    //  addArg()
    //==============================================================================================
	protected StringBuilder addArg(StringBuilder url, String name, BetChannel betChannel) {
        // do not add args that do not have values
        if (betChannel == null) {
            return url;
        }
		// The query value is whatever BetChannel.toString returns.
		return addArg(url, name, betChannel.toString());
	}

    //==============================================================================================
    //  addArg()
    //==============================================================================================
	protected StringBuilder addArg(StringBuilder url, String name, Boolean boolValue) {
        // do not add args that do not have values
        if (boolValue == null) {
            return url;
        }
		// Booleans are sent as the text "true" or "false".
		return addArg(url, name, boolValue.toString());
	}

	protected String encodeUTF8(String value) {
		try {
			// URLEncoder uses form encoding, so spaces become '+' rather than "%20".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			Log.e(_tag, "encodeUTF8() error enconding to UTF-8: " + uee.getMessage());
		}
		
		// Reached only if UTF-8 is reported as unsupported; after logging, the value is then
		// replaced by an empty string.
		return ""; 
	}

    //==============================================================================================
    //  addAuthTokenArg()
    //==============================================================================================
    protected StringBuilder addAuthTokenArg(StringBuilder url){
        // Goes through the String overload of addArg, so a null token adds nothing and the request
        // is sent without authenticationToken.
        addArg(url, TOKEN, _token);
        return url;
    }

    //==============================================================================================
    //  setAuthenticationToken()
    //==============================================================================================
    protected void setAuthenticationToken(String token) {
        _token = token;
    }

    //==============================================================================================
    //  isAuthenticated()
    //==============================================================================================
    public boolean isAuthenticated() {
        // Reports only whether a token has been stored; nothing here checks the token with the
        // server.
        return _token != null;
    }

    //==============================================================================================
    //  addMULESOFTToken()
    //==============================================================================================
    protected void addMULESOFTToken() {
        // Both values come from string resources and stay in the shared map, so every later
        // request of this instance carries them.
        _headers.put("X-Client-Id", SCApplication.getInstance().getString(R.string.MULESOFT_CLIENT_ID_TOKEN));
        _headers.put("X-Client-Secret", SCApplication.getInstance().getString(R.string.MULESOFT_CLIENT_SECRET_TOKEN));
    }

    //==============================================================================================
    //  addMULESOFTPrizeValidationToken(): adds a request id and a timestamp header
    //==============================================================================================
    protected void addMULESOFTPrizeValidationToken() {
        // The request id is generated once per call and stays fixed until this method runs again.
        // X-Timestamp is the UTC time followed by a literal "-00:00".
        SimpleDateFormat utcFormatter = new SimpleDateFormat(MDW_DATE_FORMAT);
        // Without this line the formatter would use the device's default zone, as DATE_FORMATTER
        // does.
        utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = utcFormatter.format(new Date());
        _headers.put("X-Origin-Request-Id", UUID.randomUUID().toString());
        // Uses put, so repeated calls replace both headers rather than adding new entries.
        _headers.put("X-Timestamp", now +"-00:00");
    }
}
