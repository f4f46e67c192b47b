/*
 * Base watcher for the input fields of an AbstractFieldsToFillFragment. Subclasses handle the
 * before-change and on-change events through abstract hooks. After each change, this class runs
 * the subclass hook and then revalidates the field with the validator the fragment keeps for that
 * view. It also sets alignment and colour, updates the fragment's count of filled fields when
 * validity flips, and asks the fragment to try to advance its step.
 */
package pt.inm.jscml.textwatchers.generic;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.TextView;

import pt.inm.jscml.screens.fragments.AbstractFieldsToFillFragment;
import pt.inm.jscml.validators.generic.FieldValidator;

public abstract class AbstractTextWatcher implements TextWatcher {
    protected AbstractFieldsToFillFragment context;
    protected TextView current;

    public AbstractTextWatcher(TextView currentEditText, AbstractFieldsToFillFragment context) {
        this.current = currentEditText;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        doOnTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        doOnBeforeTextChanged(s, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The validator is looked up on every change, and the hook runs before validation so that
        // validation sees the view after any edit the hook makes.
        FieldValidator fieldValidator = context.getFieldsValidatorMapElement(current);
        doOnAfterTextChanged(s, fieldValidator);

        // The old result is read before preValidate runs, so that the old and new results can be
        // compared below.
        boolean oldValueValid = fieldValidator.isPreValid();
        boolean newValueValid = fieldValidator.preValidate(current);
        // Non-empty text is right-aligned and empty text is left-aligned.
        if (s.length() > 0) {
            current.setGravity(Gravity.RIGHT);
        } else {
            current.setGravity(Gravity.LEFT);
        }
        if (!newValueValid) {
            // Only the invalid case sets a colour in this method.
            current.setTextColor(Color.RED);
        }

        // Keep the fragment's filled-field counter in sync with validity changes
        if (newValueValid && !oldValueValid) {
            context.incrementFilledField();
        } else if (!newValueValid && oldValueValid) {
            context.decrementFilledField();
        }

        // This is called on every change, whether or not validity changed.
        context.tryAdvanceStep();
    }

    protected abstract void doOnTextChanged(CharSequence s, int start, int before, int count);

    protected abstract void doOnBeforeTextChanged(CharSequence s, int start, int count, int after);

    protected abstract void doOnAfterTextChanged(Editable s, FieldValidator<TextView> fieldValidator);
}
