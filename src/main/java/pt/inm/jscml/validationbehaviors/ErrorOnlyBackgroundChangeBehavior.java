package pt.inm.jscml.validationbehaviors;

import android.view.View;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

/**
 * Behavior to change the background resource of a View. This Behavior acts as the BackgroundChangeBehavior, but only
 * when the View is invalid.
 */
public class ErrorOnlyBackgroundChangeBehavior implements ValidationBehavior {

    private final int _invalidResource;
    private View _view;

    public ErrorOnlyBackgroundChangeBehavior(View view, int invalidResource){
        _view = view;
        _invalidResource = invalidResource;
    }

    /**
     * Does nothing, so this behavior never restores a background once the invalid one has been
     * set.
     */
    @Override
    public void doValidBehavior(View v) {
    }

    @Override
    public void doInvalidBehavior(View v) {
        // A null constructor View falls back to the View being validated.
        if (_view != null) {
            _view.setBackgroundResource(_invalidResource);
        } else {
            v.setBackgroundResource(_invalidResource);
        }
    }
}
