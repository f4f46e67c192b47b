/*
 * Fans one validation outcome out to an ordered list of behaviors, each receiving the same View
 * that was validated. The list can grow or shrink after construction through with, addBehavior and
 * removeBehavior.
 */
package pt.inm.jscml.validationbehaviors;

import android.view.View;

import java.util.ArrayList;

import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;

public class CompositeBehavior implements ValidationBehavior{
    private ArrayList<ValidationBehavior> _behaviorList;

    public CompositeBehavior(ValidationBehavior... behaviors){
        _behaviorList= new ArrayList<ValidationBehavior>();
        // A null varargs array leaves the list empty, so both callbacks then do nothing.
        if(behaviors!=null){
            for(int i=0;i<behaviors.length;i++){
                _behaviorList.add(behaviors[i]);
            }
        }
    }

    @Override
    public void doValidBehavior(View v) {
        // Behaviors run in insertion order, so a later behavior that sets the same property wins
        // over an earlier one.
        for(ValidationBehavior vb:_behaviorList){
            vb.doValidBehavior(v);
        }
    }

    @Override
    public void doInvalidBehavior(View v) {
        for(ValidationBehavior vb:_behaviorList){
            vb.doInvalidBehavior(v);
        }
    }

    /**
     * Chained invocation of the addBehavior for single-line addition of the behaviors.
     */
    public CompositeBehavior with(ValidationBehavior behavior){
        _behaviorList.add(behavior);
        return this;
    }

    public void addBehavior(ValidationBehavior behavior) {
        _behaviorList.add(behavior);
    }

    public void removeBehavior(ValidationBehavior behavior) {
        _behaviorList.remove(behavior);
    }
}
