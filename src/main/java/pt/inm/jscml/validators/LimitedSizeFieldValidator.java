/*
 * Checks that a field's text length lies within bounds set at construction. Subclasses reuse this
 * check before running their own.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class LimitedSizeFieldValidator extends AbstractFieldValidator {
    private final int MIN;
    private final int MAX;

    public LimitedSizeFieldValidator(int min, int max) {
        this.MIN = min;
        this.MAX = max;
    }

    @Override
    public boolean doOnPreValidate(TextView v) {
        String value = v.getText().toString();

        // Both bounds are inclusive: with min 3 and max 5, lengths 3 to 5 pass. An empty field
        // gets errorType 0; any other length out of range gets errorType 2.
        if (((value.length() < MIN) || (value.length() > MAX))) {
            state = false;

            //Check type to give feedback
            if (value.length() == 0) {
                errorType = 0;
            } else {
                errorType = 2;
            }
        } else {
            state = true;
        }

        return state;
    }

    @Override
    protected boolean doOnIsPreValid() {
        return false;
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        return false;
    }
}
