package pt.inm.webrequests;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.inm.webrequests.components.Creator;
import pt.inm.webrequests.components.HttpDeleteWithBodySupport;
import pt.inm.webrequests.components.NoSSLv3SocketFactory;
import pt.inm.webrequests.errors.ChecksumError;
import pt.inm.webrequests.requests.CustomRequest;
import pt.inm.webrequests.requests.RequestUTF8;
import pt.inm.jscml.utils.DLog;

/**
 * Class responsible for the request creation.
 * 
 */
public final class RequestManager {
	
	/**
	 * Callbacks are resolved per request, falling back to the one given to init when a request
	 * passes null.
	 */
	public static interface HandleRequestError {
		public void onRequestError(Activity activity, ResponseError responseError, WebRequest request);
		public void onInternetConnectionError(Activity activity, WebRequest request);
		public void onRequestTimeout(Activity activity, WebRequest request);
		public void onChecksumError(Activity activity, WebRequest request);
	}
	
	public static interface HandleChecksum {
		public Pair<String, String> generateChecksum(byte[] responseData, Map<String, String> params);
		public boolean validateChecksum(byte[] responseData, Map<String, String> headers);
	}
	
	/**
	 * onRequestSuccess is the only required callback. The others default to no-ops, and
	 * onRequestTimeout returns false so the global timeout handler still runs.
	 */
	public static abstract class RequestListener<T> {
		public abstract void onRequestSuccess(T object);
		public void onRequestFail(WebRequest request) {}
		public boolean onRequestTimeout(WebRequest request) { return false;}
		public void onRequestHeaderInvalid(Object headerEntity) {};
		public void onRequestHeaderInvalid(Object headerEntity, T objectEntity) {};
	}
	
	public static interface HandleRequestCallbacks {
		public void onRequestStart(Activity activity, WebRequest request);
		public void onRequestFinish(Activity activity, WebRequest request);
	}
	
	public static interface ResponseValidator<T> {
		Class<T> getHeaderClass();
		JSONObject getHeaderFromResponse(JSONObject data);
		JSONObject getBodyFromResponse(JSONObject data);
		boolean headerIsValid(Activity activity, T headerEntity, WebRequest request);
	}
	
	/**
	 * Defines a Response Error object.<br>
	 * The Response Error is the Error that came from a web request if there is one.
	 * 
	 * 
	 */
	public static class ResponseError {
		
		/**
		 * -1 means no HTTP status was available: a body that could not be serialized, a missing
		 * validator or an error without a network response.
		 */
		private	int 	_responseCode	= -1;
		private	byte[]	_responseData;
		
		public ResponseError(int responseCode) {
			_responseCode = responseCode;
		}
		
		/**
		 * responseData is the raw error body and may be null when the server sent none.
		 */
		public ResponseError(int responseCode, byte[] responseData) {
			_responseCode = responseCode;
			_responseData = responseData;
		}
		
		public int getResponseCode() {
			return _responseCode;
		}
		
		public byte[] getResponseBody() {
			return _responseData;
		}
		
	}
	
	private static final String TAG = RequestManager.class.getSimpleName();
	
	/**
	 * Default RequestQueue.
	 * Needs to be initialized by calling one of the init methods.
	 */
	private static RequestQueue REQUESTS_QUEUE;
	private static HandleRequestError DEFAULT_HANDLE_REQUEST_ERROR;
	private static HandleRequestCallbacks DEFAULT_HANDLE_REQUEST_CALLBACKS;
	private static HandleChecksum DEFAULT_HANDLE_CHECKSUM;
	private static RetryPolicy DEFAULT_RETRY_POLICY;
	private static ResponseValidator<?> DEFAULT_HEADER_VALIDATION;
	
