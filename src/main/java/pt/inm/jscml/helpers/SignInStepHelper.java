package pt.inm.jscml.helpers;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.fragments.AbstractFieldsToFillFragment;
import pt.inm.jscml.screens.fragments.SignInFragment;
import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;
import pt.inm.jscml.validators.ConfirmationFieldValidator;
import pt.inm.jscml.validators.IdentificationDocumentCheckFieldValidator;
import pt.inm.jscml.validators.generic.AbstractFieldValidator;

/**
 * Validates the fields of one sign in step before the form moves on. Each field is checked with
 * the validator the fragment registered for it, gets its valid or invalid look from its behavior,
 * and an invalid field gets the error message its error image or drawable shows when tapped.
 */
public final class SignInStepHelper {

	/**
	 * Told once every field of the step has been checked.
	 */
	public interface OnFinishListener {
		void onFinish(boolean isFormValid);
	}

	private SignInStepHelper() {
	}

	/**
	 * Checks every field in order; all are checked, even after an invalid one, so each shows its
	 * own state. Every field must have a validator registered in the fragment. A ConfirmationFieldValidator or IdentificationDocumentCheckFieldValidator field
	 * is checked against the field just before it in the list (password and its confirmation,
	 * e-mail and its confirmation, document number and its check field). When such a pair fails
	 * with errorType 1 (they do not match) and the first field was valid on its own, the first
	 * field is marked invalid too, with its INVALID_CONFIRMATION_ERROR message.
	 *
	 * @param showErrorDialog When true and some field is invalid, the generic register error
	 * alert is shown before the listener is told.
	 */
	public static void tryStepAdvance(SignInFragment fragment, List<TextView> fields, OnFinishListener listener,
			boolean showErrorDialog) {
		boolean isFormValid = true;
		TextView previousField = null;
		boolean previousValid = false;

		for (TextView field : fields) {
			AbstractFieldValidator validator = fragment.getFieldsValidatorMapElement(field);
			boolean valid;

			if (previousField != null && (validator instanceof ConfirmationFieldValidator
					|| validator instanceof IdentificationDocumentCheckFieldValidator)) {
				valid = validator.preValidateWithConfirmation(previousField, field);
				markField(fragment, field, valid, validator.getErrorType());

				if (!valid && previousValid && validator.getErrorType() == AbstractFieldsToFillFragment.INVALID_ERROR_CODE) {
					markField(fragment, previousField, false, AbstractFieldsToFillFragment.INVALID_CONFIRMATION_ERROR);
				}
			} else {
				valid = validator.preValidate(field);
				markField(fragment, field, valid, validator.getErrorType());
			}

			if (!valid) {
				isFormValid = false;
			}

			previousField = field;
			previousValid = valid;
		}

		if (!isFormValid && showErrorDialog) {
			genericRegisterErrorDialog(fragment);
		}

		listener.onFinish(isFormValid);
	}

	/**
	 * Shows the alert that asks the user to correct the fields marked in red. Returns the dialog,
	 * or null when the screen is in the background and the alert waits for it to resume.
	 */
	public static DialogFragment genericRegisterErrorDialog(SignInFragment fragment) {
		Screen screen = (Screen) fragment.getActivity();
		return screen.showAlertDialog(null, screen.getString(R.string.register_generic_error_message), -1);
	}

	private static void markField(SignInFragment fragment, TextView field, boolean valid, int errorCode) {
		ValidationBehavior behavior = fragment.getBehaviorFromText(field);
		if (behavior != null) {
			if (valid) {
				behavior.doValidBehavior(field);
			} else {
				behavior.doInvalidBehavior(field);
			}
		}

		if (!valid) {
			fragment.setErrorMessageOnClick(field, fragment.getErrorMessageForView(errorCode, field));
		}
	}
}
