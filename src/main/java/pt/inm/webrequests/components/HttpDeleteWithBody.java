package pt.inm.webrequests.components;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE that carries an entity, which the Apache client's own HttpDelete does not allow.
 * Used by HttpDeleteWithBodySupport.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase
{
	public static final String METHOD_NAME = "DELETE";

	public HttpDeleteWithBody( final String uri )
	{
		super();
		setURI( URI.create( uri ) );
	}

	@Override
	public String getMethod()
	{
		return METHOD_NAME;
	}
}
