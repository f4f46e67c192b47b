/*
 * Keeps a record of the web requests a fragment starts so they can be cancelled when its view is
 * torn down. addRequest hands each request to the host screen when that screen is an
 * ExecuteRequestScreen, and stores it under its request id. onDestroyView calls
 * removeAllRunningRequests, which cancels each stored request, reports it to the shared callback
 * handler and empties the record. The map is created in onCreate, so requests can only be added
 * after onCreate has run.
 */
package pt.inm.jscml.screens.fragments;

import android.os.Bundle;
import android.util.SparseArray;

import pt.inm.jscml.http.validators.SCHandleRequestCallbacks;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.webrequests.WebRequest;

public abstract class ExecuteRequestFragment extends BaseFragment implements IExecuteRequest{
	/**
	 * Keyed by request id; a later request under an id that is already present is not stored.
	 */
	private SparseArray<WebRequest> _requestsRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_requestsRunning = new SparseArray<WebRequest>();
	}
	
	@Override
	public void onDestroyView() {
		removeAllRunningRequests();
		super.onDestroyView();
	}

	protected void removeAllRunningRequests() {
		for (int i=0; i<_requestsRunning.size(); i++){
			int key = _requestsRunning.keyAt(i);
			WebRequest request = _requestsRunning.get(key);
			request.getRequest().cancel();
			SCHandleRequestCallbacks.getInstance().onRequestCancel(_screen, request);
		}
		_requestsRunning.clear();
	}

	@Override
	public void addRequest(WebRequest request, int requestID){
		if(_screen instanceof ExecuteRequestScreen){
			((ExecuteRequestScreen)_screen).addRequest(request, requestID);
		}
		/* Keep track of the request so it can be cancelled when the view is destroyed. */
		if(_requestsRunning.get(requestID) == null)
			_requestsRunning.put(requestID, request);
	}

	@Override
	public void addRequest(WebRequest request, int requestID, boolean addInBackGroundAlso){
		if(_screen instanceof ExecuteRequestScreen){
			((ExecuteRequestScreen)_screen).addRequest(request, requestID, addInBackGroundAlso);
		}
		/* Keep track of the request so it can be cancelled when the view is destroyed. */
		if(_requestsRunning.get(requestID) == null)
			_requestsRunning.put(requestID, request);
	}


}
