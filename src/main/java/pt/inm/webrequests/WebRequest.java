package pt.inm.webrequests;

import com.android.volley.Request;
import com.android.volley.error.VolleyError;

/**
 * Pairs a caller-chosen id and context string with the Volley request and its error, and is the
 * handle used for tracking and cancellation.
 */
public class WebRequest {
	
	private int					_id;
	private String 				_context;
	
	/**
	 * Null until RequestManager attaches it. The listeners call getRequest().isCanceled() without
	 * a null check.
	 */
	private Request 		_request;
	/**
	 * Set only by the error listener, and stays null after a successful response.
	 */
	private VolleyError		_requestError;
	
	public WebRequest(String context, int id){
		_context = context;
		_id = id;
	}

	/**
	 * Returns the id of the WebRequest.
	 * @return the id of the WebRequest
	 */
	public int getId(){
		return _id;
	}
	
	/**
	 * Return the context of the request.
	 * @return a string with the context
	 */
	public String getContext(){
		return _context;
	}
	
	/**
	 * Returns the volley request
	 */
	public Request getRequest(){
		return _request;
	}
	
	/**
	 * Sets the Volley request of the webrequest. Should only be used by the RequestManager
	 */
	public void setRequest(Request request){
		_request = request;
	}
	
	/**
	 * Set the request error of the webrequests.
	 */
	public void setRequestError(VolleyError requestError){
		_requestError = requestError;
	}
	
	/**
	 * Returns the error of the volley request IF request errors exists or null if it doesn't
	 */
	public VolleyError getRequestError(){
		return _requestError;
	}
	
	@Override
	public String toString() {
		return String.format("WebRequest: context = %s id = %d", _context, _id);
	}
}
