/*
 * A Volley JsonRequest whose body is the string form of a JSON object. Its response parsing
 * matches CustomRequest: an optional checksum check on the raw bytes, then UTF-8 decoding, then a
 * Creator supplied or resolved by class. Headers may gain a checksum computed over the outgoing
 * body. JsonRequest holds the listener and delivers the parsed value.
 */
package pt.inm.webrequests.requests;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.request.JsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.components.Creator;
import pt.inm.webrequests.components.CreatorFactory;
import pt.inm.webrequests.errors.ChecksumError;
import pt.inm.webrequests.exceptions.NoCreatorInstanceException;
import pt.inm.jscml.utils.DLog;

public class RequestUTF8< R > extends JsonRequest< R >
{
	private static final String TAG          = RequestUTF8.class.getSimpleName();
	private static final String UTF_8_ENCODING = "UTF-8";

	private Map< String, String > _headers;
	private Class< R > _klass;
	private Creator< R > _creator;
	private RequestManager.HandleChecksum _handleChecksum;

	public RequestUTF8( int method,
	                    String url,
	                    JSONObject jsonRequest,
	                    Response.Listener< R > listener,
	                    Response.ErrorListener errorListener,
	                    RequestManager.HandleChecksum handleChecksum,
	                    Map< String, String > headers,
	                    Class< R > klass,
	                    Creator< R > creator )
	{
		// A null JSON object gives a null request body; otherwise its toString output is the body.
		super( method, url, jsonRequest ==  null ? null : jsonRequest.toString(),
		       listener, errorListener );

		_headers = headers;
		_klass = klass;
		_creator = creator;
		_handleChecksum = handleChecksum;
	}

	@Override
	protected Response< R > parseNetworkResponse( NetworkResponse response )
	{
		try
		{
			// Validation runs before decoding, so a mismatch returns ChecksumError without
			// touching the Creator.
			if ( _handleChecksum != null )
			{
				if ( !_handleChecksum.validateChecksum( response.data, response.headers ) )
				{
					return Response.error( new ChecksumError() );
				}
			}

			String strResponse = new String( response.data, "UTF-8" );
			if ( _creator == null )
			{
				// The resolved Creator is stored, so the factory is asked at most once while it
				// keeps returning non-null.
				_creator = CreatorFactory.getCreator( _klass );
			}
			if ( _creator == null )
			{
				/*
				 * No creator instance available we can't return anything then
				 */
				return Response.error( new ParseError( new NoCreatorInstanceException() ) );
			}
			R result = _creator.create( strResponse );
			// Volley's HttpHeaderParser builds the cache entry from the response headers.
			return Response.success( result,
			                         HttpHeaderParser.parseCacheHeaders( response ) );
		}
		catch ( UnsupportedEncodingException e )
		{
			return Response.error( new ParseError( e ) );
		}
		catch ( JSONException e )
		{
			return Response.error( new ParseError( e ) );
		}
	}

	@Override
	public Map< String, String > getHeaders() throws AuthFailureError
	{
		if ( _headers == null )
		{
			_headers = new HashMap< String, String >();
		}

		if ( _handleChecksum != null )
		{
			// getBody returns the body JsonRequest built from the JSON string, so the checksum
			// covers exactly what is sent.
			Pair< String, String > pair = _handleChecksum.generateChecksum( getBody(), _headers );
			if ( pair != null )
			{
				_headers.put( pair.first, pair.second );
			}
		}

		DLog.d( TAG, String.format( "url = %s request Headers: %s", getUrl(), getHeadersAsString() ) );

		return _headers;
	}

	@Override
	public byte[] getBody()
	{
		// Only adds logging around the body JsonRequest produces.
		byte[] body = super.getBody();
		DLog.d( TAG, String.format( "url = %s request Body: %s", getUrl(), body != null ? new String(body) : "null" ) );
		return body;
	}

	private String getHeadersAsString()
	{
		String result = "";

		for ( Map.Entry< String, String > header : _headers.entrySet() )
		{
			// Each header becomes a key=value line; with no headers the log shows an empty string.
			result += String.format( "%s=%s\n", header.getKey(), header.getValue() );
		}

		return result;

	}
}
