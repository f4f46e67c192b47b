/*
 * Holds a banner's image address and link address; the image address is URL-decoded each time it
 * is read.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InnerBannerData implements Serializable {
	public static final String ENCODING = "UTF-8";

	private static final long serialVersionUID = 1L;

	private String imageUrlWithMask;

	private String linkUrl;

	public String getImageUrlWithMask() {
		// A null address is returned as null without decoding. URLDecoder turns %XX escapes into
		// characters and + into a space, so "a%2Fb+c" comes back as "a/b c".
		if (imageUrlWithMask != null) {
			try {
				return URLDecoder.decode(imageUrlWithMask, ENCODING);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support; if this branch were ever
				// taken, the undecoded text would be returned.
				e.printStackTrace();
			}
		}
		return imageUrlWithMask;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

}
