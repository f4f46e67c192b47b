/*
 * A web request with one extra flag, read by SCHandleRequestCallbacks, that decides whether the
 * request counts toward the shared loading indicator; the two-argument constructor sets it to
 * true.
 */
package pt.inm.jscml.http.validators;

import pt.inm.webrequests.WebRequest;

public class SCWebRequest extends WebRequest
{
    private boolean _showLoader;

    public SCWebRequest(String url, int requestType)
    {
        super(url, requestType);
        _showLoader = true;
    }

    public SCWebRequest(String url, int requestType, boolean showLoader)
    {
        super(url, requestType);
        _showLoader = showLoader;
    }

    public boolean showLoader()
    {
        return _showLoader;
    }
}
