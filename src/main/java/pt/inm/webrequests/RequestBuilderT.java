/*
 * Second builder stage, created by RequestBuilder.withRequestListener, which adds a listener and
 * its response entity class on top of the base builder it wraps. It can start the request itself,
 * or move on through withRequestEntity to RequestBuilderTS to attach a request entity object.
 */
package pt.inm.webrequests;

import org.json.JSONObject;

import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.components.Creator;

public class RequestBuilderT<T> implements IRequestBuilder 
{	
	private RequestBuilder _requestBuilder;
	private RequestListener<T> _listener;
	/**
	 * The listener's entity type, passed as the third executeRequest argument. It is separate from
	 * the responseEntityClass given at start time.
	 */
	private Class<T> _klass;
	
	RequestBuilder getRequestBuilder()
	{
		return _requestBuilder;
	}
	
	Class<T> getResponseEntityClass()
	{
		return _klass;
	}
	
	RequestListener<T> getListener()
	{
		return _listener;
	}
	
	RequestBuilderT(RequestBuilder requestBuilder, RequestListener<T> listener, Class<T> klass)
	{
		_requestBuilder = requestBuilder;
		_klass = klass;
		_listener = listener;
	}
	
	public <S> RequestBuilderTS<T, S> withRequestEntity(S requestEntity, Class<S> klass)
	{
		return new RequestBuilderTS<T, S>(this, requestEntity, klass);
	}
	
	@Override
	public WebRequest startRequest()
	{
		return startRequest(JSONObject.class);
	}
	
	@Override
	public <R> WebRequest startRequest(Class<R> responseEntityClass)
	{
		return startRequest(responseEntityClass, null);
	}
	
	@Override
	public <R> WebRequest startRequest(Class<R> responseEntityClass, Creator<R> creator)
	{
		// All base settings are read from the wrapped builder at this moment, and the request
		// entity and validator slots stay null.
		return RequestManager.executeRequest(_requestBuilder.getWebRequest(), _requestBuilder.getMethodType(), _klass, _requestBuilder.getActivity(), _requestBuilder.getUrl(), _requestBuilder.getRequestParams(), _requestBuilder.getRetryPolicy(), null, null, _requestBuilder.getHandleRequestCallbacks(), _listener, null, _requestBuilder.getHandleRequestError(), _requestBuilder.getHandleChecksum(), _requestBuilder.getContentType(), _requestBuilder.getHeaders(), responseEntityClass, creator);
	}
}
