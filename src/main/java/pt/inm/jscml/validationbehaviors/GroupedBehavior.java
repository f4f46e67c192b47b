package pt.inm.jscml.validationbehaviors;

import android.view.View;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

/**
 * Groups ValidationBehaviors that act on different views. Each grouped behavior is invoked with a null View,
 * so it must act on its own View.
 */
public class GroupedBehavior implements ValidationBehavior {
    private ValidationBehavior[] _behaviors;

    public GroupedBehavior(ValidationBehavior[] behaviors) {
        _behaviors = behaviors;
    }

    @Override
    public void doValidBehavior(View v) {
        // Each member gets null instead of v, so every member needs its own target View; a null
        // array throws NullPointerException here.
        for(int i=0;i<_behaviors.length;i++){
            _behaviors[i].doValidBehavior(null);
        }
    }

    @Override
    public void doInvalidBehavior(View v) {
        for(int i=0;i<_behaviors.length;i++){
            _behaviors[i].doInvalidBehavior(null);
        }
    }
}
