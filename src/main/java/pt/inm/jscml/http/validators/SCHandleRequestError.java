/*
 * Sends failed responses, lost connectivity and timeouts to one place, executeRequestError, which
 * calls onRequestError on the screen if it is an ExecuteRequestScreen. Checksum errors go nowhere.
 * One shared instance comes from getInstance.
 */
package pt.inm.jscml.http.validators;

import android.app.Activity;

import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCHandleRequestError implements RequestManager.HandleRequestError
{
    private static SCHandleRequestError instance;

    public static RequestManager.HandleRequestError getInstance()
    {
        if (instance == null)
        {
            instance = new SCHandleRequestError();
        }
        return instance;
    }

    @Override
    public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest request)
    {
        executeRequestError(activity, request);
    }

    @Override
    public void onInternetConnectionError(Activity activity, WebRequest request)
    {
        executeRequestError(activity, request);
    }

    /**
     * Does nothing, so checksum failures produce no screen callback.
     */
    @Override
    public void onChecksumError(Activity activity, WebRequest request)
    {
    }

    @Override
    public void onRequestTimeout(Activity activity, WebRequest request)
    {
        executeRequestError(activity, request);
    }

    /**
     * Protected so subclasses can change how an error reaches the screen; an activity of any other
     * type, including null, gets no call.
     */
    protected void executeRequestError(Activity activity, WebRequest request)
    {
        if (activity instanceof ExecuteRequestScreen)
        {
            ((ExecuteRequestScreen) activity).onRequestError(request);
        }
    }
}
