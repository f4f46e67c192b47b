/*
 * Third builder stage, made by RequestBuilderT.withRequestEntity, which pairs a request entity
 * object with its class. It can start the request directly, passing the entity and its class to
 * RequestManager.executeRequest. It can also add a response validator through
 * withResponseValidator, which returns a RequestBuilderTKS.
 */
package pt.inm.webrequests;

import org.json.JSONObject;

import pt.inm.webrequests.RequestManager.ResponseValidator;
import pt.inm.webrequests.components.Creator;

public class RequestBuilderTS<T, S> implements IRequestBuilder 
{	
	private RequestBuilderT<T> _requestBuilderT;
	private S _requestEntity;
	/**
	 * Class of the request entity. It and _requestEntity are read back by RequestBuilderTKS
	 * through the package-private getters.
	 */
	private Class<S> _klass;

	RequestBuilderT<T> getRequestBuilderT()
	{
		return _requestBuilderT;
	}
	
	S getRequestEntity()
	{
		return _requestEntity;
	}
	
	Class<S> getRequestEntityClass()
	{
		return _klass;
	}
	
	RequestBuilderTS(RequestBuilderT<T> requestBuilderT, S requestEntity, Class<S> klass)
	{
		_requestBuilderT = requestBuilderT;
		_klass = klass;
		_requestEntity = requestEntity;
	}
	
	public <K> RequestBuilderTKS<T, K, S> withResponseValidator(ResponseValidator<K> responseValidator)
	{
		return new RequestBuilderTKS<T, K, S>(this, responseValidator);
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
		// The base settings come from the RequestBuilder reached through the T stage, and only the
		// validator slot is left null here.
		RequestBuilder requestBuilder = _requestBuilderT.getRequestBuilder();

		return RequestManager.executeRequest(requestBuilder.getWebRequest(), requestBuilder.getMethodType(), _requestBuilderT.getResponseEntityClass(), requestBuilder.getActivity(), requestBuilder.getUrl(), requestBuilder.getRequestParams(), requestBuilder.getRetryPolicy(), _klass, _requestEntity, requestBuilder.getHandleRequestCallbacks(), _requestBuilderT.getListener(), null, requestBuilder.getHandleRequestError(), requestBuilder.getHandleChecksum(), requestBuilder.getContentType(), requestBuilder.getHeaders(), responseEntityClass, creator);
	}

}
