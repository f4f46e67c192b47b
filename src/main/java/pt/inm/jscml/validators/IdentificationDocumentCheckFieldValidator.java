package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.enums.ClientIdentificationType;
import pt.inm.jscml.screens.fragments.SignInFragment;
import pt.inm.jscml.validators.generic.AbstractFieldValidator;

/**
 * Validates the check field of an identification document against the document number, for the
 * type selected in the sign in form. The length is checked first by the given size validator,
 * whose errorType (0 empty, 2 wrong length) is kept. Then:
 * <ul>
 * <li>CC (Cartão de Cidadão): number and check field together form the 12-character document
 * number, 8 digits, a check digit, 2 letters and a last check digit, e.g. "00000000 0 ZZ4". It is
 * valid when the weighted sum described in checkCC is a multiple of 10.</li>
 * <li>BI (Bilhete de Identidade): the check field is the single check digit of the number, mod
 * 11.</li>
 * </ul>
 * A failed check sets errorType 1. Other types have no check field, so only the size applies.
 */
public class IdentificationDocumentCheckFieldValidator extends AbstractFieldValidator {

	private static final int CC_DOCUMENT_LENGTH = 12;

	private final LimitedSizeFieldValidator _sizeValidator;

	private final SignInFragment _fragment;

	public IdentificationDocumentCheckFieldValidator(LimitedSizeFieldValidator sizeValidator, SignInFragment fragment) {
		_sizeValidator = sizeValidator;
		_fragment = fragment;
	}

	/**
	 * Without the document number only the length of the check field can be validated.
	 */
	@Override
	public boolean doOnPreValidate(TextView v) {
		state = _sizeValidator.doOnPreValidate(v);
		errorType = _sizeValidator.getErrorType();
		return state;
	}

	/**
	 * @param v The document number field.
	 * @param confirmationView The check field.
	 */
	@Override
	public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
		state = doOnPreValidate(confirmationView);
		if (!state) {
			return false;
		}

		String number = v.getText().toString().trim();
		String check = confirmationView.getText().toString().trim();

		ClientIdentificationType type = _fragment.getCurrentSelectedDocumentType();
		if (type == ClientIdentificationType.CC) {
			state = checkCC(number + check);
		} else if (type == ClientIdentificationType.BI) {
			state = checkBI(number, check);
		}

		if (!state) {
			errorType = 1;
		}
		return state;
	}

	@Override
	protected boolean doOnIsPreValid() {
		return state;
	}

	/**
	 * Digits count as their value and letters as 10 (A) to 35 (Z). From the right, every second
	 * value is doubled, and 9 is taken off when the double is above 9. The document number is
	 * valid when the sum of all values is a multiple of 10.
	 */
	private static boolean checkCC(String documentNumber) {
		String document = documentNumber.toUpperCase();
		if (document.length() != CC_DOCUMENT_LENGTH) {
			return false;
		}

		int sum = 0;
		boolean secondDigit = false;
		for (int i = document.length() - 1; i >= 0; i--) {
			int value = valueOfCCChar(document.charAt(i));
			if (value < 0) {
				return false;
			}
			if (secondDigit) {
				value *= 2;
				if (value > 9) {
					value -= 9;
				}
			}
			sum += value;
			secondDigit = !secondDigit;
		}
		return sum % 10 == 0;
	}

	private static int valueOfCCChar(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		}
		if (c >= 'A' && c <= 'Z') {
			return c - 'A' + 10;
		}
		return -1;
	}

	/**
	 * The digits of the number are weighted 2, 3, 4 ... from the right. The check digit is 11
	 * minus the remainder of the weighted sum divided by 11, written as 0 when that gives 10 or
	 * 11. For example 1234567 weighs to 112, remainder 2, so its check digit is 9.
	 */
	private static boolean checkBI(String number, String check) {
		if (number.length() == 0 || check.length() != 1 || !Character.isDigit(check.charAt(0))) {
			return false;
		}

		int sum = 0;
		int weight = 2;
		for (int i = number.length() - 1; i >= 0; i--) {
			char c = number.charAt(i);
			if (!Character.isDigit(c)) {
				return false;
			}
			sum += (c - '0') * weight;
			weight++;
		}

		int expected = 11 - (sum % 11);
		if (expected >= 10) {
			expected = 0;
		}
		return expected == (check.charAt(0) - '0');
	}
}
