/*
 * Holds per-field validation state for a form screen. Subclasses register each TextView with a
 * validator and an optional ValidationBehavior in fillValidatorsMap, which runs from
 * doAddListeners. They then validate a field with callValidationForField and pass the result to
 * tryCallBehavior. Error messages are stored per error code and view, and can be handed to the
 * click or touch listener registered for a view. A ComposedView pairs a non-text view with an
 * ImageView so that the message goes to the image's listener.
 */
package pt.inm.jscml.screens.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;
import pt.inm.jscml.validators.generic.AbstractFieldValidator;

public abstract class AbstractFieldsToFillFragment extends MainScreenFragment {

    /**
     * Holds one validator per TextView; registering the same view again replaces the earlier
     * validator.
     */
    protected Map<TextView, AbstractFieldValidator> _fieldsValidatorMap;
    protected Map<TextView, ValidationBehavior> _fieldsBehaviorMap;
    /**
     * Keyed by one of the error code constants below; each entry maps a view to its message for
     * that code.
     */
    protected SparseArray<Map<View, String>> _viewsErrorsMap;
    protected Map<View, SignInFragment.AbstractClickListener> _viewsClickMessage;
    /**
     * Maps the view of a ComposedView to its ImageView so that setErrorMessageOnClick can find the
     * listener registered on the image instead of the view.
     */
    protected Map<View, ImageView> _imageViewsOfNotTextViewsMap;
    /**
     * Changed only through incrementFilledField and decrementFilledField, with no bounds check.
     */
    protected int _filledFields;

    /**
     * These are the keys for _viewsErrorsMap; addToViewErrorMap and getErrorMessageForView must
     * use the same code for a message to be found.
     */
    public static final int MISSING_ERROR_CODE = 0;
    public static final int INVALID_ERROR_CODE = 1;
    public static final int INVALID_SIZE_ERROR_CODE = 2;
    public static final int INVALID_CONFIRMATION_ERROR = 3;

    public abstract void tryAdvanceStep();

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only creates the empty maps and returns no view; the maps must exist before
        // doAddListeners runs fillValidatorsMap.
        _fieldsValidatorMap = new HashMap<>();
        _fieldsBehaviorMap = new HashMap<>();
        _viewsClickMessage = new HashMap<>();
        _viewsErrorsMap = new SparseArray<>();
        _imageViewsOfNotTextViewsMap = new HashMap<>();
        return null;
    }

    @Override
    protected void doAddListeners() {
        // BaseFragment calls this after doFindViews, so subclasses register validators against
        // fields that have already been looked up.
        fillValidatorsMap();
    }

    protected abstract void fillValidatorsMap();

    public AbstractFieldValidator getFieldsValidatorMapElement(TextView text) {
        return _fieldsValidatorMap.get(text);
    }

    public void incrementFilledField(){
        _filledFields++;
    }

    public void decrementFilledField(){
        _filledFields--;
    }

    private void addToValidatorsMap(TextView tv, AbstractFieldValidator validator) {
        if(_fieldsValidatorMap.containsKey(tv))
            _fieldsValidatorMap.remove(tv);

        _fieldsValidatorMap.put(tv, validator);
    }

    /**
     * Calls execution of validation methods for validator associated to text passed
     * @param t TextView for which the validator should be applied
     * @return Boolean result of validation method associated to text passed
     */
    protected boolean callValidationForField(TextView t) {
        // A field with no registered validator is logged and treated as invalid, so the method
        // returns false rather than passing it.
        AbstractFieldValidator validator = _fieldsValidatorMap.get(t);
        if(validator != null)
            return validator.preValidate(t);

        DLog.e("AbstractFieldsToFillFragment", "callValidationForField() -> validator not found for " + t.getId());
        return false;
    }

    private void addToBehaviorsMap(TextView tv, ValidationBehavior behavior){
        if(_fieldsBehaviorMap.containsKey(tv))
            _fieldsBehaviorMap.remove(tv);

        _fieldsBehaviorMap.put(tv, behavior);
    }

    protected void addToValidatorsMapWithBehavior(TextView tv, AbstractFieldValidator validator, ValidationBehavior behavior){
        addToValidatorsMap(tv, validator);
        addToBehaviorsMap(tv, behavior);
    }

    public ValidationBehavior getBehaviorFromText(TextView tv){
        return _fieldsBehaviorMap.get(tv);
    }

    protected void tryCallBehavior(TextView tv, boolean valid){
        ValidationBehavior behavior = _fieldsBehaviorMap.get(tv);

        if(behavior != null){
            if(!valid)
                behavior.doInvalidBehavior(tv);
            else
                behavior.doValidBehavior(tv);
        }
    }

    public void addToViewErrorMap(int errorCode, View view, String errorMessage){
        // Creates the per-code map on first use. For example, two calls with MISSING_ERROR_CODE
        // for views A and B share one map under key 0, and a second call for A overwrites A's
        // message.
        Map<View, String> bugs = _viewsErrorsMap.get(errorCode);

        if(bugs == null){
            bugs = new HashMap<>();
            _viewsErrorsMap.put(errorCode, bugs);
        }

        bugs.put(view, errorMessage);
    }

    public void addToViewErrorMap(int errorCode, ComposedView cv,String message){
        // Stores the message under the composite's view and records its image, so
        // setErrorMessageOnClick later targets the listener attached to the image.
        addToViewErrorMap(errorCode,cv.getView(), message);
        _imageViewsOfNotTextViewsMap.put(cv.getView(), cv.getImg());
    }

    /**
     *
     * @param errorCode INVALID_ERROR_CODE / INVALID_SIZE_ERROR_CODE / MISSING_ERROR_CODE
     * @param view View associated to the message
     * @return String of the message
     */
    public String getErrorMessageForView(int errorCode, View view){
        Map<View, String> bugs = _viewsErrorsMap.get(errorCode);
        if(bugs != null){
            String message = bugs.get(view);
            if(message != null)
                return message;
        }

        // Returns an empty string when either the code or the view has no entry.
        DLog.e("AbstractFieldsToFillFragment 'getErrorMessageForView()'", "Missing view for ErrorCode: " + errorCode + "  ..or..  Message for view");
        return "";
    }

    public void setErrorMessageOnClick(TextView textView, String message){
        ImageView replacer = _imageViewsOfNotTextViewsMap.get(textView);
        SignInFragment.AbstractClickListener onClick;

        // A view added as part of a ComposedView uses the listener attached to its image; any
        // other view uses the listener registered on itself.
        if(replacer != null) {
            onClick = _viewsClickMessage.get(replacer);
        }
        else {
            onClick = _viewsClickMessage.get(textView);
        }

        if(onClick != null){
            onClick.setErrorMessage(message);
        }
    }

    public void addAbstractClickListener(View tv, SignInFragment.AbstractClickListener onClick){
        _viewsClickMessage.put(tv, onClick);
        // The listener must implement View.OnClickListener or View.OnTouchListener; anything else
        // fails the cast in the else branch.
        if(onClick instanceof View.OnClickListener){
            tv.setOnClickListener((View.OnClickListener)onClick);
        }
        else {
            tv.setOnTouchListener((View.OnTouchListener)onClick);
        }
    }

    /**
     * This is a non-static inner class, so creating an instance needs an enclosing fragment
     * instance.
     */
    public class ComposedView{
        private View _v;
        private ImageView _img;

        public ComposedView(View v, ImageView img){
            _v = v;
            _img = img;
        }

        public View getView(){
            return _v;
        }

        public ImageView getImg(){
            return _img;
        }

    }
}
