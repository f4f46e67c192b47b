/*
 * Collects the basic settings for one web request: the activity, the target WebRequest, the URL
 * and the method type, plus optional extras. Each with-method overwrites one field and returns the
 * same builder, so calls can be chained. withRequestListener moves on to a typed stage,
 * RequestBuilderT, which keeps a reference to this builder and reads its fields back through the
 * package-private getters when it starts. Starting from this builder passes the stored values to
 * RequestManager.executeRequest, with nulls in the request entity, listener and response validator
 * slots, since only the later stages supply those.
 */
package pt.inm.webrequests;

import android.app.Activity;

import com.android.volley.RetryPolicy;

import java.util.Map;

import org.json.JSONObject;

import pt.inm.webrequests.RequestManager.HandleChecksum;
import pt.inm.webrequests.RequestManager.HandleRequestCallbacks;
import pt.inm.webrequests.RequestManager.HandleRequestError;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.components.Creator;

public class RequestBuilder implements IRequestBuilder
{
	private int _methodType;
	private WebRequest _webRequest;
	private String _url;
	private Map<String, String> _requestParams;
	private RetryPolicy _retryPolicy;
	private HandleRequestError _handleRequestError;
	private String _contentType;
	private Activity _activity;
	private Map<String, String> _headers;
	private HandleRequestCallbacks _handleRequestCallbacks;
	private HandleChecksum _handleChecksum;
	
	/**
	 * The package-private getters let the later stages read these settings at start time, so any
	 * with-call made on this builder before starting is seen by them.
	 */
	String getContentType()
	{
		return _contentType;
	}
	
	Map<String, String> getHeaders()
	{
		return _headers;
	}
	
	Activity getActivity()
	{
		return _activity;
	}
	
	String getUrl()
	{
		return _url;
	}
	
	int getMethodType()
	{
		return _methodType;
	}
	
	HandleRequestError getHandleRequestError()
	{
		return _handleRequestError;
	}
	
	Map<String, String> getRequestParams()
	{
		return _requestParams;
	}
	
	HandleChecksum getHandleChecksum()
	{
		return _handleChecksum;
	}
	
	HandleRequestCallbacks getHandleRequestCallbacks()
	{
		return _handleRequestCallbacks;
	}
	
	RetryPolicy getRetryPolicy()
	{
		return _retryPolicy;
	}
	
	public RequestBuilder(Activity activity, WebRequest webRequest, String url, int methodType)
	{
		_activity = activity;
		_url = url;
		_methodType = methodType;
		_webRequest = webRequest;
	}
	
	public WebRequest getWebRequest()
	{
		return _webRequest;
	}
	
	public RequestBuilder withContentType(String contentType)
	{
		_contentType = contentType;
		return this;
	}
	
	public RequestBuilder withHeaders(Map<String, String> headers)
	{
		_headers = headers;
		return this;
	}
	
	public RequestBuilder withRetryPolicy(RetryPolicy retryPolicy)
	{
		_retryPolicy = retryPolicy;
		return this;
	}
	
	public RequestBuilder withHandleRequestError(HandleRequestError handleRequestError)
	{
		_handleRequestError = handleRequestError;
		return this;
	}
	
	public RequestBuilder withHandleRequestCallbacks(HandleRequestCallbacks handleRequestCallbacks)
	{
		_handleRequestCallbacks = handleRequestCallbacks;
		return this;
	}
	
	public RequestBuilder withHandleChecksum(HandleChecksum handleChecksum)
	{
		_handleChecksum = handleChecksum;
		return this;
	}
	
	/**
	 * The returned stage holds this builder itself rather than a copy of its values, so fields set
	 * here after this call still reach that stage's request.
	 */
	public <T> RequestBuilderT<T> withRequestListener(RequestListener<T> requestListener, Class<T> responseEntityClass)
	{
		return new RequestBuilderT<T>(this, requestListener, responseEntityClass);
	}
	
	public RequestBuilder withRequestParams(Map<String, String> requestParams)
	{
		_requestParams = requestParams;
		return this;
	}
	
	@Override
	public WebRequest startRequest()
	{
		// With no class given, the response is requested as a JSONObject and no creator is passed.
		return startRequest(JSONObject.class);
	}
	
	@Override
	public <T> WebRequest startRequest(Class<T> responseEntityClass)
	{
		return startRequest(responseEntityClass, null);
	}
	
	@Override
	public <T> WebRequest startRequest(Class<T> responseEntityClass, Creator<T> creator)
	{
		// The null after the method type sits in the slot where later stages pass the listener's
		// entity class. The nulls after the retry policy fill the request entity class and entity
		// slots. The nulls after the callbacks fill the listener and validator slots.
		return RequestManager.executeRequest(_webRequest, _methodType, null, _activity, _url, _requestParams, _retryPolicy, null, null, _handleRequestCallbacks, null, null, _handleRequestError, _handleChecksum, _contentType, _headers, responseEntityClass, creator);
	}
}
