/*
 * Accepts any field: every entry point returns true without reading the view or touching state.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public class OptionalFieldValidator extends AbstractFieldValidator {

    @Override
    protected boolean doOnIsPreValid() {
        return true;
    }

    /**
     * Because this override does not call super, the inherited preValidate logic never runs.
     */
    @Override
    public boolean preValidate(TextView v) {
        return true;
    }

    @Override
    public boolean doOnPreValidate(TextView v) {
        return true;
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        return true;
    }
}
