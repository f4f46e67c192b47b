/*
 * Base for text field validators: preValidate and preValidateWithConfirmation combine an emptiness
 * check with subclass hooks and store the outcome in state, while isPreValid is left to
 * subclasses.
 */
package pt.inm.jscml.validators.generic;

import android.widget.TextView;

public abstract class AbstractFieldValidator implements FieldValidator<TextView> {

    public boolean state;

    protected int errorType;

    public abstract boolean doOnPreValidate(TextView field);

    public abstract boolean doOnPreValidateWithConfirmation(TextView field, TextView confirmationField);

    protected abstract boolean doOnIsPreValid();

    public AbstractFieldValidator() {
    }

    @Override
    public boolean preValidate(TextView field) {
        // The hook runs before the emptiness check, so even an empty field reaches
        // doOnPreValidate, and state ends false if either check fails.
        state = doOnPreValidate(field);

        if(!state) {
            return false;
        }

        boolean isFieldFilled = field.getText().length() != 0;

        state = isFieldFilled;

        return isFieldFilled;
    }

    @Override
    public boolean preValidateWithConfirmation(TextView field, TextView confirmationField) {
        // Here the order is reversed: an empty field returns false without calling the hook.
        if(field.getText().length() == 0) {
            state = false;

            return false;
        }

        state = doOnPreValidateWithConfirmation(field, confirmationField);

        return state;
    }

    @Override
    public boolean isPreValid() {
        return doOnIsPreValid();
    }

    public int getErrorType() {
        return errorType;
    }
}
