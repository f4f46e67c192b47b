/*
 * Queues web requests under an integer tag, optionally requiring a session, and retries them by
 * tag.
 */
package pt.inm.jscml.interfaces;

import pt.inm.webrequests.WebRequest;

public interface IExecuteRequest
{
    public void addRequest(WebRequest request, int tag);
    public void addRequest(WebRequest request, int tag, boolean shouldHaveSession);
    public void onRequestRetry(int tag);
}
