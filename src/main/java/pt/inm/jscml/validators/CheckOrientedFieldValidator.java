package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.validators.generic.AbstractFieldValidator;

/**
 * This class is instantiated to know the state of a condition which can change at anytime and in
 * different places.
 */
public class CheckOrientedFieldValidator extends AbstractFieldValidator {
    /**
     * Must not be null; doOnPreValidate calls it on every pre-validation.
     */
    private CheckValidationOnMomentum validatorListener;

    public CheckOrientedFieldValidator(CheckValidationOnMomentum listener) {
        this.validatorListener = listener;
    }

    @Override
    public boolean doOnPreValidateWithConfirmation(TextView v, TextView confirmationView) {
        return false;
    }

    @Override
    public boolean doOnPreValidate(TextView v) {
        // The listener is asked each time, so the result reflects the condition at that moment;
        // the TextView is ignored.
        state = validatorListener.onValidate();
        return state;
    }

    @Override
    protected boolean doOnIsPreValid() {
        return state;
    }

    /**
     * Supplies the current state of the condition on pre-validation.
     */
    public interface CheckValidationOnMomentum {
        public boolean onValidate();
    }
}
