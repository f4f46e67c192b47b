/*
 * Caps a field's length at a maximum, on top of the base class's validation flow; only the
 * after-change hook does any work.
 */
package pt.inm.jscml.textwatchers.generic;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import pt.inm.jscml.screens.fragments.AbstractFieldsToFillFragment;
import pt.inm.jscml.validators.generic.FieldValidator;

public class LimitedSizeTextWatcher extends AbstractTextWatcher {
    /**
     * The maximum number of characters the field keeps.
     */
    protected int max;

    public LimitedSizeTextWatcher(TextView currentEditText, int maxSize, AbstractFieldsToFillFragment context) {
        super(currentEditText, context);
        this.max = maxSize;
    }

    @Override
    protected void doOnTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void doOnBeforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void doOnAfterTextChanged(Editable s, FieldValidator<TextView> fieldValidator) {
        int size = s.length();
        if (size > max) {
            // Each pass drops the last character. For example, with max 9, text of 10 characters
            // becomes its first 9. setText fires this watcher again, so a paste that overshoots by
            // several characters is trimmed one character per nested pass until it fits.
            current.setText(current.getText().subSequence(0, size - 1));
            ((EditText) current).setSelection(current.length());
        }
    }
}
