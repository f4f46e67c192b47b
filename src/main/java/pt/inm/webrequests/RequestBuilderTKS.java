/*
 * Last builder stage, which adds a response validator to a RequestBuilderTS chain. At start it
 * walks back through the TS and T stages to the base RequestBuilder. It then passes every value
 * collected along the chain, including the validator, to RequestManager.executeRequest.
 */
package pt.inm.webrequests;

import org.json.JSONObject;

import pt.inm.webrequests.RequestManager.ResponseValidator;
import pt.inm.webrequests.components.Creator;
import pt.inm.webrequests.components.CreatorFactory;

public class RequestBuilderTKS<T, K, S> implements IRequestBuilder 
{
	private RequestBuilderTS<T, S> _requestBuilderTS;
	private ResponseValidator<K> _responseValidator;
	
	public RequestBuilderTKS(RequestBuilderTS<T, S> requestBuilderTS, ResponseValidator<K> responseValidator)
	{
		_requestBuilderTS = requestBuilderTS;
		_responseValidator = responseValidator;
	}
	
	@Override
	public WebRequest startRequest()
	{
		// Unlike the other stages, this no-argument start passes an explicit JSONObject creator
		// from CreatorFactory instead of null.
		return startRequest(JSONObject.class, CreatorFactory.getCreator(JSONObject.class));
	}
	
	@Override
	public <R> WebRequest startRequest(Class<R> responseEntityClass)
	{
		return startRequest(responseEntityClass, null);
	}
	
	@Override
	public <R> WebRequest startRequest(Class<R> responseEntityClass, Creator<R> creator)
	{
		// It walks back two levels because the listener and its class live on the T stage, while
		// the base settings live on the RequestBuilder.
		RequestBuilderT<T> requestBuilderT = _requestBuilderTS.getRequestBuilderT();
		RequestBuilder requestBuilder = requestBuilderT.getRequestBuilder();

		return RequestManager.executeRequest(requestBuilder.getWebRequest(), requestBuilder.getMethodType(), requestBuilderT.getResponseEntityClass(), requestBuilder.getActivity(), requestBuilder.getUrl(), requestBuilder.getRequestParams(), requestBuilder.getRetryPolicy(), _requestBuilderTS.getRequestEntityClass(), _requestBuilderTS.getRequestEntity(), requestBuilder.getHandleRequestCallbacks(), requestBuilderT.getListener(), _responseValidator, requestBuilder.getHandleRequestError(), requestBuilder.getHandleChecksum(), requestBuilder.getContentType(), requestBuilder.getHeaders(), responseEntityClass, creator);
	}

}
