/*
 * Decorates another SSLSocketFactory. Cipher suite queries pass straight through. Each of the six
 * createSocket overloads forwards to the delegate and passes the result through removeSSLv3 before
 * returning it. Sockets that are not SSLSocket instances come back unchanged.
 */
package pt.inm.webrequests.components;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory so that no socket it makes offers SSLv3: every other protocol the
 * socket has enabled is kept.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory
{
	private static final String SSL_V3 = "SSLv3";

	private final SSLSocketFactory _delegate;

	public NoSSLv3SocketFactory( SSLSocketFactory delegate )
	{
		_delegate = delegate;
	}

	@Override
	public String[] getDefaultCipherSuites()
	{
		return _delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		return _delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket( Socket s, String host, int port, boolean autoClose ) throws IOException
	{
		// A socket layered over an existing connection is filtered the same way as a fresh one.
		return removeSSLv3( _delegate.createSocket( s, host, port, autoClose ) );
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return removeSSLv3( _delegate.createSocket() );
	}

	@Override
	public Socket createSocket( String host, int port ) throws IOException
	{
		return removeSSLv3( _delegate.createSocket( host, port ) );
	}

	@Override
	public Socket createSocket( String host, int port, InetAddress localHost, int localPort ) throws IOException
	{
		return removeSSLv3( _delegate.createSocket( host, port, localHost, localPort ) );
	}

	@Override
	public Socket createSocket( InetAddress host, int port ) throws IOException
	{
		return removeSSLv3( _delegate.createSocket( host, port ) );
	}

	@Override
	public Socket createSocket( InetAddress address, int port, InetAddress localAddress, int localPort ) throws IOException
	{
		return removeSSLv3( _delegate.createSocket( address, port, localAddress, localPort ) );
	}

	/**
	 * Filtering after creation still takes effect because an SSLSocket does not handshake until
	 * its first I/O or startHandshake.
	 */
	private static Socket removeSSLv3( Socket socket )
	{
		if ( socket instanceof SSLSocket )
		{
			SSLSocket sslSocket = ( SSLSocket ) socket;
			List< String > protocols = new ArrayList< String >();

			for ( String protocol : sslSocket.getEnabledProtocols() )
			{
				// The match ignores case, so for example {SSLv3, TLSv1, TLSv1.2} becomes {TLSv1,
				// TLSv1.2}.
				if ( !SSL_V3.equalsIgnoreCase( protocol ) )
				{
					protocols.add( protocol );
				}
			}

			// The remaining protocols keep the order the socket reported them in.
			sslSocket.setEnabledProtocols( protocols.toArray( new String[ protocols.size() ] ) );
		}

		// The same socket object is returned, so any settings the delegate applied are kept.
		return socket;
	}
}
