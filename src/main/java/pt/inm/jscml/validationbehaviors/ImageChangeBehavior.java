package pt.inm.jscml.validationbehaviors;

import android.view.View;
import android.widget.ImageView;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

/**
 * Behavior to change the image resource of a ImageView. By default this class will act on the ImageView being Validated
 * but you can indicate another ImageView to act on.
 */
public class ImageChangeBehavior implements ValidationBehavior {
    private ImageView _img;
    private int _resourceValid;
    private int _resourceInvalid;

    /**
     * Pass null for img to act on the validated View, which must then be an ImageView or the cast
     * throws ClassCastException.
     */
    public ImageChangeBehavior(ImageView img, int resourceValid, int resourceInvalid) {
        _img = img;
        _resourceValid = resourceValid;
        _resourceInvalid = resourceInvalid;
    }

    @Override
    public void doValidBehavior(View v) {
        ((_img == null) ? (ImageView) v : _img).setImageResource(_resourceValid);
    }

    @Override
    public void doInvalidBehavior(View v) {
        ((_img == null) ? (ImageView) v : _img).setImageResource(_resourceInvalid);
    }
}