	/**
	 * The Gson entity responsible for the deserialization/serialization.<br>
	 * Defines the default format of the dates that come in a web requests and skips fields whose Expose annotation disables serialization or deserialization.
	 */
	private static final Gson GSON = new GsonBuilder()
		.addSerializationExclusionStrategy(new ExclusionStrategy()
		{	
			@Override
			public boolean shouldSkipField(FieldAttributes f)
			{	
			    final Expose expose = f.getAnnotation(Expose.class);
			    return expose != null && !expose.serialize();
			}
			
		    @Override
		    public boolean shouldSkipClass(Class<?> clazz)
		    {
		    	return false;
		    }
		})
		.addDeserializationExclusionStrategy(new ExclusionStrategy()
		{	
			@Override
			public boolean shouldSkipField(FieldAttributes f)
			{	
			    final Expose expose = f.getAnnotation(Expose.class);
			    return expose != null && !expose.deserialize();
			}
			
		    @Override
		    public boolean shouldSkipClass(Class<?> clazz)
		    {
		    	return false;
		    }
		})
		.setDateFormat(RequestManager.DEFAULT_DATE_FORMAT)
		.create()
	;
	
	/**
	 * The default date format that the web service returns the dates.<br>
	 * E.g ( 2014-02-24T17:51:45 = 24th February 2014 5:51PM )
	 */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * Initializes the RequestManager.<br>
	 * The application using this service needs to call this function before creating any request.<br>
	 * Should be done, at the start of the application (ex: Splash Screen).
	 * 
	 * @param requestQueue The request queue responsible of the request's execution.
	 * @param requestValidator The default validator of the response header.
	 * @param onErrorCallback The default callback to be called if a request reports any problem.
	 * @param onRequestStartCallback The default callback to be called on any request start and finish.
	 * @param onChecksumCalculated The default checksum handler.
	 * @param retryPolicy The default retry policy for all requests
	 * @param enableLogDebug If true, the system will show log information on the LogCat.
	 */
	public static <T> void init(	RequestQueue					requestQueue,
									ResponseValidator<T>			requestValidator,
									HandleRequestError		onErrorCallback,
									HandleRequestCallbacks	onRequestStartCallback,
									HandleChecksum			onChecksumCalculated,
									RetryPolicy 					retryPolicy,
									boolean 						enableLogDebug ) 
	{
		// Callers must run one of the init methods before executeRequest. REQUESTS_QUEUE is
		// dereferenced there with no null check, and later calls overwrite every default.
		DLog.setDebugEnabled( enableLogDebug );
		
		DEFAULT_HEADER_VALIDATION = requestValidator;
		REQUESTS_QUEUE			  = requestQueue;
		DEFAULT_HANDLE_REQUEST_ERROR     	  	= onErrorCallback;
		DEFAULT_HANDLE_REQUEST_CALLBACKS 		= onRequestStartCallback;
		DEFAULT_HANDLE_CHECKSUM			      	= onChecksumCalculated;
		DEFAULT_RETRY_POLICY					= retryPolicy;
	}
	
	/**
	 * Initializes the RequestManager with a new Volley request queue.
	 * @see RequestManager#init(RequestQueue, ResponseValidator, HandleRequestError, HandleRequestCallbacks, HandleChecksum, RetryPolicy, boolean)
	 */
	public static <T> void init(	ResponseValidator<T>			requestValidator,
									HandleRequestError		onErrorCallback,
									HandleRequestCallbacks	onRequestStartCallback,
									HandleChecksum			onChecksumCalculated,
									RetryPolicy retryPolicy,
									Context context, 
									boolean enableDebug )
	{
		init( Volley.newRequestQueue( context ), requestValidator, onErrorCallback, onRequestStartCallback, onChecksumCalculated, retryPolicy, enableDebug );
	}

	/**
	 * Initializes the RequestManager without a checksum handler.<br>
	 * The key store is not used.
	 */
	public static <T> void init(	ResponseValidator<T>			requestValidator,
									HandleRequestError		onErrorCallback,
									HandleRequestCallbacks	onRequestStartCallback,
									RetryPolicy retryPolicy,
									Context context, 
									boolean enableDebug,
									KeyStore keyStore) {
		
		// keyStore is accepted but not passed on, and the checksum handler is null, so only a
		// per-request handler enables checksums.
		init( requestValidator, onErrorCallback, onRequestStartCallback, null, retryPolicy, context, enableDebug );
	}
	
