/*
 * One callback per validation outcome; the View passed may be null.
 */
package pt.inm.jscml.validationbehaviors.abstractbehaviors;

import android.view.View;

public interface ValidationBehavior {
    public void doValidBehavior(View v);

    public void doInvalidBehavior(View v);
}
