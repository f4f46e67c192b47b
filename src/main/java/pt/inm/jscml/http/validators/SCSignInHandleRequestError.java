/*
 * A subclass of the shared error handler whose override only calls the parent, so errors reach an
 * ExecuteRequestScreen the same way.
 */
package pt.inm.jscml.http.validators;

import android.app.Activity;

import pt.inm.webrequests.WebRequest;

public class SCSignInHandleRequestError extends SCHandleRequestError
{
    @Override
    protected void executeRequestError(Activity activity, WebRequest request)
    {
        super.executeRequestError(activity, request);
    }
}