	/**
	 * Changes the default retry policy used for all requests.
	 * @param policy the new policy.
	 */
	public static void changeDefaultRetryPolicy(RetryPolicy policy) {
		DEFAULT_RETRY_POLICY = policy;
	}

	
	//FOR INTERNAL USE ONLY
	static <T,K,S,R> WebRequest executeRequest(
				WebRequest					request,
				int 						method,
				Class<T> 					klass,
				Activity 					activity,
				String 						url,
				Map<String, String> 		headers,
				RetryPolicy 				retryPolicy,
				Class<S> 					bodyClz,
				S 							body,
				HandleRequestCallbacks		onRequestStartCallback,
				RequestListener<T>			listener,
				ResponseValidator<K>		requestValidator,
				HandleRequestError		errorCallback,
				HandleChecksum				handleChecksum,
				String 						responseContentType, 
				Map<String, String> 		params,
				Class<R> 					headerClz,
				Creator<R> 					creator
	) {
		
		// Error callback
		final HandleRequestError reqError 	= (errorCallback==null) ?
				DEFAULT_HANDLE_REQUEST_ERROR
				: errorCallback;
		
		// Request start callback
		final HandleRequestCallbacks reqCallbacks 		= (onRequestStartCallback == null) ?
				DEFAULT_HANDLE_REQUEST_CALLBACKS
				: onRequestStartCallback;
		
		// Checksum callback
		final HandleChecksum onChecksumCalculated	=  ( handleChecksum == null ) ?
				DEFAULT_HANDLE_CHECKSUM
				: handleChecksum;
		
		Request req;
		
		// Boxed so it can be compared with the int Method constants; both comparisons unbox.
		Integer reqMethod = method;
		
		//Create Volley request based on the method.
		VolleyListener<R, K, T>			responseListener		= new VolleyListener<R, K, T>	(activity, url, requestValidator, reqCallbacks, reqError, listener, klass);
		VolleyErrorListener<T>			errorListener			= new VolleyErrorListener<T>	(activity, reqCallbacks, reqError, url, listener, klass);

		if ( reqMethod == Request.Method.GET )
		{
			//If it's a get, take the cache and delete all information on it.
			Cache cache = REQUESTS_QUEUE.getCache();
			if ( cache != null ) {
				cache.invalidate( url, true );
				cache.remove( url );
				cache.flush();
			}
			
			req	 = new RequestUTF8<R>(Request.Method.GET, url, null, responseListener, errorListener, onChecksumCalculated, params, headerClz, creator);

		} else {
			JSONObject bodyJSONObject = null;
			
			if ( body == null ) {
				// Without a body, the caller's headers and responseContentType are passed through
				// CustomRequest.
				req = new CustomRequest<R>(method, url, headers, responseListener, onChecksumCalculated, errorListener, params, headerClz, creator, responseContentType);
			} else {
				try {
					// The body is serialized with bodyClz so the declared type decides which
					// fields are written. The JSON string is then reparsed into a JSONObject for
					// Volley.
					String stringObj 	= GSON.toJson(body, bodyClz);
					bodyJSONObject 		= new JSONObject(stringObj);
				} catch (JSONException e) {
					DLog.e(TAG, "Exception creating JSONObject: " + e.getMessage() );
					
					// A failed serialization reports code -1 to the error handler. onRequestStart
					// and onRequestFinish are not called, and the request is never queued.
					if(reqError != null)
						reqError.onRequestError(activity, new ResponseError(-1), request); 
					else
						DLog.e(TAG, "HandleRequestError is null!");
				}
				
				DLog.d(TAG, "jsonObject = " + bodyJSONObject );
				
				//If there is a problem with the JSON return null.
				if ( bodyJSONObject == null ) {
					return null;
				}
				
				req	 = new RequestUTF8<R>(reqMethod, url, bodyJSONObject, responseListener, errorListener, onChecksumCalculated, params, headerClz, creator);
				
				// Method 3 with a body bypasses the Volley queue. It returns null with no retry
				// policy, no tracking in WebRequestsManager and no onRequestStart.
				if ( reqMethod == 3 ) {
					// The unqueued Volley request is attached only so the listeners can read it.
					request.setRequest(req);
					responseListener.setWebRequest(request);
					errorListener.setWebRequest(request);
					
					HttpDeleteWithBodySupport.executeDeleteWithBody(activity, url, bodyJSONObject, responseListener, errorListener, params, headerClz);
					
					return null;
				}
			}
		}
		
		// Set Retry policy
		// If null, will use the defined default.
		RetryPolicy policy = (retryPolicy == null) ? DEFAULT_RETRY_POLICY : retryPolicy;
		// A null policy at both levels leaves the request's own default retry policy in place.
		if ( policy != null ) {
			req.setRetryPolicy( policy );
		}
		
		// Both listeners read request.getRequest().isCanceled(), so the Volley request must be
		// attached and the WebRequest handed to them before the request is queued.
		request.setRequest(req);
		
		//Add the request to the map in order to cancel it later if needed.
		responseListener.setWebRequest(request);
		errorListener.setWebRequest(request);
		
		REQUESTS_QUEUE.add( req );
		WebRequestsManager.getInstance().addRequest(request);
		// reqCallbacks is called unconditionally, so a request callback must exist either per
		// request or from init.
		reqCallbacks.onRequestStart(activity, request);
		
		return request;
	}
	
