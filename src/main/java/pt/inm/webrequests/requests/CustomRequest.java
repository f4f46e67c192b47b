/*
 * A Volley request that sends its params map as the body, with an optional content type. It can
 * add a checksum header to outgoing requests and validate the checksum of responses. The UTF-8
 * response text is turned into R by a Creator, which is either supplied or looked up from
 * CreatorFactory by class. The parsed value reaches the listener through deliverResponse.
 */
package pt.inm.webrequests.requests;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.components.Creator;
import pt.inm.webrequests.components.CreatorFactory;
import pt.inm.webrequests.errors.ChecksumError;
import pt.inm.webrequests.exceptions.NoCreatorInstanceException;
import pt.inm.jscml.utils.DLog;

public class CustomRequest< R > extends Request< R >
{
	private static final String TAG          = CustomRequest.class.getSimpleName();
	private static final String UTF_8_ENCODING = "UTF-8";

	private Response.Listener< R > _listener;

	private Map< String, String > _params;
	private Map< String, String > _headers;
	private Class< R > _klass;
	/**
	 * When null, the Creator is looked up by _klass on the first parse and kept for later parses.
	 */
	private Creator< R > _creator;
	private String _contentType;
	/**
	 * When null, no checksum header is added and responses are not validated.
	 */
	private RequestManager.HandleChecksum _handleChecksum;

	public CustomRequest( int method,
	                      String url,
	                      Map< String, String > params,
	                      Response.Listener< R > listener,
	                      RequestManager.HandleChecksum handleChecksum,
	                      Response.ErrorListener errorListener,
	                      Map< String, String > headers,
	                      Class< R > klass,
	                      Creator< R > creator,
	                      String contentType )
	{
		super( method, url, errorListener );

		_listener = listener;
		_params = params;
		_headers = headers;
		_klass = klass;
		_creator = creator;
		_contentType = contentType;
		_handleChecksum = handleChecksum;
	}

	@Override
	protected Map< String, String > getParams() throws AuthFailureError
	{
		// Volley's base getBody encodes this map as the request body.
		return _params;
	}

	@Override
	public String getBodyContentType()
	{
		String defaultContentType = super.getBodyContentType();

		DLog.d( TAG, "BodyContentType = " +
			   ( _contentType == null ? defaultContentType : _contentType ) );

		// A null _contentType falls back to Volley's default body content type.
		return _contentType != null ? _contentType : defaultContentType;
	}

	@Override
	protected Response< R > parseNetworkResponse( NetworkResponse response )
	{
		try
		{
			// The checksum is checked on the raw bytes and response headers before any decoding. A
			// failing response yields ChecksumError, and the Creator never runs.
			if ( _handleChecksum != null )
			{
				if ( !_handleChecksum.validateChecksum( response.data, response.headers ) )
				{
					return Response.error( new ChecksumError() );
				}
			}

			String strResponse = new String( response.data, UTF_8_ENCODING );
			if ( _creator == null )
			{
				_creator = CreatorFactory.getCreator( _klass );
			}
			// If the factory also has no Creator, the result is a ParseError wrapping
			// NoCreatorInstanceException instead of a thrown exception.
			if ( _creator == null )
			{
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
	public byte[] getBody() throws AuthFailureError
	{
		byte[] body = super.getBody();
		DLog.d( TAG, String.format( "url = %s request Body: %s", getUrl(),
		                            body != null ? new String( body ) : "null" ) );
		return body;
	}

	@Override
	public Map< String, String > getHeaders() throws AuthFailureError
	{
		// The caller's map is stored by reference, so the checksum header is written into it. A
		// fresh map is made only when none was given.
		if ( _headers == null )
		{
			_headers = new HashMap< String, String >();
		}

		if ( _handleChecksum != null )
		{
			// The checksum covers the same bytes getBody returns plus the headers so far. Each
			// call recomputes it, and put replaces any earlier value under the returned key.
			Pair< String, String > checksumPair = _handleChecksum.generateChecksum( getBody(),
			                                                                        _headers );

			if ( checksumPair != null )
			{
				_headers.put( checksumPair.first, checksumPair.second );
			}
		}

		DLog.d( TAG, String.format( "url = %s request Headers: %s", getUrl(),
		                            getHeadersAsString() ) );

		return _headers;
	}

	@Override
	protected void deliverResponse( R response )
	{
		_listener.onResponse( response );
	}

	private String getHeadersAsString()
	{
		String result = "";

		// Produces one key=value line per header; an empty map gives an empty string.
		for ( Map.Entry< String, String > header : _headers.entrySet() )
		{
			result += String.format( "%s=%s\n", header.getKey(), header.getValue() );
		}

		return result;
	}
}
