/*
 * Holds the standard response header as a serializable base; the no-argument constructor leaves
 * the header null, while the one-argument constructor routes it through setHeader.
 */
package pt.inm.jscml.http.entities.response.common;

import java.io.Serializable;

public class DefaultResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Standard header fields returned as part
	 * of any response
	 */
	private ResponseHeader header;

	public DefaultResponse() {

	}

	public DefaultResponse(ResponseHeader header) {
		super();
		setHeader(header);
	}

	public ResponseHeader getHeader() {
		return header;
	}
	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

}
