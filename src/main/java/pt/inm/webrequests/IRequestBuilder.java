/*
 * Shared by every builder stage to start a request, optionally naming a response class and
 * creator.
 */
package pt.inm.webrequests;

import pt.inm.webrequests.components.Creator;

public interface IRequestBuilder
{
	public WebRequest startRequest();
	public <T> WebRequest startRequest(Class<T> responseEntityClass);
	public <T> WebRequest startRequest(Class<T> responseEntityClass, Creator<T> creator);
}
