/*
 * Combines a flag set from outside with the result of the inherited preValidate; both must be
 * true.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

public class UserNameValidator extends LimitedSizeFieldValidator {

    /**
     * Starts true, so until setValid(false) is called the inherited result alone decides.
     */
    private boolean isValid = true;

    public UserNameValidator(int min, int max) {
        super(min, max);

    }

    @Override
    public boolean preValidate(TextView v) {

        // The inherited check is evaluated before the flag, so it still runs when the flag is
        // false.
        boolean localValidation = super.preValidate(v);

        return isValid && localValidation;

    }


    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
