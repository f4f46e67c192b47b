/*
 * Checks that a confirmation field holds exactly the same text as the original, with case
 * counting. Only the two-view entry point is supported; the single-view one throws.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class ConfirmationFieldValidator extends AbstractFieldValidator {

    @Override
    public boolean doOnPreValidate(TextView v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        String originalValue = v.getText().toString();
        String valueToCompare = confirmationView.getText().toString();
        state = originalValue.equals(valueToCompare);
        // errorType 0 flags an empty confirmation and 1 a non-empty mismatch; on a match errorType
        // keeps its previous value.
        if (!state) {
            if (valueToCompare.length() == 0)
                errorType = 0;
            else
                errorType = 1;
        }
        return state;
    }

    @Override
    protected boolean doOnIsPreValid() {
        return state;
    }
}
