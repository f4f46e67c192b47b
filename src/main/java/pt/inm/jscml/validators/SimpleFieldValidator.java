/*
 * Accepts any field shorter than 100 characters, including an empty one; the two-view entry point
 * throws.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class SimpleFieldValidator extends AbstractFieldValidator {

    private static final int MAX_LIMIT = 100;

    @Override
    public boolean doOnPreValidate(TextView v) {
        // The comparison is strict: 99 characters pass and 100 fail.
        state = v.length() < MAX_LIMIT;
        return state;
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected boolean doOnIsPreValid() {
        return state;
    }


}
