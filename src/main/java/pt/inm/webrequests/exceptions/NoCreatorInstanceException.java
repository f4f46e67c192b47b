package pt.inm.webrequests.exceptions;

/**
 * Raised when CreatorFactory has no creator for the response class a request asked for.
 */
public class NoCreatorInstanceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public NoCreatorInstanceException()
	{
		super( "No creator instance available for the response class" );
	}
}
