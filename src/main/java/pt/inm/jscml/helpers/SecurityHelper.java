package pt.inm.jscml.helpers;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityHelper {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * SHA-256 of the UTF-8 bytes of text, as Base64. Base64.DEFAULT ends the result with a line
	 * break, which callers trim.
	 */
	public static String SHA256(String text) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest(text.getBytes(UTF_8));
		return Base64.encodeToString(hash, Base64.DEFAULT);
	}
}
