package pt.inm.webrequests.errors;

import com.android.volley.error.VolleyError;

/**
 * The response did not pass HandleChecksum.validateChecksum. RequestManager hands it to
 * HandleRequestError.onChecksumError.
 */
public class ChecksumError extends VolleyError
{
	private static final long serialVersionUID = 1L;

	public ChecksumError()
	{
		super();
	}
}
