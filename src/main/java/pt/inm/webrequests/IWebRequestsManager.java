/*
 * Counts, queries and cancels running web requests, either all of them or those under one tag.
 */
package pt.inm.webrequests;

public interface IWebRequestsManager
{
	public int getNumberOfRunningWebRequests();
	
	public int getNumberOfRunningWebRequests(String tag);
	
	public boolean webRequestIsRunning(String tag, int id);
	
	public boolean cancel(String tag, int id);

	public int cancelAll();
	
	public int cancelAll(String tag);
}