	public static RequestBuilder buildRequest(final Activity activity,final WebRequest request,final String url,final int method) {
		
		RequestBuilder rb = new RequestBuilder(activity, request, url, method); 
		
		return rb;
	}
	
	
	
	/**
	 * Parses the header and body in the background and validates the header with
	 * {@link ResponseValidator#headerIsValid(Activity, Object, WebRequest)} when done.
	 */
	private static class ParseToGsonAsyncTask<Header, Body> extends AsyncTask<Object, Object, Pair<Header, Body>> {

		private static final String TAG = ParseToGsonAsyncTask.class.getSimpleName();
		
		private Activity _activity;
		private WebRequest _webRequest;
		private RequestListener<Body> _requestListener;
		private HandleRequestCallbacks _reqCallbacks;
		private Class<Body> _bodyClass;
		private ResponseValidator<Header> _responseValidator;
		
		private JSONObject _header, _body;
		
		public ParseToGsonAsyncTask(Activity activity, WebRequest request, RequestListener<Body> listener, 
				ResponseValidator<Header> responseValidator, Class<Body> bodyClass, HandleRequestCallbacks reqCallbacks,
				JSONObject header, JSONObject body){
			
			_activity = activity;
			_webRequest = request;
			_responseValidator = responseValidator;
			_requestListener = listener;
			_bodyClass = bodyClass;
			_reqCallbacks = reqCallbacks;
			
			_header = header;
			_body = body;
		}
		
		@Override
		protected Pair<Header, Body> doInBackground(Object... params) {
			
			Header headerEntity = null;
			Body bodyEntity = null;
			
			long init = System.currentTimeMillis();
			
			try{
				// A missing header is parsed as "{}", giving an empty instance rather than null. A
				// parse failure is only logged and leaves the entity null for the validator to
				// judge.
				headerEntity = GSON.fromJson((_header == null) ? "{}" : _header.toString(), _responseValidator.getHeaderClass());
			}
			catch(Exception e){
				DLog.e(TAG, String.format("Exception parsing headerEntity: header from server = %s exception = %s", 
						(_header != null) ? _header.toString() : null,
						e.getMessage()));
			}
			
			try{
				// Same rule for the body: absent gives an empty instance and a parse failure gives
				// null.
				bodyEntity = GSON.fromJson((_body != null) ? _body.toString() : "{}", _bodyClass);
			}
			catch(Exception e){
				DLog.e(TAG, String.format("Exception parsing bodyEntity: body from server = %s exception = %s",
						(_body != null) ? _body.toString() : null,
						e.getMessage()));
			}
			
			// Requires a non-null WebRequest with an attached Volley request.
			DLog.d(TAG, String.format("url = %s Entities Parse Time = %d ms", _webRequest.getRequest().getUrl(), (int)(System.currentTimeMillis() - init)));
			
			return new Pair<Header, Body>(headerEntity, bodyEntity);
		}
		
