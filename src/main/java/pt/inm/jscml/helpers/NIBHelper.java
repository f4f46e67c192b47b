package pt.inm.jscml.helpers;

import java.math.BigInteger;

/**
 * Checks a Portuguese NIB: 21 digits made of a 4-digit bank code, a 4-digit branch code, an
 * 11-digit account number and 2 check digits.
 */
public final class NIBHelper {

	private static final int NIB_LENGTH = 21;

	private static final BigInteger MODULUS = BigInteger.valueOf(97);

	private NIBHelper() {
	}

	/**
	 * Spaces are ignored, so the grouped form typed in the NIB fields ("0035 0001 00000000001
	 * 12") can be passed as it is. The NIB is valid when it has exactly 21 digits and its check
	 * digits equal 98 minus the remainder of the first 19 digits times 100 divided by 97. That is
	 * the same as the whole 21-digit number leaving a remainder of 1 when divided by 97.
	 */
	public static boolean validateNIB(String nib) {
		String digits = nib.replace(" ", "");

		if (digits.length() != NIB_LENGTH) {
			return false;
		}

		for (int i = 0; i < digits.length(); i++) {
			if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
				return false;
			}
		}

		BigInteger account = new BigInteger(digits.substring(0, NIB_LENGTH - 2));
		int checkDigits = Integer.parseInt(digits.substring(NIB_LENGTH - 2));

		int expected = 98 - account.multiply(BigInteger.valueOf(100)).mod(MODULUS).intValue();

		return checkDigits == expected;
	}
}
