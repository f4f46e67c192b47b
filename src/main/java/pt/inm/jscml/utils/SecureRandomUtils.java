/*
 * Keeps one shared SecureRandom, built on the first call, and replaces it only when a later call
 * passes a non-null seed whose content differs from a stored non-null seed; otherwise the same
 * instance comes back.
 */
package pt.inm.jscml.utils;

import java.security.SecureRandom;
import java.util.Arrays;

public class SecureRandomUtils
{
	private static SecureRandom _random;
	private static byte[] _seed;

	public static SecureRandom getSecureRandom( byte[] seed )
	{
		if( _random == null )
		{
			_random = ( seed == null ? new SecureRandom( ) : new SecureRandom( seed ) );
			_seed = seed;
		}
		boolean doSomething = ( seed != null ) && ( _seed != null );
		if( doSomething && ( ! Arrays.equals( seed, _seed ) ) )
		{
			_random = new SecureRandom( seed );
			_seed = seed;
		}
		return _random;
	}
}