		@Override
		protected void onPostExecute(android.util.Pair<Header, Body> result) {
			super.onPostExecute(result);
			
			final Header headerEntity = result.first;
			final Body bodyEntity = result.second;
			
			DLog.e(TAG, "ParseToGsonAsyncTask onPostExecute() bodyEntity = " + bodyEntity + " headerEntity = " + headerEntity);
			
			if ( _webRequest != null && _webRequest.getRequest().isCanceled()) {
				DLog.e(TAG, "ParseToGsonAsyncTask onPostExecute() request is cancelled ignore it");
				return;
			}
			
			// On an invalid header, onRequestFail runs first, then both onRequestHeaderInvalid
			// overloads, with and without the body.
			if(_responseValidator.headerIsValid(_activity, headerEntity, _webRequest))
				_requestListener.onRequestSuccess(bodyEntity);
			else{
				_requestListener.onRequestFail(_webRequest);
				_requestListener.onRequestHeaderInvalid(headerEntity);
				_requestListener.onRequestHeaderInvalid(headerEntity, bodyEntity);
			}
			
			// The request is untracked and finished only after the listener has been notified, on
			// both outcomes.
			WebRequestsManager.getInstance().removeRequest(_webRequest);
			_reqCallbacks.onRequestFinish(_activity, _webRequest);
		}
	}
	
	/**
	 * The Listener that is called by volley when a request finishes successfully
	 * 
	 * 
	 */
	private static class VolleyListener<R, K, T> implements Response.Listener<R> {
		
		//Request data
		private WebRequest						webRequest;
		private Activity							activity;
		private String								url;
		private ResponseValidator<K>		responseValidator;
		private HandleRequestCallbacks		reqCallbacks;
		private HandleRequestError			reqError;
		private RequestListener<T>				listener;
		private Class<T>							klass;
		
		public VolleyListener(Activity activity, String url, ResponseValidator<K> requestValidator,
				HandleRequestCallbacks reqCallbacks, HandleRequestError reqError, RequestListener<T> listener,
				Class<T> klass) {
			
			this.activity = activity;
			this.url = url;
			this.responseValidator = requestValidator;
			this.reqCallbacks = reqCallbacks;
			this.reqError = reqError;
			this.listener = listener;
			this.klass = klass;
		}

		/**
		 * Sets the inner webrequest for internal use.<br>
		 * The web request is used to cancel the request by id or by Activity.
		 */
		public void setWebRequest(WebRequest request){
			this.webRequest = request;
		}
		
		@Override
		public void onResponse(R response) {
			
			DLog.d(TAG, String.format("onResponse() Url = %s \n Response = %s", url, response.toString()));
			
			// Unchecked cast: the default validator's header type is assumed to match K.
			ResponseValidator<K> validator = (responseValidator == null) ? (ResponseValidator<K>) DEFAULT_HEADER_VALIDATION : responseValidator;
			
			//Request was a JSONObject
			if (response instanceof JSONObject){
				
				JSONObject jsonObject	= (JSONObject) response;

				//Header and body can only be parsed with a validator.
				if (validator != null ) {
					JSONObject headerJSon = validator.getHeaderFromResponse(jsonObject);
					JSONObject bodyJSon = validator.getBodyFromResponse(jsonObject);
					
					//====
					//ASYNC PARSE AND HEADER VALIDATION
					
					new ParseToGsonAsyncTask<K, T>(activity, webRequest, listener, validator, klass, reqCallbacks, 
							headerJSon, bodyJSon).execute();
					
					return;
				} else {
					//Without a validator the request is reported as failed.
					DLog.e(TAG, "ResponseValidator is null!");
					if(webRequest != null && webRequest.getRequest().isCanceled()){
						//If the request state is CANCELED, do not notify the requester
						//Only happens when the request was cancel by an Activity or by the Request manager
						DLog.e(TAG, "onResponse - request is cancelled ignore it");
						return;
					}else{
						listener.onRequestFail(webRequest);
						// reqError is used without a null check here, so a missing validator also
						// requires an error handler.
						reqError.onRequestError(activity, new ResponseError(-1), webRequest); // Send null error request
														
						WebRequestsManager.getInstance().removeRequest(webRequest);
						reqCallbacks.onRequestFinish(activity, webRequest);
					}
				}

				
			//If it is a Json array, parse it directly into the listener's class
			} else if (response instanceof JSONArray) {
				if(webRequest != null && webRequest.getRequest().isCanceled()){
					//If the request state is CANCELED, do not notify the requester
					//Only happens when the request was cancel by an Activity or by the Request manager
					DLog.e(TAG, "onResponse - request is cancelled ignore it");
					return;
				}else{
					// A JSON array is deserialized directly into klass with no header validation.
					T responseEntity = GSON.fromJson( (response == null) ? "[]" : response.toString(), klass);
					
					listener.onRequestSuccess(responseEntity);
														
					WebRequestsManager.getInstance().removeRequest(webRequest);
					reqCallbacks.onRequestFinish(activity, webRequest);
				}
				
				//If the request was suppose to be something else.
			} else if ( klass.isInstance(response) ) {
				
				if(webRequest != null && webRequest.getRequest().isCanceled()){
					//If the request state is CANCELED, do not notify the requester
					//Only happens when the request was cancel by an Activity or by the Request manager
					DLog.e(TAG, "onResponse - request is cancelled ignore it");
					return;
				}else{
					listener.onRequestSuccess((T) response);
														
					WebRequestsManager.getInstance().removeRequest(webRequest);
					reqCallbacks.onRequestFinish(activity, webRequest);
				}
			} 
			//The response is not in a know format.
			else
			{
				if(webRequest != null && webRequest.getRequest().isCanceled()){
					//If the request state is CANCELED, do not notify the requester
					//Only happens when the request was cancel by an Activity or by the Request manager
					DLog.e(TAG, "onResponse - request is cancelled ignore it");
					return;
				}else{
					// Unrecognized response types still count as success, delivered as null.
					listener.onRequestSuccess(null);
														
					WebRequestsManager.getInstance().removeRequest(webRequest);
					reqCallbacks.onRequestFinish(activity, webRequest);
				}
			}
			
		}
	}
	
