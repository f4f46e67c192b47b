/*
 * Accepts a phone field whose text length is exactly 9, counting every character; the confirmation
 * entry point throws.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class PhoneFieldValidator extends AbstractFieldValidator {

    private final static int NR_OF_PHONE_DIGITS = 9;

    @Override
    public boolean doOnPreValidate(TextView v) {
        // Both 8 and 10 characters fail; state keeps the result for doOnIsPreValid.
        state = v.length() == NR_OF_PHONE_DIGITS;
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
