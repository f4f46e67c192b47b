/*
 * Draws a view in greyscale by rendering it through a hardware layer whose paint applies a colour
 * matrix with saturation 0.
 */
package pt.inm.jscml.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class ViewUtils {

    public static void setGreyscale(View v) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        Paint greyPaint = new Paint();
        greyPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        v.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
    }
}