	/**
	 * Error listener for the volley library requests.<br>
	 * Executed when a request fails.
	 * 
	 * 
	 */
	private static class VolleyErrorListener<T> implements Response.ErrorListener {
		
		//Request data
		private WebRequest 						request;
		private Activity 							activity;
		private HandleRequestCallbacks 	reqCallbacks;
		private HandleRequestError 		reqError;
		private String 								url;
		private RequestListener<T> 				listener;
		private Class<T> 							klass;
		
		public VolleyErrorListener(Activity activity, HandleRequestCallbacks reqCallbacks, HandleRequestError reqError, 
				String url, RequestListener<T> listener, Class<T> klass){
			
			this.activity = activity;
			this.reqCallbacks = reqCallbacks;
			this.reqError = reqError;
			this.url = url;
			this.listener = listener;
			this.klass = klass;
		}
		
		/**
		 * Sets the inner webrequest for internal use.<br>
		 * The web request is used to cancel the request by id or by Activity.
		 */
		public void setWebRequest(WebRequest request){
			this.request = request;
		}
		
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			
			DLog.e(TAG, String.format("onErrorResponse Url = %s Error Message = %s", url, volleyError.getMessage()));
			
			// A cancelled request is dropped silently: no listener call, no removal and no
			// onRequestFinish.
			if(request != null && request.getRequest().isCanceled()){
				//If the request state is CANCELED, do not notify the requester
				//Only happens when the request was cancel by an Activity or by the Request manager
				DLog.e(TAG, "onErrorResponse() request is cancelled - ignore it");
				return;
			}else{
			
				// The error is stored before onRequestFail so the listener can read it through
				// getRequestError.
				request.setRequestError(volleyError);
				// The listener always hears of the failure before the more specific handler on
				// reqError.
				listener.onRequestFail(request);
				
				if(reqError != null){
					
					//There was a timeout.
					if ( volleyError instanceof TimeoutError) {
						
						//If the request did not handle the timeout.
						if(!listener.onRequestTimeout(request))
							reqError.onRequestTimeout(activity, request);
						
					//There is no internet connection.
					}else if ( volleyError instanceof NoConnectionError) {
						reqError.onInternetConnectionError(activity, request);
						
					} 
					else if(volleyError instanceof ChecksumError){
						reqError.onChecksumError(activity, request);
					} 
					else{
						// Any other error carries the HTTP status and body when a network response
						// exists, otherwise -1.
						if ( volleyError.networkResponse != null ) {
							
							byte[] data = volleyError.networkResponse.data;        		            	
			            	reqError.onRequestError(activity, new ResponseError(volleyError.networkResponse.statusCode, data), request);
			            	
						} else {
							reqError.onRequestError(activity, new ResponseError(-1), request); // Send null error request
						}
					}
				} else{
					DLog.e(TAG, "HandleRequestError is null!");
				}
				
				// Removal and onRequestFinish run even when no error handler is set.
				WebRequestsManager.getInstance().removeRequest(request);
				reqCallbacks.onRequestFinish(activity, request);
			}
			
		}
	}
	
	/**
	 * Method called to configure in runtime the secured trustkeystore used to perform https requests.
	 * @param keyStore Keystore containing the certificate to authenticate the https request.
	 */
	public static boolean configureSecuredTrustAnchors(final KeyStore keyStore) {

		if (keyStore == null) {
			DLog.e(TAG, "Unable to initialize the secured trust anchor.");
			DLog.i(TAG, "Default trust anchor in use.");
			return false;
		}

		// The certificates in keyStore become the only trust anchors for the new context.
		final String DEFAULT_TRUST_MANAGER_ALGORITHM = TrustManagerFactory.getDefaultAlgorithm();
		try {

			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(DEFAULT_TRUST_MANAGER_ALGORITHM);
			trustManagerFactory.init(keyStore);

			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagerFactory.getTrustManagers(), null);

			// These calls replace process-wide defaults for every later HttpsURLConnection and
			// every SSLContext.getDefault user, not just requests made here. Sockets are wrapped
			// in NoSSLv3SocketFactory.
			HttpsURLConnection.setDefaultSSLSocketFactory( new NoSSLv3SocketFactory(context.getSocketFactory()));
			HttpsURLConnection.setDefaultHostnameVerifier( SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SSLContext.setDefault(context);

			DLog.i(TAG, "Secured trust anchor successfully initialized");
			return true;

		} catch (NoSuchAlgorithmException e) {
			// On any failure the previous defaults stay untouched, because nothing is installed
			// until the context is fully initialized.
			DLog.e(TAG, "Error initializing SSL Context - No Such Algorithm" + e.getMessage());
		} catch (KeyStoreException e) {
			DLog.e(TAG, "Error initializing SSL Context - KeyStore Exception" + e.getMessage());
		} catch (KeyManagementException e) {
			DLog.e(TAG, "Error initializing SSL Context - Key Management Exception" + e.getMessage());
		}

		DLog.e(TAG, "Unable to initialize the secured trust anchor.");
		DLog.i(TAG, "Default trust anchor in use.");
		return false;
	}
	
	/**
	 * Configures the given trust managers as the default ones used to perform https requests.
	 * @param trustManagers the trust managers to use
	 * @return true if the trust managers were configured
	 */
	public static boolean configureCustomTrustManagers(final TrustManager[] trustManagers){
		
		// Same process-wide replacement as configureSecuredTrustAnchors, but with caller-built
		// trust managers. A null array leaves the defaults and returns false.
		if (trustManagers == null) {
			DLog.e(TAG, "Unable to initialize the custom trust managers.");
			DLog.i(TAG, "Default trust managers in use.");
			return false;
		}

		try {

			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagers, null);

			HttpsURLConnection.setDefaultSSLSocketFactory( new NoSSLv3SocketFactory(context.getSocketFactory()));
			HttpsURLConnection.setDefaultHostnameVerifier( SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			SSLContext.setDefault(context);

			DLog.i(TAG, "Secured trust anchor successfully initialized");
			return true;

		} catch (NoSuchAlgorithmException e) {
			DLog.e(TAG, "Error initializing SSL Context - No Such Algorithm" + e.getMessage());
		} catch (KeyManagementException e) {
			DLog.e(TAG, "Error initializing SSL Context - Key Management Exception" + e.getMessage());
		}

		DLog.e(TAG, "Unable to initialize the secured trust anchor.");
		DLog.i(TAG, "Default trust anchor in use.");
		return false;
	}
}
