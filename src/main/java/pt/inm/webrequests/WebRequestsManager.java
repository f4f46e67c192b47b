/*
 * Keeps one shared instance that records running WebRequest objects, grouped first by their
 * context string and then by their integer id. Package code calls addRequest when a request starts
 * and removeRequest when it stops. The cancel methods call cancel on each entry's Volley request
 * and drop the entry from the map. The count and lookup methods only read the nested maps.
 */
package pt.inm.webrequests;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pt.inm.jscml.utils.DLog;

public class WebRequestsManager implements IWebRequestsManager
{
	private static final String TAG = WebRequestsManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static WebRequestsManager instance = null;

	/**
	 * The outer key is each request's context and the inner key is its id. A context's inner map
	 * stays in place after its last request is removed, so it counts as zero in the totals.
	 */
	private HashMap< String/*context*/, HashMap< Integer/*id*/, WebRequest > > _webRequests;

	public static WebRequestsManager getInstance()
	{
		if ( instance == null )
		{
			instance = new WebRequestsManager();
		}
		return instance;
	}

	private WebRequestsManager()
	{
		_webRequests = new HashMap< String/*context*/, HashMap< Integer/*id*/, WebRequest > >();
	}

	/**
	 * Add a webRequest to running requests.
	 *
	 * @param webRequest request to be added.
	 */
	void addRequest( WebRequest webRequest )
	{
		DLog.d( TAG, "start running: " + webRequest );

		String context = webRequest.getContext();
		int id = webRequest.getId();

		// The first request seen for a context creates that context's inner map. A second request
		// with the same context and id replaces the first, so each pair holds at most one request.
		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );
		if ( webRequests == null )
		{
			webRequests = new HashMap< Integer, WebRequest >();
			_webRequests.put( context, webRequests );
		}

		webRequests.put( id, webRequest );
	}

	/**
	 * Remove webRequest from running requests
	 *
	 * @param webRequest to be removed.
	 * @return true if webRequest was removed, false otherwise.
	 */
	boolean removeRequest( WebRequest webRequest )
	{
		DLog.d( TAG, "stop running: " + webRequest );

		String context = webRequest.getContext();
		int id = webRequest.getId();

		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );

		// Returns false when the context was never added or the id is already gone, for example
		// after a cancel removed it.
		if ( webRequests != null && webRequests.remove( id ) != null )
		{
			return true;
		}

		return false;
	}

	/**
	 * @param webRequests requests to be canceled.
	 * @return the number of canceled requests.
	 */
	private int cancelAll( HashMap< Integer, WebRequest > webRequests )
	{
		int numberOfCancelledRequests = 0;

		Request request = null;
		Iterator< Map.Entry< Integer, WebRequest > > iter =
			webRequests.entrySet().iterator();

		// Entries are removed through the iterator so the map can shrink while it is walked.
		// Entries with a null Volley request, or one already canceled, stay in the map and are not
		// counted.
		while ( iter.hasNext() )
		{
			Map.Entry< Integer, WebRequest > pair =
				iter.next();
			WebRequest webRequest = pair.getValue();

			request = webRequest.getRequest();

			// @todo This can be an error, all requests should be associated
			// with a volley request.
			// Also there are requests that are cancelled but aren't removed
			if ( request != null && !request.isCanceled() )
			{
				request.cancel();
				iter.remove();
				++numberOfCancelledRequests;
			}
		}

		return numberOfCancelledRequests;
	}

	@Override
	public int cancelAll()
	{
		int numberOfCancelledRequests = 0;

		Set< Map.Entry< String, HashMap< Integer, WebRequest > > >
			pairs = _webRequests.entrySet();
		Iterator< Map.Entry< String, HashMap< Integer, WebRequest > > > iterator =
			pairs.iterator();

		while ( iterator.hasNext() )
		{
			Map.Entry< String, HashMap< Integer, WebRequest > > pair = iterator.next();
			HashMap< Integer, WebRequest > webRequestsIdMap = pair.getValue();

			// Sums over all contexts: two live requests under one context and one under another
			// return 3.
			numberOfCancelledRequests += cancelAll( webRequestsIdMap );
		}

		return numberOfCancelledRequests;
	}

	@Override
	public boolean cancel( String context, int requestId )
	{
		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );
		if ( webRequests == null )
		{
			return false;
		}
		// Finds the id by scanning the entries. If the id is found but its Volley request is null
		// or already canceled, the entry is kept and the result is false.
		Iterator< Map.Entry< Integer, WebRequest > > iter = webRequests.entrySet().iterator();
		while ( iter.hasNext() )
		{
			Map.Entry< Integer, WebRequest > pair = iter.next();

			WebRequest webRequest = pair.getValue();
			int id = pair.getKey();
			if ( id == requestId )
			{
				Request request = webRequest.getRequest();

				if ( request != null && !request.isCanceled() )
				{
					request.cancel();
					iter.remove();
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public int cancelAll( String context )
	{
		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );
		if ( webRequests == null )
		{
			return 0;
		}

		return cancelAll( webRequests );
	}

	@Override
	public int getNumberOfRunningWebRequests()
	{
		int numberOfRunningRequests = 0;

		Set< Map.Entry< String, HashMap< Integer, WebRequest > > > pairs = _webRequests.entrySet();
		Iterator< Map.Entry< String, HashMap< Integer, WebRequest > > > iterator = pairs.iterator();

		while ( iterator.hasNext() )
		{
			Map.Entry< String, HashMap< Integer, WebRequest > > pair = iterator.next();
			HashMap< Integer, WebRequest > webRequests = pair.getValue();
			// Counts every stored entry, whatever the state of its Volley request.
			numberOfRunningRequests += webRequests.size();
		}

		return numberOfRunningRequests;
	}

	@Override
	public int getNumberOfRunningWebRequests( String context )
	{
		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );
		if ( webRequests == null )
		{
			return 0;
		}

		return webRequests.size();
	}

	@Override
	public boolean webRequestIsRunning( String context, int requestId )
	{
		HashMap< Integer, WebRequest > webRequests = _webRequests.get( context );
		if ( webRequests == null )
		{
			return false;
		}
		// Only checks that the id is present in the context's map; the Volley request's canceled
		// flag is not consulted.
		Iterator< Map.Entry< Integer, WebRequest > > iter = webRequests.entrySet().iterator();
		while ( iter.hasNext() )
		{
			Map.Entry< Integer, WebRequest > pair = iter.next();

			int id = pair.getKey();
			if ( id == requestId )
			{
				return true;
			}
		}

		return false;
	}
}
