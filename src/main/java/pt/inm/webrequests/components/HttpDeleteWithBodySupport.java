/*
 * Sends an HTTP DELETE that carries a JSON body through Apache HttpClient, outside Volley's queue,
 * and reports the outcome to Volley-style listeners. Setup errors call the error listener at once
 * on the caller's thread. The request itself runs on a new worker thread. Its result or failure is
 * always passed back through the activity's runOnUiThread, so listeners run on the UI thread.
 */
package pt.inm.webrequests.components;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import pt.inm.jscml.utils.DLog;

public final class HttpDeleteWithBodySupport
{
	private static final String TAG = HttpDeleteWithBodySupport.class.getSimpleName();

	public static < R > void executeDeleteWithBody( final Activity activity,
	                                                final String urlStr,
	                                                final JSONObject bodyContent,
	                                                final Response.Listener< R > volleyListener,
	                                                final Response.ErrorListener volleyErrorListener,
	                                                final Map< String, String > headers,
	                                                final Class< R > klass )
	{
		DLog.d( TAG, "executeDeleteWithBody url = " + urlStr + " body = " + bodyContent );

		final URL url;
		try
		{
			// A malformed URL reports status -1 straight away, and no thread is started.
			url = new URL( urlStr );
		}
		catch ( MalformedURLException e )
		{
			DLog.e( TAG, "url malformed: " + urlStr );
			/*
			 * @todo Create custom error for volley to deal with this.
			 */
			volleyErrorListener.onErrorResponse( new VolleyError(
				new NetworkResponse( -1, null, null, false ) ) );
			return;
		}

		final HttpClient httpClient = new DefaultHttpClient();
		final HttpDeleteWithBody httpDelete = new HttpDeleteWithBody( urlStr );

		// A URL with no explicit port gives -1 from getPort, and HttpHost takes -1 to mean the
		// scheme's default port.
		final HttpHost httpHost = new HttpHost( url.getHost(),
		                                        url.getPort(),
		                                        url.getProtocol() );

		// Set before the caller's headers, so a Content-Type entry in headers replaces it. Both
		// headers and bodyContent must be non-null; otherwise the loop or toString throws before
		// anything is sent.
		httpDelete.setHeader( "Content-Type", "application/json" );

		for ( Map.Entry< String, String > header : headers.entrySet() )
		{
			httpDelete.setHeader( header.getKey(),
			                      header.getValue() );
		}

		try
		{
			// The body is the JSON object's string form, encoded as UTF-8.
			httpDelete.setEntity( new StringEntity( bodyContent.toString(), "UTF-8" ) );
		}
		catch ( Exception e )
		{
			volleyErrorListener.onErrorResponse( new VolleyError(
				new NetworkResponse( -1, null, null, false ) ) );
			return;
		}

		// Each call starts its own thread because execute blocks until the server answers.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					final HttpResponse response = httpClient.execute( httpHost, httpDelete );
					// The entity is read on this worker thread, before the result is handed to
					// the UI thread.
					String bodyRead = null;
					try
					{
						HttpEntity responseHttpEntity = response.getEntity();
						if ( responseHttpEntity != null )
						{
							bodyRead = EntityUtils.toString( responseHttpEntity );
						}
					}
					catch ( Exception e )
					{
						DLog.e( TAG, "failed to read response body" );
					}
					final String urlResp = bodyRead;
					activity.runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							StatusLine statusLine = response.getStatusLine();
							int statusCode = statusLine.getStatusCode();

							// Only a 2xx status with a readable body reaches the Creator. For
							// example, a 204 with no entity or a 404 reaches the error listener
							// carrying that status. A Creator failure is also reported with the
							// real status.
							if ( urlResp != null && statusCode >= 200 && statusCode < 300 )
							{
								try
								{
									R resp = CreatorFactory.getCreator( klass ).create( urlResp );
									volleyListener.onResponse( resp );
								}
								catch ( Exception e )
								{
									volleyErrorListener.onErrorResponse( new VolleyError(
										new NetworkResponse(
											statusLine.getStatusCode(), null, null, false ) ) );
								}
							}
							else
							{
								volleyErrorListener.onErrorResponse( new VolleyError(
									new NetworkResponse(
										statusLine.getStatusCode(), null, null, false ) ) );
							}
						}
					} );
				}
				catch ( Exception e )
				{
					// Failures of execute reach the error listener on the UI thread, with
					// status -1.
					activity.runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							volleyErrorListener.onErrorResponse( new VolleyError(
								new NetworkResponse( -1, null, null, false ) ) );
						}
					} );
				}
			}
		}.start();
	}
}
