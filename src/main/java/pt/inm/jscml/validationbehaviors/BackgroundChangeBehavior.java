package pt.inm.jscml.validationbehaviors;

import android.view.View;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

/**
 * Behavior to change the background resource of a View. By default this class will act on the View being Validated
 * but you can indicate another View to act on.
 */
public class BackgroundChangeBehavior implements ValidationBehavior {
    /**
     * Resource ids passed to setBackgroundResource for each state.
     */
    private int _validResource;
    private int _invalidResource;

    /**
     * Optional target; when null, each call falls back to the View being validated.
     */
    private View _view;

    public BackgroundChangeBehavior(int validResource, int invalidResource) {
        _validResource = validResource;
        _invalidResource = invalidResource;
    }

    public BackgroundChangeBehavior(View view, int validResource, int invalidResource) {
        _view = view;
        _validResource = validResource;
        _invalidResource = invalidResource;
    }

    @Override
    public void doValidBehavior(View v) {
        // A View given at construction takes precedence over the one passed in.
        if (_view != null) {
            _view.setBackgroundResource(_validResource);
        } else {
            v.setBackgroundResource(_validResource);
        }
    }

    @Override
    public void doInvalidBehavior(View v) {
        if (_view != null) {
            _view.setBackgroundResource(_invalidResource);
        } else {
            v.setBackgroundResource(_invalidResource);
        }
    }
}
