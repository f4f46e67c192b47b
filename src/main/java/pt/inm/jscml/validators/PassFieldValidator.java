/*
 * Accepts a password field whose text has at least 8 characters; only the single-view entry point
 * is supported.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class PassFieldValidator extends AbstractFieldValidator {

    private final static int MINIMUM_NR_DIGITS = 8;

    @Override
    public boolean doOnPreValidate(TextView v) {
        // length() counts the characters of the current text, so 7 characters fail and 8 pass.
        state = v.length() >= MINIMUM_NR_DIGITS;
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
