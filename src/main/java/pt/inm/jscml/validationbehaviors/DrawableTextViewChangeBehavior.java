/*
 * Shows a compound drawable on one side of a TextView according to the validation result, and
 * clears the other three sides each time. The side is fixed at construction by one of the LEFT,
 * TOP, RIGHT or BOTTOM constants, while the drawable differs between the valid and invalid calls.
 * A zero resource removes all compound drawables. The validated View must be a TextView, or the
 * cast throws ClassCastException.
 */
package pt.inm.jscml.validationbehaviors;

import android.view.View;
import android.widget.TextView;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

public class DrawableTextViewChangeBehavior implements ValidationBehavior {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private int _drawableValid;
    private int _drawableInvalid;
    /**
     * Side index that matches the case labels 0 to 3 below; any other value falls through to
     * clearing every drawable.
     */
    private int _position;

    public DrawableTextViewChangeBehavior(int drawableValid, int drawableInvalid, int position) {
        _position = position;
        _drawableValid = drawableValid;
        _drawableInvalid = drawableInvalid;
    }

    @Override
    public void doValidBehavior(View view) {
        TextView vAsTv = (TextView) view;
        int position = _position;
        int res = _drawableValid;
        // A zero resource id means no drawable, so the position is forced to -1 to reach the
        // default branch, which clears all four sides.
        if (_drawableValid == 0) {
            position = -1;
        }
        switch (position) {
            case 0:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
                break;
            case 1:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
                break;
            case 2:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
                break;
            case 3:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, res);
                break;
            default:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }



    @Override
    public void doInvalidBehavior(View view) {
        TextView vAsTv = (TextView) view;

        int position = _position;
        int res = _drawableInvalid;
        if (_drawableInvalid == 0) {
            position = -1;
        }
        switch (position) {
            case 0:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
                break;
            case 1:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
                break;
            case 2:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
                break;
            case 3:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, res);
                break;
            default:
                vAsTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Sets a 2-pixel gap between the text and the drawable, and only on the invalid path.
        vAsTv.setCompoundDrawablePadding(2);
    }
}
