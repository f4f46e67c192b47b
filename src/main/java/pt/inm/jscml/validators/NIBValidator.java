/*
 * Validates a NIB field in two steps. The inherited length bounds are applied first, and only if
 * they pass is the text, with spaces removed, checked by NIBHelper.
 */
package pt.inm.jscml.validators;

import android.widget.TextView;

import pt.inm.jscml.helpers.NIBHelper;

public class NIBValidator extends LimitedSizeFieldValidator {

    public NIBValidator(int min, int max) {
        super(min, max);
    }

    @Override
    public boolean doOnPreValidate(TextView v) {
        super.doOnPreValidate(v);
        if (state) {
            //NIB internal validation
            String nib = v.getText().toString();
            // The length bounds count spaces, but the helper sees the text without them. errorType
            // 1 is set after this check whatever its result.
            state = NIBHelper.validateNIB(nib.replace(" ", ""));

            errorType = 1;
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
