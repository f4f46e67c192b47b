package pt.inm.webrequests.components;

import org.json.JSONException;

/**
 * Turns the text of a response body into the object handed to the volley listener.
 */
public interface Creator< R >
{
	public R create( String response ) throws JSONException;
}
