/*
 * Runs a three-step account registration inside one fragment: username and password; personal and
 * identity-document data with photo uploads; then PIN, NIB and two confirmations, ending on a
 * success panel. Creating the view without saved state starts a registration session. Its id goes
 * with the username check, the document uploads and clears, and the final registration. Next runs
 * SignInStepHelper.tryStepAdvance over the current step's fields, which fillValidatorsMap
 * registers, and its callback slides the step layouts. Password, PIN, camera and gallery results
 * return through onActivityResult. A restored fragment holds saved values in fields and replays
 * earlier steps through tryAdvanceStep.
 */
package pt.inm.jscml.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import antistatic.spinnerwheel.WheelScroller;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.koushikdutta.async.future.FutureCallback;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.enums.ClientIdentificationType;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.ImagesHelper;
import pt.inm.jscml.helpers.SignInStepHelper;
import pt.inm.jscml.http.RegistrationWebRequests;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ErrorCode;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.registration.ClearTempDocumentRequest;
import pt.inm.jscml.http.entities.request.registration.FileWithMetadata;
import pt.inm.jscml.http.entities.request.registration.RegisterNewUserRequest;
import pt.inm.jscml.http.entities.request.registration.UploadDocumentRequest;
import pt.inm.jscml.http.entities.request.registration.ValidateUsernameAvailabilityRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.registration.BeginRegistrationProcessResponseData;
import pt.inm.jscml.http.entities.response.registration.ValidateUsernameAvailabilityResponseData;
import pt.inm.jscml.http.validators.SCResponseValidator;
import pt.inm.jscml.http.validators.SCSignInHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.http.validators.entities.ResponseHeaderEntity;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.PinPadScreen;
import pt.inm.jscml.screens.QwertyKeyboardScreen;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.textwatchers.AlphaNumericOnlyCharsTextWatcher;
import pt.inm.jscml.textwatchers.NibTextWatcher;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.validationbehaviors.BackgroundChangeBehavior;
import pt.inm.jscml.validationbehaviors.CompositeBehavior;
import pt.inm.jscml.validationbehaviors.DrawableTextViewChangeBehavior;
import pt.inm.jscml.validationbehaviors.ErrorOnlyBackgroundChangeBehavior;
import pt.inm.jscml.validationbehaviors.ImageChangeBehavior;
import pt.inm.jscml.validationbehaviors.abstractbehaviors.ValidationBehavior;
import pt.inm.jscml.validators.BirthDateFieldValidator;
import pt.inm.jscml.validators.CheckOrientedFieldValidator;
import pt.inm.jscml.validators.ConfirmationFieldValidator;
import pt.inm.jscml.validators.IdentificationDocumentCheckFieldValidator;
import pt.inm.jscml.validators.LimitedSizeFieldValidator;
import pt.inm.jscml.validators.MailFieldValidator;
import pt.inm.jscml.validators.NIBValidator;
import pt.inm.jscml.validators.SimpleFieldValidator;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

/**
 * Registration screen with three steps. It is the date-set listener for the birth date picker and
 * the alert-dialog listener for the camera-permission and registration-expired alerts. The
 * validator map, the error-message map, addRequest and tryCallBehavior are not declared here, so
 * they come from the superclass chain.
 */
public class SignInFragment extends AbstractFieldsToFillFragment implements DatePickerDialog.OnDateSetListener, AlertDialogClickListener
{
	/**
     * The fragment tag, used to identify each individual fragment, and to retrieve it later.
     */
    private static final String TAG = "SignInFragment";

    /**
     * Slide duration for step changes. inFromSideAnimation starts the entering layout after half
     * of this, a 125 ms start offset, so it arrives while the leaving layout is still moving out.
     */
    private static final int IN_OUT_FROM_SIDE_DURATION = 250;

    /**
     * The three behaviors are static, so every instance and every field registered with them
     * shares the same objects. No view is given at construction; the view is passed to each call,
     * as in doValidBehavior(textView).
     */
    private static ValidationBehavior _commonFieldBackgroundBehavior = new BackgroundChangeBehavior(R.drawable.gray_reg_fields_rectangle, R.drawable.red_warning_border);
    private static ValidationBehavior _commonDrawableRightBehavior = new DrawableTextViewChangeBehavior(0, R.drawable.icon_error, 2);
    /**
     * Default look for most plain text fields: an error icon on the right plus a red border, both
     * undone by the valid behavior.
     */
    private static ValidationBehavior _commonBehavior = new CompositeBehavior(_commonDrawableRightBehavior, _commonFieldBackgroundBehavior);

    /**
     * Delay and duration passed to AnimationFactory for the fade in and fade out of fields inside
     * step two.
     */
    private static final int ANIMATION_DELAY = 50;
    private static final int ANIMATION_DURATION = 300;
    
    /**
     * Passed as both the lower and upper bound of NIBValidator. executeRegisterNewUser strips
     * spaces from the field text before sending it.
     */
    private static final int NIB_ACTUAL_SIZE = 24;

    /**
     * Set when the PIN row is tapped and cleared when the PIN pad returns a result with request
     * code 3.
     */
    boolean _isOnPinInsertion = false;
    /**
     * Code of the ClientIdentificationType chosen on the wheel, set in
     * setIdentificationDocumentLengths. It selects the input types and the invalid-number messages
     * in getMessageForInvalidIdDoc and getMessageForInvalidSizeIdDoc.
     */
    private int _identificationDocType;
    private LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * One slide toggler per document side, each with its own opened and animating flags, so the
     * front and back panels open and close independently.
     */
    private UploadOpenClickListener _uploadFrontClickListener = new UploadOpenClickListener();
    private UploadOpenClickListener _uploadBackClickListener = new UploadOpenClickListener();
    private DatePickerDialog _datePickerDialog;
    private ScrollView _mainScrollView;
    private View _stepsArrowsLayout;
    private TextView _firstStepText;
    private ImageView _firstStepArrow;
    private TextView _secondStepText;
    private ImageView _secondStepArrow;
    private TextView _thirdStepText;
    private TextView _previousButton;
    private TextView _nextButton;
    private View _endedSuccessfullyStep;
    private View _endedSuccessfullyStepButton;

    /**
     * Visible step, 1 to 3, matching FIRST_STEP to THIRD_STEP. It is saved in onSaveInstanceState
     * and drives the Previous button and the switch in tryAdvanceStep.
     */
    private int _currentStep = 1;
    /**
     * The gender pair and the yes/no pair are kept mutually exclusive by the change methods. Both
     * members of a pair stay false until the user picks one, and getGender then returns "U".
     */
    private boolean _isFemaleChecked = false;
    private boolean _isMaleChecked = false;
    private boolean _isYesChecked = false;
    private boolean _isNoChecked = false;

    private boolean _isTermsChecked = false;
    private boolean _isTruthfulnessChecked = false;
    /**
     * True from reconstructStep until the next setFirstStep, setSecondStep or setThirdStep clears
     * it. While it is set, tryAdvanceStep runs the step before _currentStep.
     */
    private boolean _reconstructing = false;
    private String _firstPin;
    /**
     * PIN string returned by the PIN pad. _isPinDefined is what the third-step PIN validator
     * checks.
     */
    private String _pinDefined;
    private boolean _isPinDefined;
    /**
     * Session id from beginRegistrationProcess. It is saved and restored, so a recreated fragment
     * continues the same session instead of starting a new one.
     */
    private String _registrationId;
    /**
     * These fields hold values read from the saved Bundle before any view exists. reconstructSteps
     * copies them into the views once they have been found.
     */
    private String _reconstructedPassword;
    private String _reconstructedPasswordConfirm;
    /**
     * Birth date as a Date, set only by onDateSet and sent with the registration request.
     */
    private Date _birthdayDate;
    private String _reconstructedSelectedIdDocument;
    private String _reconstructedBirthDate;
    /**
     * Path of the image last chosen for each side. Null means no image, so tapping the image area
     * opens the camera/gallery dialog. uploadFilePathImage sets it and a successful clear-temp
     * request resets it to null.
     */
    private String _uploadDocumentFrontFilePath;
    private String _uploadDocumentBackFilePath;

    // First Step Layout
    private View _firstStepLayout;
    /**
     * Password fields are TextViews filled from QwertyKeyboardScreen results, not typed in place.
     */
    private EditText _userName;
    private TextView _password;
    private TextView _passwordConfirm;

    // Second Step Layout
    private View _secondStepLayout;
    private EditText _fullName;
    private View _femaleLayout;
    private View _maleLayout;
    private View _femaleCheck;
    private View _maleCheck;
    private View _selectIdDocumentLayout;
    private TextView _selectIdDocumentField;
    private ImageView _selectIdDocumentErrorImg;
    private View _selectIdDocumentWheelLayout;
    private View _selectIdDocumentConfirm;
    private View _selectIdDocumentChoose;
    private View _identificationDocumentSelectorLayout;
    private EditText _identificationDocumentMainNumberField;
    private EditText _identificationDocumentSecondaryNumberField;
    private View _identificationDocumentNumberLayoutField;
    private View _identificationDocumentSecondaryNumberLayout;
    private ImageView _identificationDocumentSecondaryNumberErrorImg;
    private View _identificationDocumentUploadLayout;
    private ImageView _identificationDocumentUploadFrontImg;
    private ImageView _identificationDocumentUploadBackImg;
    private ImageView _identificationDocuemntUploadFrontCheck;
    private ImageView _identificationDocuemntUploadBackCheck;
    private View _identificationDocumentUploadFrontProgress;
    private View _identificationDocumentUploadBackProgress;
    private View _identificationDocumentUploadFrontImgLayout;
    private View _identificationDocumentUploadBackImgLayout;
    private View _identificationDocumentUploadFrontUpload;
    private View _identificationDocumentUploadBackUpload;
    private View _identificationDocumentUploadFrontClose;
    private View _identificationDocumentUploadBackClose;
    private TextView _identificationDocumentUploadFrontFailedLabel;
    private TextView _identificationDocumentUploadBackFailedLabel;
    private View _birthdayFieldLayout;
    private ImageView _birthdayErrorImg;
    private TextView _birthdayField;
    private EditText _emailField;
    private EditText _emailConfirmationField;
    private EditText _selfPhoneField;

    private View _yesCheck;
    private CustomTextView _yesLabel;
    private View _noCheck;
    private CustomTextView _noLabel;
    private ImageView _receiveInfoErrorImg;
    
    // Third Step Layout
    private View _thirdStepLayout;
    private View _pinLayout;
    private ImageView _pinErrorImg;
    private View _pinItem1;
    private View _pinItem2;
    private View _pinItem3;
    private View _pinItem4;
    private TextView _pinInstruction;
    private EditText _nibField;
    private View _termsCheck;
    private TextView _termsLabel;
    private ImageView _truthfulnessErrorImg;
    private View _truthfulnessCheck;
    private TextView _truthfulnessLabel;
    private ImageView _termsErrorImg;

    /**
     * Obtained from the WebRequestsContainer singleton in the constructor, so it is ready before
     * any view exists.
     */
    private RegistrationWebRequests _requests;
    private WheelVerticalView _selectIdDocumentWheel;
	private ArrayWheelAdapter<String> _wheelAdapter;
	private View _signInButtons;
	/**
	 * True while the birth date picker is shown, so onBackPressed knows to remove that dialog
	 * first.
	 */
	private boolean _birthDayVisible;
	/**
	 * _userNameModified is set on every edit and cleared after a server answer, so the
	 * availability check runs only for changed text. _userNameValid becomes true only when the
	 * server reports the name available.
	 */
	private boolean _userNameModified;
	private boolean _userNameValid;
	/**
	 * Blocks a second username availability request while one is pending. Success and error
	 * callbacks clear it, and executeRequest clears it before a retry.
	 */
	private boolean _isOnRequest;
	/**
	 * Length bounds of the main number and its check digits for the selected document type. They
	 * come from ClientIdentificationType in setIdentificationDocumentLengths.
	 */
	private int _minIdDocLength;
	private int _maxIdDocLength;
	private int _minCheckIdDocLength;
	private int _maxCheckIdDocLength;
	/**
	 * Username look. Unlike _commonBehavior, it also shows a valid icon, which appears after the
	 * server confirms availability.
	 */
	private ValidationBehavior _usernameBehavior;

	/**
	 * Which document side the current photo flow targets. createImageFile, uploadFilePathImage and
	 * the preview callback in onActivityResult read it, so it must be set before the dialog or
	 * upload starts.
	 */
	private boolean _isFrontDialog;

	/**
	 * takePicture sets this to the camera output file, and onActivityResult reads it back for
	 * CAMERA_TAKE_PICTURE. uploadFilePathImage also overwrites it with the path being sent.
	 */
	private String _filePath;

	/**
	 * Dialog shown when the form is valid but no username request could be made.
	 * executeValidateUsernameAvailability dismisses it 250 ms after a request error, and the
	 * first-step advance resets it to null.
	 */
	private DialogFragment _genericErrorDialog;

    public static MainScreenFragment newInstance() {
        return new SignInFragment();
    }

    private static final int UPLOAD_ANIMATION_DURATION = 300;

    /**
     * Stack level 0 for this screen among the fragments managed by the host screen.
     */
    @Override
    public int getStackLevel() {
        return 0;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }
    
    /**
     * Bundle keys used by onSaveInstanceState and read back by reconstructStep. Both methods must
     * keep using the same constants.
     */
    private static final int FIRST_STEP = 1;
    private static final int SECOND_STEP = 2;
    private static final int THIRD_STEP = 3;
    private static final String CURRENT_STEP_KEY = "::currentStepKey::";
    private static final String CURRENT_PASSWORD = "::currentPassword::";
    private static final String CURRENT_PASSWORD_CONFIRMATION = "::currentPasswordConfirmation::";
    private static final String CURRENT_MALE_SELECTION = "::currentMaleSelection::";
    private static final String CURRENT_FEMALE_SELECTION = "::currentFemaleSelection::";
    private static final String CURRENT_SELECTED_ID_DOCUMENT = "::currentSelectedIdDocument::";
    private static final String CURRENT_BIRTH_DATE = "::currentBirthDate::";
    private static final String CURRENT_YES_INFO_SELECTION = "::currentYesInfoSelection::";
    private static final String CURRENT_NO_INFO_SELECTION = "::currentNoInfoSelection::";
	private static final String CURRENT_FIRST_PIN_INSERTED = "::currentFirstPinInsKey::";
	private static final String CURRENT_REGISTRATION_ID = "::currentRegistrationID::";
    private static final String FRONT_PHOTO_NAME = "frontIdDocument";
    private static final String BACK_PHOTO_NAME = "backIdDocument";
    /**
     * Request codes for onActivityResult and the permission alert id. The keyboard screens and the
     * PIN pad use the literals 1, 2 and 3 instead.
     */
    private static final int CAMERA_TAKE_PICTURE = 99;
    private static final int IMAGE_PICKER_SELECT = 98;
    private static final int PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * Only the request facade and the picker flag are set here. Views are found later in
     * doFindViews.
     */
    public SignInFragment() {
        super();
        _requests = WebRequestsContainer.getInstance().getRegistrationRequests();
        _birthDayVisible = false;
    }
    
    /**
     * Fade-in that sets the view INVISIBLE when the animation reports its start and VISIBLE at its
     * end. It forwards every callback to the caller's listener, which may be null. Callers chain
     * the next transition from these callbacks.
     */
    private void fieldEnterFadeAnimation(final View toEnter, int offset, final AnimationListener listener)
    {
    	Animation toShow = AnimationFactory.fadeInAnimation(ANIMATION_DURATION, ANIMATION_DELAY);
    	
    	toShow.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
				toEnter.setVisibility(View.INVISIBLE);
				if(listener != null){
					listener.onAnimationStart(animation);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toEnter.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
		});
    	
    	// Callers pass 0 to start at once, or 50 to stagger the document-number and upload layouts
    	// after the wheel fades out.
    	toShow.setStartOffset(offset);
    	toEnter.startAnimation(toShow);
    }
    
    /**
     * Fade-out that leaves the view INVISIBLE, keeping its space, when it ends. Callers start the
     * next fade-in from onAnimationEnd so the two never overlap.
     */
    private void fieldLeaveFadeAnimation(final View toLeave, final AnimationListener listener)
    {
    	Animation toHide = AnimationFactory.fadeOutAnimation(ANIMATION_DURATION, ANIMATION_DELAY);
    	
    	toHide.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				toLeave.setVisibility(View.INVISIBLE);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
		});
    	
    	toLeave.startAnimation(toHide);
    	
    }
    
    /**
     * Slides a step layout off to the right or left and makes it GONE at the end, so it stops
     * taking space in the scroll view.
     */
    private void outToSideAnimation(final View toLeave, boolean isRight){
    	Animation leave = null;
    	
    	if(isRight){
    		leave = AnimationFactory.outToRightAnimation(IN_OUT_FROM_SIDE_DURATION, interpolator);
    	} else {
    		leave = AnimationFactory.outToLeftAnimation(IN_OUT_FROM_SIDE_DURATION, interpolator);
    	}
    	
    	leave.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				toLeave.setVisibility(View.GONE);
			}
		});
    	toLeave.startAnimation(leave);    	
    }
    
    /**
     * Slides a step layout in from the chosen side and makes it VISIBLE as the animation starts.
     */
    private void inFromSideAnimation(final View toEnter, boolean isRight){
    	Animation enter = null;
    	
    	if(isRight){
    		enter = AnimationFactory.inFromRightAnimation(IN_OUT_FROM_SIDE_DURATION, interpolator);
    	} else {
    		enter = AnimationFactory.inFromLeftAnimation(IN_OUT_FROM_SIDE_DURATION, interpolator);
    	}
    	
    	enter.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				toEnter.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation)	{}
		});
    	
    	// Half the slide duration, so the new step enters while the old one is halfway out.
    	enter.setStartOffset(IN_OUT_FROM_SIDE_DURATION / 2);
    	toEnter.startAnimation(enter);
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.doOnCreateView(inflater, container, savedInstanceState);
    	if (savedInstanceState != null) {
    		reconstructStep(savedInstanceState);
		} else {
			executeBeginRegistrationProcessRequest();
		}
        return inflater.inflate(R.layout.sign_in, null);
    }

	/**
	 * Starts the server-side registration and stores its id. The request is registered under its
	 * enum ordinal, so onRequestRetry can start it again through executeRequest.
	 */
	private void executeBeginRegistrationProcessRequest() {
		addRequest(_requests.beginRegistrationProcess(_screen, new SCWebRequest(TAG, RequestsEnum.BEGIN_REGISTRATION_PROCESS_REQUEST_ID.ordinal()), new RequestListener<BeginRegistrationProcessResponseData>() {

			@Override
			public void onRequestSuccess(BeginRegistrationProcessResponseData data) {
				_registrationId = data.getRegistrationId();
				
			}
		}
        ), RequestsEnum.BEGIN_REGISTRATION_PROCESS_REQUEST_ID.ordinal());
	}
	
	/**
	 * Checks the username locally before asking the server. If the 6 to 15 length rule fails, it
	 * picks the message key from the text: 0 for an empty name, and 2 for a length outside the
	 * range. For example, "abc" has length 3 and gets key 2. The field is then marked invalid.
	 */
	private void tryExecuteValidateUsernameAvailabilityWithPreValidation(final boolean byMenuClick,final boolean isFormValid ) {
		
		boolean isValid = callValidationForField(_userName);
				
		if (isValid) {
			tryExecuteValidateUsernameAvailability(byMenuClick, isFormValid);
		} else {
			if(_userName.getText().length() > 0){
				if(_userName.getText().length() <6 || _userName.getText().length() >15){
					setErrorMessageOnClick(_userName, getErrorMessageForView(2, _userName));
				}
			} else {
				setErrorMessageOnClick(_userName, getErrorMessageForView(0, _userName));
			}
			tryCallBehavior(_userName, false);
		}
	}

	/**
	 * Sends the server check only when the name changed since the last answer, and returns whether
	 * it did. An unchanged name that the server refused is repainted as invalid without a new
	 * request.
	 */
	private boolean tryExecuteValidateUsernameAvailability(final boolean byMenuClick, final boolean isFormValid ) {
		boolean isRequest = false;
		if(_userNameModified){
			isRequest = true;
			executeValidateUsernameAvailability(byMenuClick, isFormValid);
		} else {
			if(!_userNameValid){
				_usernameBehavior.doInvalidBehavior(_userName);
			}
		}
		return isRequest;
	}

	/**
	 * Asks the server whether the name can be used. There are three outcomes: forbidden
	 * characters, name already taken, or available. An available name with byMenuClick set either
	 * advances to step two when the form is valid, or shows the generic error dialog when it is
	 * not.
	 */
	private void executeValidateUsernameAvailability(final boolean byMenuClick, final boolean isFormValid) {
		// Only one check may be pending, because the focus, Enter-key and Next paths can all
		// trigger it.
		if (_isOnRequest) {
			return;
		}
		_isOnRequest = true;
		ValidateUsernameAvailabilityRequest request = new ValidateUsernameAvailabilityRequest();
		request.setRegistrationId(_registrationId);
		request.setUserName(_userName.getText().toString());
		addRequest(_requests.validateUsernameAvailability(_screen, new SCWebRequest(TAG, RequestsEnum.VALIDATE_USERNAME_AVAILABILITY_REQUEST_ID.ordinal()), request, new RequestListener<ValidateUsernameAvailabilityResponseData>() {

			@Override
			public void onRequestSuccess(ValidateUsernameAvailabilityResponseData data) {
				_isOnRequest =false;
				boolean available = data.isAvailable();
				if(data.isInvalid()){
					StringBuilder builder = new StringBuilder();
					String message = getString(R.string.invalid_char_on_user_name);
					builder.append(message);
					builder.append(" ");
					// Builds the message followed by the forbidden characters, each quoted and
					// separated by commas. For ["#", "$"] the result is message + " '#', '$'". The
					// break skips the separator after the last character.
					String[] chars = data.getForbiddenChars();
					for(int i=0;i<chars.length;i++){
						String iChar = chars[i];
						builder.append("'");
						builder.append(iChar);
						builder.append("'");
						if (i+1 == chars.length){
							break;
						}
						builder.append(", ");
					}
					setErrorMessageOnClick(_userName, builder.toString());
					_usernameBehavior.doInvalidBehavior(_userName);
				} else if (!available){
					setErrorMessageOnClick(_userName, getString(R.string.used_user_name));
					_usernameBehavior.doInvalidBehavior(_userName);
					_userNameValid = false;
				} else {
					// Only an available answer marks the name valid, which lets a later Next press
					// skip the server call.
					_userNameValid = true;
					_usernameBehavior.doValidBehavior(_userName);
					
					if(byMenuClick && isFormValid){
						
						// Advances after 100 ms through a Handler on the current thread's looper,
						// instead of switching steps inside the network callback.
						new Handler(new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								setSecondStep();
								return true;
							}
						}).sendEmptyMessageDelayed(12, 100L);
						
					}
					if (byMenuClick && !isFormValid) {
						SignInStepHelper.genericRegisterErrorDialog(SignInFragment.this);
					}
				}
				
				// Reset on every successful answer, so the next check needs a new edit or a retry.
				_userNameModified = false;
			}
		}, new SCSignInHandleRequestError(){
			
			// Runs the base error handling, then hides any generic error dialog 250 ms later. It
			// releases the in-flight guard so a retry can send again.
			@Override
			protected void executeRequestError(Activity activity,WebRequest request) {
				super.executeRequestError(activity, request);
				if (_genericErrorDialog != null) {						
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							_genericErrorDialog.dismiss();
						}
					}, 250);
					
				}
				_isOnRequest =false;
			}
						
		}), RequestsEnum.VALIDATE_USERNAME_AVAILABILITY_REQUEST_ID.ordinal(),true);
	}
	
	/**
	 * Derives the type from the label shown in the selector field, so it reflects the last wheel
	 * choice written there.
	 */
	public ClientIdentificationType getCurrentSelectedDocumentType()
	{
		return ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString());
	}
	
	/**
	 * Collects every registration value from the views and the fragment state. The check digit is
	 * sent only for types with check digits, and the NIB is sent without spaces, e.g. "1234 5678"
	 * becomes "12345678". The promotional flag is the "yes" choice.
	 */
	private void executeRegisterNewUser() {
		RegisterNewUserRequest request = new RegisterNewUserRequest();
		request.setRegistrationId(_registrationId);
		request.setUserName(_userName.getText().toString());
		request.setPassword(_password.getText().toString());
		request.setFullName(_fullName.getText().toString());
		request.setGender(getGender());
		request.setDocumentType(ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString()));
		request.setDocumentNumber(_identificationDocumentMainNumberField.getText().toString());
		if (isTypeWithCheckDigit(ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString()).getShortDescription())) {
			request.setDocumentCheckDigit(_identificationDocumentSecondaryNumberField.getText().toString());
		}
		request.setBirthDate(_birthdayDate);
		request.setEmail(_emailField.getText().toString());
		request.setPhoneContact(_selfPhoneField.getText().toString());
		request.setPin(_pinDefined);
		request.setNib(_nibField.getText().toString().replace(" ", ""));
		request.setPromotionalInfo(_isYesChecked);
				
		addRequest(_requests.registerNewUser(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.REGISTER_NEW_USER_REQUEST_ID.ordinal()), request, new RequestListener<Void>()
		{

			@Override
			public void onRequestSuccess(Void data)
			{
				
					showSuccessfullyEndedStep();
				
			}
		}, new SCResponseValidator() {
			
			// Any failed header stops the success callback. When the error is
			// DocumentAlreadyExists, it also clicks Previous, which from step three calls
			// setSecondStep, so the user returns to the document data.
			@Override
			public boolean headerIsValid(Activity activity, ResponseHeaderEntity header,WebRequest request) {
				if (!super.headerIsValid(activity, header, request)) {
					if (header.getErrorCode().equals(ErrorCode.DocumentAlreadyExists.errorCode())) {
						_previousButton.performClick();
					}
					return false;
				}
				return true;
			}
		}), Constants.RequestsEnum.REGISTER_NEW_USER_REQUEST_ID.ordinal(), true);
	}
	
	/**
	 * Re-sends the request that failed, using the same ordinal it was registered with.
	 */
	@Override
	public void onRequestRetry(int requestId)
	{
		super.onRequestRetry(requestId);
		executeRequest(requestId);
	}

	/**
	 * Maps a request id back to the action that sends it. A username retry clears the guard and
	 * calls with byMenuClick false, so it never advances by itself. The clear-temp retries click
	 * the matching close button again.
	 */
	private void executeRequest(int requestId) {
		if (requestId == Constants.RequestsEnum.BEGIN_REGISTRATION_PROCESS_REQUEST_ID.ordinal()) {
			executeBeginRegistrationProcessRequest();
		} else if (requestId == Constants.RequestsEnum.VALIDATE_USERNAME_AVAILABILITY_REQUEST_ID.ordinal()) {
			_isOnRequest =false;
			tryExecuteValidateUsernameAvailability(false, true);
		} else if (requestId == Constants.RequestsEnum.CLEAR_TEMP_DOCUMENT_FRONT.ordinal()) {
			_identificationDocumentUploadFrontClose.performClick();
		} else if (requestId == Constants.RequestsEnum.CLEAR_TEMP_DOCUMENT_BACK.ordinal()) {
			_identificationDocumentUploadBackClose.performClick();
		} else if (requestId == Constants.RequestsEnum.REGISTER_NEW_USER_REQUEST_ID.ordinal()) {
			executeRegisterNewUser();
		} else if (requestId == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
			getBackOfficeContent();
		}
	}

    /**
     * Registers the validators of all three steps at once. getSecondStepFieldsForValidation
     * registers the step-two validators again before each check.
     */
    @Override
    protected void fillValidatorsMap() {
        addFirstStepValidators();
        addSecondStepValidators();
        addThirdStepValidators();
    }

    /**
     * Finds the shared header, step and button views, then each step's own views. The padding
     * helper is applied to the root first.
     */
    @Override
    protected void doFindViews(ViewGroup viewGroup) {
        SantaCasaUtils.updatePaddingFor29(viewGroup);
        _mainScrollView = (ScrollView) viewGroup.findViewById(R.id.sign_in_includes_scroll);
        _stepsArrowsLayout = viewGroup.findViewById(R.id.sign_in_steps_arrows_layout);
        _firstStepText = (TextView) viewGroup.findViewById(R.id.sign_in_step_1_text);
        _firstStepArrow = (ImageView) viewGroup.findViewById(R.id.sign_in_step_1_arrow);
        _secondStepText = (TextView) viewGroup.findViewById(R.id.sign_in_step_2_text);
        _secondStepArrow = (ImageView)  viewGroup.findViewById(R.id.sign_in_step_2_arrow);
        _thirdStepText = (TextView) viewGroup.findViewById(R.id.sign_in_step_3_text);
        _endedSuccessfullyStep = viewGroup.findViewById(R.id.sign_in_ended_successfully);
        _endedSuccessfullyStepButton= viewGroup.findViewById(R.id.sign_in_success_ok_button);
        
        _firstStepLayout = viewGroup.findViewById(R.id.sign_in_first_step);
        _secondStepLayout = viewGroup.findViewById(R.id.sign_in_second_step);
        _thirdStepLayout = viewGroup.findViewById(R.id.sign_in_third_step);

        doFindFirstStepViews(viewGroup);
        doFindSecondStepViews(viewGroup);
        doFindThirdStepViews(viewGroup);
        
        _signInButtons = viewGroup.findViewById(R.id.sign_in_buttons);
        _previousButton = (TextView) viewGroup.findViewById(R.id.sign_in_previous);
        _nextButton = (TextView) viewGroup.findViewById(R.id.sign_in_next);

    }

    private void doFindFirstStepViews(final ViewGroup viewGroup) {
        _userName = (EditText) viewGroup.findViewById(R.id.first_step_username);
        _password = (TextView) viewGroup.findViewById(R.id.first_step_password);
        _passwordConfirm = (TextView) viewGroup.findViewById(R.id.first_step_password_confirm);
    }

    private void doFindSecondStepViews(final ViewGroup viewGroup) {

        _fullName = (EditText) viewGroup.findViewById(R.id.second_step_user_fullname);
        _femaleLayout = viewGroup.findViewById(R.id.second_step_female_layout);
        _maleLayout = viewGroup.findViewById(R.id.second_step_male_layout);
        _femaleCheck = viewGroup.findViewById(R.id.second_step_female);
        _maleCheck = viewGroup.findViewById(R.id.second_step_male);
        _selectIdDocumentLayout = viewGroup.findViewById(R.id.second_step_identification_doc_layout);
        _selectIdDocumentField = (TextView) viewGroup.findViewById(R.id.second_step_identification_doc);
        _selectIdDocumentErrorImg = (ImageView) viewGroup.findViewById(R.id.second_step_identification_doc_error_img);
        _selectIdDocumentConfirm = viewGroup.findViewById(R.id.seconde_step_identification_doc_confirm);
        _selectIdDocumentChoose = viewGroup.findViewById(R.id.second_step_identification_doc_button);
        _selectIdDocumentWheelLayout = viewGroup.findViewById(R.id.second_step_identification_wheel_layout);
        _selectIdDocumentWheel = (WheelVerticalView) viewGroup.findViewById(R.id.second_step_identification_wheel);
        // The wheel shows three rows, does not wrap, and offers five document type labels.
        // ClientIdentificationType.fromString later parses whichever label is written into the
        // selector field, so these labels must be ones it accepts.
        _selectIdDocumentWheel.setVisibleItems(3);
        _selectIdDocumentWheel.setCyclic(false);
        _wheelAdapter = new ArrayWheelAdapter<String>(_screen, new String[]{_screen.getString(R.string.identification_document_type_cc), _screen.getString(R.string.identification_document_type_bi), _screen.getString(R.string.identification_document_type_cr), _screen.getString(R.string.identification_document_type_pa), _screen.getString(R.string.identification_document_type_ci)});
        _wheelAdapter.setTextSize(22);
        _selectIdDocumentWheel.setViewAdapter(_wheelAdapter);
        _identificationDocumentSelectorLayout = viewGroup.findViewById(R.id.second_step_identification_selector_layout);
        _identificationDocumentNumberLayoutField = viewGroup.findViewById(R.id.second_step_identification_numbers);
		_identificationDocumentMainNumberField = (EditText) viewGroup.findViewById(R.id.second_step_identification_doc_main);
		// Both number fields go through AlphaNumericOnlyCharsTextWatcher as the user types.
		_identificationDocumentMainNumberField.addTextChangedListener(new AlphaNumericOnlyCharsTextWatcher(_identificationDocumentMainNumberField));
		_identificationDocumentSecondaryNumberLayout = viewGroup.findViewById(R.id.second_step_identification_doc_secondary_layout);
		_identificationDocumentSecondaryNumberErrorImg = (ImageView) viewGroup.findViewById(R.id.second_step_identification_doc_secondary_error_img);
		_identificationDocumentSecondaryNumberField = (EditText) viewGroup.findViewById(R.id.second_step_identification_doc_secondary);
		_identificationDocumentSecondaryNumberField.addTextChangedListener(new AlphaNumericOnlyCharsTextWatcher(_identificationDocumentSecondaryNumberField));
	    _identificationDocumentUploadLayout = viewGroup.findViewById(R.id.second_step_document_upload_layout);
	    _identificationDocumentUploadFrontImgLayout = viewGroup.findViewById(R.id.second_step_document_upload_front_image_layout);
	    _identificationDocumentUploadBackImgLayout = viewGroup.findViewById(R.id.second_step_document_upload_back_image_layout);
	    _identificationDocumentUploadFrontImg = (ImageView) viewGroup.findViewById(R.id.second_step_document_upload_front_image);
	    _identificationDocumentUploadBackImg = (ImageView) viewGroup.findViewById(R.id.second_step_document_upload_back_image);
	    _identificationDocuemntUploadFrontCheck = (ImageView) viewGroup.findViewById(R.id.second_step_document_upload_front_success);
	    _identificationDocuemntUploadBackCheck = (ImageView) viewGroup.findViewById(R.id.second_step_document_upload_back_success);
	    _identificationDocumentUploadFrontProgress = viewGroup.findViewById(R.id.second_step_document_upload_front_progress);
	    _identificationDocumentUploadBackProgress = viewGroup.findViewById(R.id.second_step_document_upload_back_progress);
	    _identificationDocumentUploadFrontUpload = viewGroup.findViewById(R.id.sign_in_document_upload_front_option_top);
	    _identificationDocumentUploadBackUpload = viewGroup.findViewById(R.id.sign_in_document_upload_back_option_top);
	    _identificationDocumentUploadFrontClose = viewGroup.findViewById(R.id.sign_in_document_upload_front_option_bottom);
	    _identificationDocumentUploadBackClose = viewGroup.findViewById(R.id.sign_in_document_upload_back_option_bottom);
	    _identificationDocumentUploadFrontFailedLabel = (TextView) viewGroup.findViewById(R.id.second_step_document_upload_front_failed);
	    _identificationDocumentUploadBackFailedLabel = (TextView) viewGroup.findViewById(R.id.second_step_document_upload_back_failed);
		_birthdayFieldLayout = viewGroup.findViewById(R.id.second_step_birth_date_layout);
		_birthdayErrorImg = (ImageView) viewGroup.findViewById(R.id.second_step_birth_date_error_img);
		_birthdayField = (TextView) viewGroup.findViewById(R.id.second_step_birth_date);
		_emailField = (EditText) viewGroup.findViewById(R.id.second_step_user_mail);
		_emailConfirmationField = (EditText) viewGroup.findViewById(R.id.second_step_user_mail_confirm);
		_selfPhoneField = (EditText) viewGroup.findViewById(R.id.second_step_user_selfphone);

		_yesCheck = viewGroup.findViewById(R.id.second_step_answer_yes);
		_yesLabel = (CustomTextView) viewGroup.findViewById(R.id.second_step_answer_yes_label);
		_noCheck = viewGroup.findViewById(R.id.second_step_answer_no);
		_noLabel = (CustomTextView) viewGroup.findViewById(R.id.second_step_answer_no_label);
		_receiveInfoErrorImg = (ImageView) viewGroup.findViewById(R.id.second_step_ask_answer_error_img);
    }
    
    private void doFindThirdStepViews(final ViewGroup viewGroup){
    	_pinLayout = viewGroup.findViewById(R.id.third_step_pin_layout);
    	_pinErrorImg = (ImageView) viewGroup.findViewById(R.id.third_step_pin_error_img);
    	_pinItem1 = viewGroup.findViewById(R.id.third_step_pin_1);
    	_pinItem2 = viewGroup.findViewById(R.id.third_step_pin_2);
    	_pinItem3 = viewGroup.findViewById(R.id.third_step_pin_3);
    	_pinItem4 = viewGroup.findViewById(R.id.third_step_pin_4);
    	_pinInstruction = (TextView) viewGroup.findViewById(R.id.third_step_pin_instruction);
        _nibField = (EditText) viewGroup.findViewById(R.id.third_step_nib);
        _termsCheck = viewGroup.findViewById(R.id.third_step_terms_yes);
        _termsLabel = (TextView) viewGroup.findViewById(R.id.third_step_terms_label);
        _truthfulnessErrorImg = (ImageView) viewGroup.findViewById(R.id.third_step_truthfulness_error_img);
        _truthfulnessCheck = viewGroup.findViewById(R.id.third_step_truthfulness_yes);
        _truthfulnessLabel = (TextView) viewGroup.findViewById(R.id.third_step_truthfulness_label);
        _termsErrorImg = (ImageView) viewGroup.findViewById(R.id.third_step_terms_error_img);
    }
    
    /**
     * Attaches the listeners for each step plus Previous and Next. Previous leaves to HomeFragment
     * from step one and otherwise moves back one step.
     */
    @Override
    protected void doAddListeners() {
        super.doAddListeners();
        
        doAddFirstStepListener();
        doAddSecondStepListener();
        doAddThirdStepListener();
        
        _previousButton.setOnClickListener(new View.OnClickListener()
        {
    			@Override
    			public void onClick(View v) {
    				switch (_currentStep) {
    				case FIRST_STEP:
    					_screen.addFragment(HomeFragment.newInstance());
    					break;
    				case SECOND_STEP:
    					setFirstStep();
    					break;
    				case THIRD_STEP:
    					setSecondStep();
    					break;
    				}
    			}
    		});
        
        _nextButton.setOnClickListener(new View.OnClickListener()
        {
    			@Override
    			public void onClick(View v) {
    				tryAdvanceStep();
    			}
    		});

		// On restore, _currentStep is not 1. This programmatic Next starts the replay in
		// tryAdvanceStep, which depends on listeners and validators already existing.
		if (_currentStep != 1) {
			_nextButton.performClick();
		}
        
    }

    /**
     * Writes the restored values into the views. setCurrentIdDocument also makes the number layout
     * visible, which the document-type validator requires. The gender and info flags were already
     * restored, so only their visuals are set here.
     */
    private void reconstructSteps() {
		_password.setText(_reconstructedPassword);
		_passwordConfirm.setText(_reconstructedPasswordConfirm);
		// Same 18sp size that a live wheel selection applies, so a restored label looks the same.
		_selectIdDocumentField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		setCurrentIdDocument(_reconstructedSelectedIdDocument);
		_birthdayField.setText(_reconstructedBirthDate);
		
		if (_isMaleChecked) {
			setMaleCheckState(true);
		} else if (_isFemaleChecked) {
			setFemaleCheckState(true);
		}

		if(_isYesChecked){
			setYesCheckState(true);
		} else if(_isNoChecked){
			setNoCheckState(true);
		}
	}

    /**
     * Each password field opens QwertyKeyboardScreen with request code 1 or 2. Clearing the
     * username focus first fires its focus listener, which sends the availability check.
     */
    private void doAddFirstStepListener() {
    	_password.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_userName.isFocused()) {
					_userName.clearFocus();
				}
				Intent intent = new Intent(_screen, QwertyKeyboardScreen.class);
				SignInFragment.this.startActivityForResult(intent, 1);
			}
		});
		
		_passwordConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_userName.isFocused()) {
					_userName.clearFocus();
				}
				Intent intent = new Intent(_screen, QwertyKeyboardScreen.class);
				SignInFragment.this.startActivityForResult(intent, 2);
			}
		});

		// Any edit invalidates the last server answer for the name.
		_userName.addTextChangedListener(new UserNameBehaviorWatcher(_userName));
		_userName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Losing focus runs the local check and the server check without advancing the
				// step.
				if (!hasFocus) {
					tryExecuteValidateUsernameAvailabilityWithPreValidation(false,false);
				}
				
			}
		});
		
		_userName.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter key down also runs the check. Returning false lets the key be handled
				// normally afterward.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					tryExecuteValidateUsernameAvailabilityWithPreValidation(false,false);
				} 
				return false;
			}
		});

    }
    private void doAddSecondStepListener() {
    	_femaleLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFemaleCheckState();
			}
		});
		
		_maleLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeMaleCheckState();
			}
		});

		// Reopens the type wheel. Taps are ignored while the wheel is shown. The current wheel
		// item is written to the field. If the number fields are showing, they fade out and the
		// wheel fades in, hiding the number and upload layouts. Otherwise the wheel fades in and
		// the main number field gets focus after 200 ms.
		_selectIdDocumentLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_selectIdDocumentWheelLayout.isShown()) {
					return;
				}
				
				callValidBehaviorIfExists(_selectIdDocumentField);
					_selectIdDocumentField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					int currentItem = _selectIdDocumentWheel.getCurrentItem();
					CharSequence charSequence = _wheelAdapter.getItemText(currentItem);
					_selectIdDocumentField.setText(charSequence);
					
					if (_identificationDocumentNumberLayoutField.isShown()) {
						fieldLeaveFadeAnimation(_identificationDocumentNumberLayoutField, new AnimationListener() {
										
							@Override
							public void onAnimationStart(Animation animation){}
										
							@Override
							public void onAnimationRepeat(Animation animation) {}
										
							@Override
							public void onAnimationEnd(Animation animation) {
								fieldEnterFadeAnimation(_selectIdDocumentWheelLayout, 0, new AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										_identificationDocumentNumberLayoutField.setVisibility(View.GONE);
										_identificationDocumentUploadLayout.setVisibility(View.GONE);
									}
									
									@Override
									public void onAnimationEnd(Animation animation){}
									
									@Override
									public void onAnimationRepeat(Animation animation) {}
								});
								
							}
						});
					} else {
						_selectIdDocumentWheelLayout.setVisibility(View.INVISIBLE);
						fieldEnterFadeAnimation(_selectIdDocumentWheelLayout, 0, null);
						
						Handler handler = new Handler(new Handler.Callback()
						{
							
							@Override
							public boolean handleMessage(Message msg)
							{
								_identificationDocumentMainNumberField.performClick();
								_identificationDocumentMainNumberField.requestFocus();
								return true;
							}
						});
						
						handler.sendEmptyMessageDelayed(54, 200);
					}
					// Switches to the confirm button while the wheel is open. The confirm handler
					// switches back.
					_selectIdDocumentConfirm.setVisibility(View.VISIBLE);
					_selectIdDocumentChoose.setVisibility(View.GONE);
			}
		});

		_selectIdDocumentWheel.setScrollerListener(new WheelScroller.ScrollingListener()
		{
			@Override
			public void onTouch() {}
			
			@Override
			public void onTouchUp() {}
			
			@Override
			public void onStarted() {}
			
			@Override
			public void onScroll(int delta) {}
			
			@Override
			public void onJustify() {}
			
			// When scrolling settles, the selected label is written to the field and the length
			// limits are applied. setIdentificationDocumentLengths also clears both number fields.
			@Override
			public void onFinished() {
				int currentItem = _selectIdDocumentWheel.getCurrentItem();
				CharSequence charSequence = _wheelAdapter.getItemText(currentItem);
				_selectIdDocumentField.setText(charSequence);
				
				setIdentificationDocumentLengths(ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString()));
			}
		});

		// Confirms the wheel choice. It applies the lengths, fades the wheel out, then fades in
		// the number and upload layouts 50 ms later. The check-digit row is shown only for types
		// with check digits, and the main number field gets focus after 200 ms.
		_selectIdDocumentConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentItem = _selectIdDocumentWheel.getCurrentItem();
				CharSequence charSequence = _wheelAdapter.getItemText(currentItem);
				
				_identificationDocumentSelectorLayout.setBackgroundResource(R.color.steps_bold_green);
				_selectIdDocumentField.setText(charSequence);
				setIdentificationDocumentLengths(ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString()));
				
				fieldLeaveFadeAnimation(_selectIdDocumentWheelLayout, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation){}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						fieldEnterFadeAnimation(_identificationDocumentNumberLayoutField, 50, new AnimationListener() {
										
							@Override
							public void onAnimationStart(Animation animation)
							{
								_selectIdDocumentWheelLayout.setVisibility(View.GONE);
								// CC and BI get the secondary field. Other types hide it, and
								// getSecondStepFieldsForValidation then leaves it out.
								if(isTypeWithCheckDigit(
										ClientIdentificationType.fromString(_selectIdDocumentField.getText().toString())
										.getShortDescription())){
									_identificationDocumentSecondaryNumberLayout.setVisibility(View.VISIBLE);
								} else {
									_identificationDocumentSecondaryNumberLayout.setVisibility(View.GONE);
								}
							}
						
							@Override
							public void onAnimationRepeat(Animation animation) {}

							@Override
							public void onAnimationEnd(Animation animation)	{}
						});
						fieldEnterFadeAnimation(_identificationDocumentUploadLayout, 50, null);
						
						Handler handler = new Handler(new Handler.Callback()
						{
							
							@Override
							public boolean handleMessage(Message msg)
							{
								_identificationDocumentMainNumberField.performClick();
								_identificationDocumentMainNumberField.requestFocus();
								return true;
							}
						});
						
						handler.sendEmptyMessageDelayed(55, 200);
					}
				});
				_selectIdDocumentChoose.setVisibility(View.VISIBLE);
				_selectIdDocumentConfirm.setVisibility(View.GONE);
			}
		});
		
		// With no image yet for this side, the camera/gallery choice opens. Otherwise the image
		// slides to reveal or hide the upload and close options.
		_identificationDocumentUploadFrontImgLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (_uploadDocumentFrontFilePath == null) {
					_isFrontDialog = true;
					showUploadPhotoDialog();
				} else {
					_uploadFrontClickListener.onClick(_identificationDocumentUploadFrontImgLayout);
				}
			}
		});
		
		_identificationDocumentUploadBackImgLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (_uploadDocumentBackFilePath == null) {
					_isFrontDialog = false;
					showUploadPhotoDialog();
				} else {
					_uploadBackClickListener.onClick(_identificationDocumentUploadBackImgLayout);					
				}
				
			}
		});
		
		// Asks the server to drop the temporary front image. On success, it resets the path, the
		// picture and the icon, then toggles the slide after 300 ms, which closes it when the
		// options were open. The request id lets a retry click this button again.
		_identificationDocumentUploadFrontClose.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				addRequest(_requests.clearTempDocument(_screen, new SCWebRequest(TAG, RequestsEnum.CLEAR_TEMP_DOCUMENT_FRONT.ordinal(), true), new ClearTempDocumentRequest(_registrationId, true, false), new RequestListener<Void>() {
					
					@Override
					public void onRequestSuccess(Void data) {
						_uploadDocumentFrontFilePath = null;
						
						_identificationDocumentUploadFrontImg.setImageResource(R.color.white);
						_identificationDocuemntUploadFrontCheck.setImageResource(R.drawable.icon_upload_plus);
						_identificationDocuemntUploadFrontCheck.setVisibility(View.VISIBLE);
						_identificationDocumentUploadFrontFailedLabel.setVisibility(View.GONE);
						
						new Handler(new Handler.Callback()
						{
							
							@Override
							public boolean handleMessage(Message msg)
							{
								_uploadFrontClickListener.onClick(_identificationDocumentUploadFrontImgLayout);
								return true;
							}
						}).sendEmptyMessageDelayed(25, UPLOAD_ANIMATION_DURATION);
						
					}
				}), RequestsEnum.CLEAR_TEMP_DOCUMENT_FRONT.ordinal(), true);
			}
		});
		
		_identificationDocumentUploadBackClose.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				addRequest(_requests.clearTempDocument(_screen, new SCWebRequest(TAG, RequestsEnum.CLEAR_TEMP_DOCUMENT_BACK.ordinal(), true), new ClearTempDocumentRequest(_registrationId, false, true), new RequestListener<Void>() {
					
					@Override
					public void onRequestSuccess(Void data) {
						_uploadDocumentBackFilePath = null;
						
						_identificationDocumentUploadBackImg.setImageResource(R.color.white);
						_identificationDocuemntUploadBackCheck.setImageResource(R.drawable.icon_upload_plus);
						_identificationDocuemntUploadBackCheck.setVisibility(View.VISIBLE);
						_identificationDocumentUploadBackFailedLabel.setVisibility(View.GONE);
						
						new Handler(new Handler.Callback()
						{
							
							@Override
							public boolean handleMessage(Message msg)
							{
								_uploadBackClickListener.onClick(_identificationDocumentUploadBackImgLayout);
								return true;
							}
						}).sendEmptyMessageDelayed(26, UPLOAD_ANIMATION_DURATION);
						
					}
				}), RequestsEnum.CLEAR_TEMP_DOCUMENT_BACK.ordinal(), true);
			}
		});
		
		// Sends the image already chosen for the front again, hiding the status icon while the
		// upload progress shows.
		_identificationDocumentUploadFrontUpload.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				_isFrontDialog = true;
				_identificationDocuemntUploadFrontCheck.setVisibility(View.GONE);
				// _uploadDocumentFrontFilePath holds the image last chosen for this side, set by
				// uploadFilePathImage. _isFrontDialog is set first so the upload goes to this
				// side.
				uploadFilePathImage(_uploadDocumentFrontFilePath);
			}
		});
		
		_identificationDocumentUploadBackUpload.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				_isFrontDialog = false;
				_identificationDocuemntUploadBackCheck.setVisibility(View.GONE);
				uploadFilePathImage(_uploadDocumentBackFilePath);
			}
		});
		
		// Opens the date picker at the date in the field or, when the field is empty, at today
		// minus 18 years. The field holds "dd/MM/yyyy" with a 1-based month. For example,
		// "05/03/1990" gives day 5, month index 2 and year 1990. The year range covers the last
		// 100 years.
		_birthdayFieldLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				callValidBehaviorIfExists(_birthdayField);
				
				Calendar calendar = Calendar.getInstance();
        		int currentYear = calendar.get(Calendar.YEAR);
        		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        		int currentMonth = calendar.get(Calendar.MONTH);
            
				int year = currentYear - 18;
				int day = currentDay;
				int month = currentMonth;
				
				String birthDate = _birthdayField.getText().toString();
				if (!birthDate.isEmpty()) {
            		String[] split = birthDate.split("/");
            		day = Integer.valueOf(split[0]);
            		month = Integer.valueOf(split[1]) - 1;
            		year = Integer.valueOf(split[2]);
				}
				
				 _datePickerDialog = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(SignInFragment.this, year, month, day, false);
				_datePickerDialog.setYearRange(currentYear - 100, currentYear);
				_datePickerDialog.setCloseOnSingleTapDay(false);
				_datePickerDialog.setTextColors(0,0,R.drawable.grey_to_light_green_selector);
				_datePickerDialog.show(_screen.getSupportFragmentManager(), "datepicker");
				// Recorded so that onBackPressed removes the picker before leaving.
				_birthDayVisible = true;
			}
		});
		
		// The circle and its label share one listener, so either one selects the answer.
		View.OnClickListener listener = new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				changeYesCheckState();
			}
    	};
		_yesCheck.setOnClickListener(listener);
		_yesLabel.setOnClickListener(listener);
		
		View.OnClickListener noListener = new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				changeNoCheckState();
			}
    	};
		_noCheck.setOnClickListener(noListener);
		_noLabel.setOnClickListener(noListener);
    }
    
	/**
	 * Applies the chosen type's rules. It sets the length filters on both number fields and clears
	 * them. The main field is numeric for CC and BI and text otherwise. The secondary field is
	 * text for CC and numeric otherwise. setFilters replaces the filter array and does not touch
	 * the text watchers.
	 */
	private void setIdentificationDocumentLengths(ClientIdentificationType type) {
    	_identificationDocType = type.getCode();
    	_minIdDocLength = type.getMinLength();
    	_maxIdDocLength = type.getMaxLength();
    	DLog.e("LOGIN", "ON CHANGE MIN>"+_minIdDocLength+ " MAX>"+_maxIdDocLength);
    	InputFilter[] inputFilters = new InputFilter[]{
    			new InputFilter.LengthFilter(_maxIdDocLength)
    	};
    	_identificationDocumentMainNumberField.setFilters(inputFilters);
    	_identificationDocumentMainNumberField.setText("");
    	if (_identificationDocType == ClientIdentificationType.CC.getCode()) {
    		_identificationDocumentMainNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
    		_identificationDocumentSecondaryNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (_identificationDocType == ClientIdentificationType.BI.getCode()){
    		_identificationDocumentMainNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
    		_identificationDocumentSecondaryNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
    		_identificationDocumentMainNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
    		_identificationDocumentSecondaryNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		_minCheckIdDocLength = type.getCheckMinLength();
		_maxCheckIdDocLength = type.getCheckMaxLength();
		InputFilter[] inputCheckFilters = new InputFilter[]{
				new InputFilter.LengthFilter(_maxCheckIdDocLength)
		};
		_identificationDocumentSecondaryNumberField.setFilters(inputCheckFilters);
		_identificationDocumentSecondaryNumberField.setText("");
	}

	/**
	 * Positive choice opens the camera and negative choice opens the gallery, handled in the two
	 * dialog callbacks below.
	 */
	private void showUploadPhotoDialog() {
		showConfirmDialog(getString(R.string.end_action), getString(R.string.how_to_end_action), getString(R.string.camera), getString(R.string.images_gallery), Constants.DialogsEnum.UPLOAD_PHOTO_DIALOG_ID.ordinal());
    }
    
    @Override
    public void onPositiveDialogClick(int dialogId, Bundle data) {
    	super.onPositiveDialogClick(dialogId, data);
    	if (dialogId == Constants.DialogsEnum.UPLOAD_PHOTO_DIALOG_ID.ordinal()) {
    		if (ContextCompat.checkSelfPermission(SCApplication.getInstance().getApplicationContext(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
            _screen.showAlertDialog(null, getString(R.string.camera_denied), PERMISSIONS_REQUEST_CAMERA);
        }else {
            takePicture();
        }
		}
    }
    
    @Override
    public void onNegativeDialogClick(int dialogId, Bundle data) {
    	super.onNegativeDialogClick(dialogId, data);
    	if (dialogId == Constants.DialogsEnum.UPLOAD_PHOTO_DIALOG_ID.ordinal()) {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_PICKER_SELECT);
		}
    }
    
    /**
     * Creates a uniquely named .jpg for the camera output in the app's external files dir. The
     * prefix depends on the side. It records the path in _filePath for the camera result and
     * returns null on IOException, in which case takePicture launches nothing.
     */
    private File createImageFile() {
        try
        {
            String imageFileName = _isFrontDialog ? FRONT_PHOTO_NAME : BACK_PHOTO_NAME;
            File dir = _screen.getExternalFilesDir("DIRECTORY_PICTURES");
            File createTempFile = File.createTempFile(imageFileName,".jpg",dir);
            _filePath = createTempFile.getAbsolutePath();
            return createTempFile;
        }
        catch (IOException e)
        {
            DLog.e(TAG, "createImageFile exception: " + e.getMessage());
            return null;
        }    	
    }
    
    /**
     * True only for the CC and BI short descriptions. These two types have a check-digit field
     * that is validated and sent.
     */
    private boolean isTypeWithCheckDigit(String type) {
		boolean isType = false;
		if (type.equals(ClientIdentificationType.CC.getShortDescription()) || type.equals(ClientIdentificationType.BI.getShortDescription())) {
			isType = true;
		}
		return isType;
	}

    /**
     * Used only on restore. Showing the number layout is what makes the document-type validator
     * pass.
     */
    private void setCurrentIdDocument(String idDocType) {
    	_selectIdDocumentField.setText(idDocType);
    	_identificationDocumentNumberLayoutField.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
    	int month = monthOfYear + 1;
    	
		String monthText = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
		String dayText = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
        _birthdayField.setText(dayText + "/" + monthText + "/" + year);
        
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        _birthdayDate = calendar.getTime();
        
        Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				_emailField.performClick();
				_emailField.requestFocus();
				_emailField.requestFocusFromTouch();
				return true;
			}
		});
		
		handler.sendEmptyMessageDelayed(3, 150);
    }
    
    
    /**
     * Acts only when "yes" is not already chosen, so a second tap does not deselect it. It also
     * clears "no" and removes the answer's error look.
     */
    private void changeYesCheckState () {
    	if(!_isYesChecked){
			setYesCheckState(true);
			_isYesChecked = true;
			
			setNoCheckState(false);
			_isNoChecked = false;
			
			callValidBehaviorIfExists(_yesLabel);
		}
    }
    
    private void changeNoCheckState () {
    	if(!_isNoChecked){
			setNoCheckState(true);
			_isNoChecked = true;
			
			setYesCheckState(false);
			_isYesChecked = false;
			
			callValidBehaviorIfExists(_noLabel);
		}
    }
    
    /**
     * Swaps the circle drawable and the label style between checked and unchecked. The flags are
     * not touched, so the change methods and reconstructSteps set those themselves.
     */
    private void setYesCheckState(boolean state){
    	if(state){
    		_yesCheck.setBackgroundResource(R.drawable.circular_dot_checked_green);
    		_yesLabel.setStyle(2);
    	} else {
    		_yesCheck.setBackgroundResource(R.drawable.circular_unchecked_green);
    		_yesLabel.setStyle(1);
    	}
    }
    
    private void setNoCheckState(boolean state){
    	if(state){
    		_noCheck.setBackgroundResource(R.drawable.circular_dot_checked_green);
    		_noLabel.setStyle(2);
    	} else {
    		_noCheck.setBackgroundResource(R.drawable.circular_unchecked_green);
    		_noLabel.setStyle(1);
    	}
    }

    /**
     * Radio-style pair. Selecting one gender deselects the other, and tapping a selected one again
     * does nothing.
     */
    private void changeFemaleCheckState () {
    	if(!_isFemaleChecked){
			setFemaleCheckState(true);
			_isFemaleChecked = true;
			setMaleCheckState(false);
			_isMaleChecked = false;
		}
    }
    
    private void changeMaleCheckState () {
    	if(!_isMaleChecked){
			setMaleCheckState(true);
			_isMaleChecked = true;
			setFemaleCheckState(false);
			_isFemaleChecked = false;
		}
    }
    
    private void setMaleCheckState(boolean state){
    	if(state){
    		_maleCheck.setBackgroundResource(R.drawable.icon_boy_gr_profile);
    	} else {
    		_maleCheck.setBackgroundResource(R.drawable.icon_boy_wh_profile);
    	}
    }
    
    private void setFemaleCheckState(boolean state){
    	if(state){
    		_femaleCheck.setBackgroundResource(R.drawable.icon_girl_gr_profile);
    	} else {
    		_femaleCheck.setBackgroundResource(R.drawable.icon_girl_wh_profile);
    	}
    }
    
	/**
	 * Returns "U" when no gender is chosen. Otherwise it returns the resource text, and female is
	 * read last, so it wins if both flags were ever true.
	 */
	private String getGender() {
		String gender = "U";
		if (_isMaleChecked) {
			gender = getString(R.string.Male);
		}
		if (_isFemaleChecked) {
			gender = getString(R.string.Female);
		}
		return gender;
	}
    
    /**
     * Third-step listeners. Every tap on the PIN row opens the pad again. The terms and
     * truthfulness circles toggle on each tap, unlike the yes/no pair. Tapping the terms label
     * opens the terms screen instead of toggling.
     */
    private void doAddThirdStepListener() {
    	_pinLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (!_isOnPinInsertion) {
					_isOnPinInsertion = true;
				}
				launchFirstTimePinInsertion();
			}
		});
    	
    	_nibField.addTextChangedListener(new NibTextWatcher(_nibField));
    	
    	_termsCheck.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (!_isTermsChecked) {
					v.setBackgroundResource(R.drawable.circular_dot_checked_green);
					callValidBehaviorIfExists(_termsLabel);
					_isTermsChecked = true;
				} else {
					v.setBackgroundResource(R.drawable.circular_unchecked_green);
					_isTermsChecked = false;
				}
			}
		});
    	
    	_termsLabel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_screen, TermsConditionsScreen.class);
				_screen.startActivity(intent);
			}
		});
    	// The second label part is rendered bold in color #7DC05B through Html.fromHtml.
    	StringBuilder builder = new StringBuilder();
		builder.append(getString(R.string.checkout_confirmation_label1));
		builder.append("</font> <b><font color=#7DC05B>");
		builder.append(getString(R.string.checkout_confirmation_label2));
		builder.append("</font></b>");
		_termsLabel.setText(Html.fromHtml(builder.toString()));
		
		_truthfulnessCheck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if (!_isTruthfulnessChecked) {
					v.setBackgroundResource(R.drawable.circular_dot_checked_green);
					callValidBehaviorIfExists(_truthfulnessLabel);
					_isTruthfulnessChecked = true;
				} else {
					v.setBackgroundResource(R.drawable.circular_unchecked_green);
					_isTruthfulnessChecked = false;
				}
			}
		});
	}
    
    /**
     * Opens the PIN pad with titles for entry and confirmation, and the result comes back with
     * request code 3.
     */
    private void launchFirstTimePinInsertion() {
		Intent intent = new Intent(_screen, PinPadScreen.class);
		intent.putExtra("::pinPadTitleExtra::", getString(R.string.third_step_pin_pad_title));
        intent.putExtra("::pinPadSecondTitleExtra::", getString(R.string.third_step_pin_pad_confirm_title));
        startActivityForResult(intent, 3);
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
    	if (resultCode == MainScreen.RESULT_OK) {
    		
    		String imagePath = null;
    		
			if(requestCode == 1 && intent != null){
				String extra = intent.getStringExtra("::passwordResponse::");
				if (!extra.isEmpty()) {
					_password.setText(extra);
					// The confirmation field is enabled only after a password is set. The loader
					// is dismissed 1000 ms later.
					_passwordConfirm.setEnabled(true);
					callValidBehaviorIfExists(_password);
					callValidBehaviorIfExists(_passwordConfirm);
				}
				new Handler(new Handler.Callback()
				{
					
					@Override
					public boolean handleMessage(Message msg)
					{
						_screen.dismissLoader();
						return false;
					}
				}).sendEmptyMessageDelayed(5, 1000L);
			} else if (requestCode == 2 && intent != null) {
				String extra = intent.getStringExtra("::passwordResponse::");
				if (!extra.isEmpty()) {
					_passwordConfirm.setText(extra);
					callValidBehaviorIfExists(_password);
					callValidBehaviorIfExists(_passwordConfirm);
				}				
			} else if (requestCode == 3 && intent != null) {
				_isOnPinInsertion = false;
				callValidBehaviorIfExists(_pinInstruction);
				// Marking the PIN defined turns the four dots green and makes the PIN validator
				// pass.
				setPinDefined();
				_pinDefined = intent.getStringExtra("::pinPadResponse::");
			} else if (requestCode == IMAGE_PICKER_SELECT && intent != null) {
				DLog.e("Returned from Dialog", "Gallery");
				imagePath = ImagesHelper.getFilePathFromCameraData(_screen, intent);
			} else if (requestCode == CAMERA_TAKE_PICTURE) {
				DLog.e("Returned from Dialog", "Camera");
				// The camera writes to the file from createImageFile, so its path is taken from
				// _filePath, not from the intent.
				imagePath = _filePath;
			}
    		// The upload runs first and the preview loads separately. The preview callback reads
    		// _isFrontDialog when it completes, shows the image on that side and toggles that
    		// side's slide.
    		if(imagePath != null){
    			try
    			{
    				uploadFilePathImage(imagePath);
    			} catch (OutOfMemoryError oome){
    				_screen.showAlertDialog(null, _screen.getString(R.string.out_of_memory_image_warning), -1);
    				logCurrentMemory();
    			}
					
						ImagesHelper.loadImageFromFile(_screen, imagePath, new FutureCallback<Bitmap>()
						{
							@Override
							public void onCompleted(Exception e, Bitmap result)
							{
								if (_isFrontDialog) {
									Drawable drawable = new BitmapDrawable(_screen.getResources(), result);
									_identificationDocumentUploadFrontImg.setImageDrawable(drawable);
									_identificationDocumentUploadFrontImg.setScaleType(ScaleType.FIT_CENTER);
									_identificationDocumentUploadFrontImg.invalidate();
									_uploadFrontClickListener.onClick(_identificationDocumentUploadFrontImgLayout);
			    				} else {
			    					_identificationDocumentUploadBackImg.setImageBitmap(result);
									_identificationDocumentUploadBackImg.setScaleType(ScaleType.FIT_CENTER);
									_uploadBackClickListener.onClick(_identificationDocumentUploadBackImgLayout);
								}
							}
						});
    			}
    		
    	}
	}
    
    /**
     * Logs available memory in MB, e.g. 268435456 bytes / 1048576 = 256.
     */
    private void logCurrentMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) _screen.getSystemService( _screen.ACTIVITY_SERVICE );
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		DLog.i(TAG, String.valueOf(availableMegs));
	}

    /**
     * Decodes the file and scales it to exactly 640x480 whatever its proportions, e.g. 3000x4000
     * becomes 640x480. It stores the result in the internal files dir as "front" or "back" and
     * uploads that copy. It records the source path for the side so the image can be re-sent or
     * cleared later.
     */
    private void uploadFilePathImage(String filePath) {
    	DLog.e("Returned from Dialog", "filePath no NULL");
    	
    	_filePath = filePath;
    	
    	File path = new File(_screen.getFilesDir(), _isFrontDialog ? "front" :"back");
    	Bitmap bitmap1;
    	Bitmap bitmap;
    	
    	try
    	{
	    	bitmap1 = BitmapFactory.decodeFile(filePath);
			bitmap = Bitmap.createScaledBitmap(bitmap1, 640, 480, true);
    	} catch (OutOfMemoryError oome){
    		_screen.showAlertDialog(null, _screen.getString(R.string.out_of_memory_image_warning), -1);
    		logCurrentMemory();
    		return;
    	} catch (NullPointerException npe) {
    		_screen.showAlertDialog(null, _screen.getString(R.string.out_of_memory_image_warning), -1);
    		DLog.d("Upload", "bitmap1 may be null  ||  Exception Msg => " + npe.getMessage());
    		return;
    	}
		// createScaledBitmap can return its input when no scaling is needed. The original is
		// recycled only when it is a different object, so the bitmap to be stored is never
		// recycled.
		if (bitmap1 != bitmap) {
			
		    bitmap1.recycle();
		    
		}
		ImagesHelper.storeImage(bitmap, path);
		UploadDocumentRequest uploadDocumentRequest = new UploadDocumentRequest();
		if (_isFrontDialog) {
	    	_uploadDocumentFrontFilePath = filePath;
			uploadDocumentRequest.setFront(new FileWithMetadata(path, null));
			_identificationDocumentUploadFrontProgress.setVisibility(View.VISIBLE);
		} else {
			_uploadDocumentBackFilePath = filePath;
			uploadDocumentRequest.setBack(new FileWithMetadata(path, null));
			_identificationDocumentUploadBackProgress.setVisibility(View.VISIBLE);
		}
		// Captured now so the callbacks update the side that was sent, even if _isFrontDialog
		// changes before the answer.
		final boolean isFrontImage = _isFrontDialog;
		WebRequestsContainer.getInstance().getFilesWebRequests().uploadDocument(_screen, uploadDocumentRequest, _registrationId, new RequestListener<Void>()
		{
			public void onRequestSuccess(Void data) {
				
				if (_identificationDocumentUploadFrontProgress != null) {				
					if (isFrontImage) {
						_identificationDocumentUploadFrontFailedLabel.setVisibility(View.GONE);
						_identificationDocumentUploadFrontProgress.setVisibility(View.GONE);
						_identificationDocuemntUploadFrontCheck.setImageResource(R.drawable.green_check);
						_identificationDocuemntUploadFrontCheck.setVisibility(View.VISIBLE);
					} else {
						_identificationDocumentUploadBackFailedLabel.setVisibility(View.GONE);
						_identificationDocumentUploadBackProgress.setVisibility(View.GONE);
						_identificationDocuemntUploadBackCheck.setImageResource(R.drawable.green_check);
	    				_identificationDocuemntUploadBackCheck.setVisibility(View.VISIBLE);
					}
				}
				
			}
			
			// On timeout, it hides the progress and shows the failed label for that side. The
			// upload button can then re-send the stored path.
			@Override
			public boolean onRequestTimeout(WebRequest request)
			{
				if(_identificationDocumentUploadFrontProgress != null && _identificationDocumentUploadFrontFailedLabel != null){
					if (isFrontImage) {
						_identificationDocumentUploadFrontProgress.setVisibility(View.GONE);
						_identificationDocumentUploadFrontFailedLabel.setVisibility(View.VISIBLE);
					} else {
						_identificationDocumentUploadBackProgress.setVisibility(View.GONE);
						_identificationDocumentUploadBackFailedLabel.setVisibility(View.VISIBLE);
					}
				}
				return true;
			}
		});
    }

    /**
     * Marks the PIN as set for the validator and paints all four PIN dots green.
     */
    private void setPinDefined() {
    	_isPinDefined = true;
    	_pinItem1.setBackgroundResource(R.drawable.circular_dot_checked_slime_green);
    	_pinItem2.setBackgroundResource(R.drawable.circular_dot_checked_slime_green);
    	_pinItem3.setBackgroundResource(R.drawable.circular_dot_checked_slime_green);
    	_pinItem4.setBackgroundResource(R.drawable.circular_dot_checked_slime_green);
	}
    
    /**
     * Highlights step one in the header, slides step one in from the left and step two out to the
     * right, and hides step three at once. The buttons read cancel and proceed.
     */
    private void setFirstStep() {
        _currentStep = FIRST_STEP;
    	_firstStepText.setTypeface(null, Typeface.BOLD);
    	_firstStepText.setBackgroundResource(R.color.white);
    	_firstStepArrow.setImageResource(R.drawable.white_right);
    	_firstStepArrow.setScaleType(ScaleType.FIT_START);
    	_secondStepText.setTypeface(null, Typeface.NORMAL);
    	_secondStepText.setBackgroundResource(R.color.steps_light_gray);
    	_secondStepArrow.setImageResource(R.drawable.green_right);
    	_thirdStepText.setTypeface(null, Typeface.NORMAL);
    	_thirdStepText.setBackgroundResource(R.color.steps_light_gray);
    	
    	inFromSideAnimation(_firstStepLayout, false);
    	outToSideAnimation(_secondStepLayout, true);
    	_thirdStepLayout.setVisibility(View.GONE);

    	_previousButton.setText(getString(R.string.sign_in_step_cancel_button_text));
        _nextButton.setText(getString(R.string.first_n_second_step_procced_button_text));
        setReconstructing(false);
    }
    /**
     * Scrolls to the top first. Coming from step one, the new layout enters from the right and
     * step one leaves left. From step three, it enters from the left and step three leaves right.
     */
    private void setSecondStep() {
    	AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_confirmation_step_1));
    	_mainScrollView.fullScroll(ScrollView.FOCUS_UP);
    	
    	int lastStep = _currentStep;
    	
        _currentStep = SECOND_STEP;
    	_firstStepText.setTypeface(null, Typeface.NORMAL);
    	_firstStepText.setBackgroundResource(R.color.steps_light_gray);
    	_firstStepArrow.setImageResource(R.drawable.white_right_inverted);
    	_firstStepArrow.setScaleType(ScaleType.FIT_END);
    	_secondStepText.setTypeface(null, Typeface.BOLD);
    	_secondStepText.setBackgroundResource(R.color.white);
    	_secondStepArrow.setImageResource(R.drawable.white_right);
    	_secondStepArrow.setScaleType(ScaleType.FIT_START);
    	_thirdStepText.setTypeface(null, Typeface.NORMAL);
    	_thirdStepText.setBackgroundResource(R.color.steps_light_gray);
    	
    	if(lastStep == FIRST_STEP){
    		inFromSideAnimation(_secondStepLayout, true);
    		outToSideAnimation(_firstStepLayout, false);
    	} else {
    		inFromSideAnimation(_secondStepLayout, false);
    		outToSideAnimation(_thirdStepLayout, true);
    	}

    	_previousButton.setText(getString(R.string.sign_in_step_previous_button_text));
        _nextButton.setText(getString(R.string.first_n_second_step_procced_button_text));
    	setReconstructing(false);
    }
    /**
     * Step one is hidden at once in case it is still visible. Step three slides in from the right
     * as step two leaves to the left.
     */
    private void setThirdStep() {
    	AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_confirmation_step_2));
        _currentStep = THIRD_STEP;
    	_firstStepText.setTypeface(null, Typeface.NORMAL);
    	_firstStepText.setBackgroundResource(R.color.steps_light_gray);
    	_firstStepArrow.setImageResource(R.drawable.green_right);
    	_firstStepArrow.setScaleType(ScaleType.FIT_END);
    	_secondStepText.setTypeface(null, Typeface.NORMAL);
    	_secondStepText.setBackgroundResource(R.color.steps_light_gray);
    	_secondStepArrow.setImageResource(R.drawable.white_right_inverted);
    	_secondStepArrow.setScaleType(ScaleType.FIT_END);
    	_thirdStepText.setBackgroundResource(R.color.white);
    	_thirdStepText.setTypeface(null, Typeface.BOLD);
    	_firstStepLayout.setVisibility(View.GONE);
    
    	inFromSideAnimation(_thirdStepLayout, true);
    	outToSideAnimation(_secondStepLayout, false);
    	
        _previousButton.setText(getString(R.string.sign_in_step_previous_button_text));
        _nextButton.setText(getString(R.string.third_step_procced_button_text));
    	setReconstructing(false);
    }
    
    /**
     * Hides the header, all steps and the buttons, and shows the success panel. Its OK button
     * leaves to HomeFragment.
     */
    protected void showSuccessfullyEndedStep() {
    	AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_confirmation_step_3));
        _stepsArrowsLayout.setVisibility(View.GONE);
        _firstStepLayout.setVisibility(View.GONE);
        _secondStepLayout.setVisibility(View.GONE);
        _thirdStepLayout.setVisibility(View.GONE);
        _endedSuccessfullyStep.setVisibility(View.VISIBLE);
        _signInButtons.setVisibility(View.GONE);

        _endedSuccessfullyStepButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                _screen.addFragment(HomeFragment.newInstance());
            }
        });
    }
    
	/**
	 * ValidationBehaviors declaration
	 */

    private void addFirstStepValidators() {
    	// Username and password must be 6 to 15 and 8 to 15 characters. The error-map keys here
    	// match those looked up in tryExecuteValidateUsernameAvailabilityWithPreValidation: 0 for
    	// an empty name and 2 for a length outside the range.
    	_usernameBehavior = new CompositeBehavior(new DrawableTextViewChangeBehavior(R.drawable.ic_valid, R.drawable.icon_error, 2), _commonFieldBackgroundBehavior);
        addToValidatorsMapWithBehavior(_userName, new LimitedSizeFieldValidator(6, 15), _commonBehavior);
        addToValidatorsMapWithBehavior(_password, new LimitedSizeFieldValidator(8, 15), _commonBehavior);
        addToValidatorsMapWithBehavior(_passwordConfirm, new ConfirmationFieldValidator(), _commonBehavior);
        
        _userName.addTextChangedListener(new BehaviorWatcher(_userName));
        // Editing the password also repaints the confirmation field, so its error clears once the
        // values are edited again.
        _password.addTextChangedListener(new ConfirmationBehaviorWatcher(_password, _passwordConfirm));
        _passwordConfirm.addTextChangedListener(new ConfirmationBehaviorWatcher(_passwordConfirm, _passwordConfirm));

        addToViewErrorMap(0, _userName, getString(R.string.missing_user_name));
        addToViewErrorMap(2, _userName, getString(R.string.invalid_user_name));
        // A tap on the right-hand error icon of a field shows the message registered for that
        // field.
        addAbstractClickListener(_userName, new DrawableRightClickListener());
        
        addToViewErrorMap(0, _password, getString(R.string.missing_password));
        addToViewErrorMap(2, _password, getString(R.string.invalid_password));
        addToViewErrorMap(3, _password, getString(R.string.invalid_password_confirmation));
        addAbstractClickListener(_password, new DrawableRightClickListener());
        
        addToViewErrorMap(0, _passwordConfirm, getString(R.string.invalid_password_confirmation));
        addToViewErrorMap(1, _passwordConfirm, getString(R.string.invalid_password_confirmation));
        addAbstractClickListener(_passwordConfirm, new DrawableRightClickListener());
    }
    
    private ArrayList<TextView> getFirstStepFieldsForValidation(){
    	ArrayList<TextView> list = new ArrayList<TextView>();
    	list.add(_userName);
    	list.add(_password);
    	list.add(_passwordConfirm);
    	return list;
    }
    
    private void addSecondStepValidators() {
    	addToValidatorsMapWithBehavior(_fullName, new SimpleFieldValidator(), _commonBehavior);
        // The document type counts as valid once the number layout is visible, which happens after
        // a type is confirmed or restored.
        addToValidatorsMapWithBehavior(_selectIdDocumentField, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
			
			@Override
			public boolean onValidate() {
				if (_identificationDocumentNumberLayoutField.getVisibility() == View.VISIBLE) {
					return true;
				}
				return false;
			}
		}), new CompositeBehavior(_commonFieldBackgroundBehavior, new ImageChangeBehavior(_selectIdDocumentErrorImg, 0, R.drawable.icon_error)));
        // The bounds are read at registration time. This is why getSecondStepFieldsForValidation
        // registers these validators again after the type changes.
        addToValidatorsMapWithBehavior(_identificationDocumentMainNumberField, new LimitedSizeFieldValidator(_minIdDocLength, _maxIdDocLength), _commonBehavior);
        addToValidatorsMapWithBehavior(_identificationDocumentSecondaryNumberField, 
        		new IdentificationDocumentCheckFieldValidator(new LimitedSizeFieldValidator(_minCheckIdDocLength, _maxCheckIdDocLength), this), 
        		new CompositeBehavior(new ImageChangeBehavior(_identificationDocumentSecondaryNumberErrorImg, 0, R.drawable.icon_error), new BackgroundChangeBehavior(_identificationDocumentSecondaryNumberField, R.drawable.gray_reg_fields_rectangle, R.drawable.red_warning_border))); // validate depending on type
        addToValidatorsMapWithBehavior(_birthdayField, new BirthDateFieldValidator(), 
        		new CompositeBehavior(new ImageChangeBehavior(_birthdayErrorImg, 0, R.drawable.icon_error), new BackgroundChangeBehavior(_birthdayFieldLayout, R.drawable.gray_reg_fields_rectangle, R.drawable.red_warning_border))); 
        addToValidatorsMapWithBehavior(_emailField, new MailFieldValidator(), _commonBehavior);
        addToValidatorsMapWithBehavior(_emailConfirmationField, new ConfirmationFieldValidator(), _commonBehavior);
        
        // The yes and no labels each pass when either answer is chosen. On error, only their
        // circles turn red and the shared error image appears.
        addToValidatorsMapWithBehavior(_yesLabel, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
				
				@Override
				public boolean onValidate() {
					return _isYesChecked || _isNoChecked;
				}
			}), new CompositeBehavior(new ErrorOnlyBackgroundChangeBehavior(_yesCheck, R.drawable.circular_unchecked_red), new ImageChangeBehavior(_receiveInfoErrorImg, 0, R.drawable.icon_error)));
        addToValidatorsMapWithBehavior(_noLabel, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
				
				@Override
				public boolean onValidate() {
					return _isYesChecked || _isNoChecked;
				}
			}), new CompositeBehavior(new ErrorOnlyBackgroundChangeBehavior(_noCheck, R.drawable.circular_unchecked_red), new ImageChangeBehavior(_receiveInfoErrorImg, 0, R.drawable.icon_error)));

        _fullName.addTextChangedListener(new BehaviorWatcher(_fullName));
        _identificationDocumentMainNumberField.addTextChangedListener(new BehaviorWatcher(_identificationDocumentMainNumberField));
        _identificationDocumentSecondaryNumberField.addTextChangedListener(new BehaviorWatcher(_identificationDocumentSecondaryNumberField));
        _emailField.addTextChangedListener(new BehaviorWatcher(_emailField));
        _emailConfirmationField.addTextChangedListener(new BehaviorWatcher(_emailConfirmationField));
        
        addToViewErrorMap(0, _fullName, getString(R.string.missing_name));
        addAbstractClickListener(_fullName, new DrawableRightClickListener());
        // ComposedView pairs the field with its error image. Tapping that image through
        // ErrorMessageClickListener shows the missing-type message.
        addToViewErrorMap(0, new ComposedView(_selectIdDocumentField, _selectIdDocumentErrorImg), getString(R.string.missing_doc_type));
        addAbstractClickListener(_selectIdDocumentErrorImg, new ErrorMessageClickListener());
        addToViewErrorMap(0, _identificationDocumentMainNumberField, getString(R.string.missing_doc_number));
        // The resource is chosen from the type current at registration, so registering again
        // updates these messages.
        addToViewErrorMap(1, _identificationDocumentMainNumberField, getString(getMessageForInvalidIdDoc())); // depending on case
        addToViewErrorMap(2, _identificationDocumentMainNumberField, getString(getMessageForInvalidSizeIdDoc())); // depending on case
        addToViewErrorMap(3, _identificationDocumentMainNumberField, getString(getMessageForInvalidIdDoc())); // depending on case
        addAbstractClickListener(_identificationDocumentMainNumberField, new DrawableRightClickListener());
        addToViewErrorMap(0, new ComposedView(_identificationDocumentSecondaryNumberField, _identificationDocumentSecondaryNumberErrorImg), getString(R.string.missing_doc_check_digits));
        addToViewErrorMap(1, new ComposedView(_identificationDocumentSecondaryNumberField, _identificationDocumentSecondaryNumberErrorImg), getString(getMessageForInvalidIdDoc())); // depending on case
        addToViewErrorMap(2, new ComposedView(_identificationDocumentSecondaryNumberField, _identificationDocumentSecondaryNumberErrorImg), getString(R.string.invalid_doc_check_digits_cc));
        addAbstractClickListener(_identificationDocumentSecondaryNumberErrorImg, new ErrorMessageClickListener());
        addToViewErrorMap(0, _birthdayField, getString(R.string.missing_birth_date));
        addToViewErrorMap(1, new ComposedView(_birthdayField,  _birthdayErrorImg), getString(R.string.invalid_birth_date)); 
        addAbstractClickListener(_birthdayErrorImg, new ErrorMessageClickListener());
        addToViewErrorMap(0, _emailField, getString(R.string.missing_email));
        addToViewErrorMap(1, _emailField, getString(R.string.invalid_email));
        addToViewErrorMap(2, _emailField, getString(R.string.invalid_email));
        addToViewErrorMap(3, _emailField, getString(R.string.invalid_email_confirm)); 
        addAbstractClickListener(_emailField, new DrawableRightClickListener());
        addToViewErrorMap(0, _emailConfirmationField, getString(R.string.invalid_email_confirm));
        addToViewErrorMap(1, _emailConfirmationField, getString(R.string.invalid_email_confirm));
        addAbstractClickListener(_emailConfirmationField, new DrawableRightClickListener());
        
        addToViewErrorMap(0, new ComposedView(_yesLabel, _receiveInfoErrorImg), getString(R.string.missing_aditional_info));
        addToViewErrorMap(0, new ComposedView(_noLabel, _receiveInfoErrorImg), getString(R.string.missing_aditional_info));
        addAbstractClickListener(_receiveInfoErrorImg, new ErrorMessageClickListener());
    }
    
    /**
     * Uses the CC message for CC and the BI message for every other type.
     */
    private int getMessageForInvalidIdDoc(){
    	int message = R.string.invalid_doc_number_cc;
    	if(_identificationDocType != ClientIdentificationType.CC.getCode()){
    		message = R.string.invalid_doc_number_bi;
    	}
    	return message;
    }
    
    /**
     * Size messages for CC, BI and CI. Any other type gets the pa message, so the initial -1 is
     * always replaced.
     */
    private int getMessageForInvalidSizeIdDoc(){
    	int message = -1;
    	if(_identificationDocType == ClientIdentificationType.CC.getCode()){
    		message = R.string.invalid_doc_number_size_cc;
    	} else if(_identificationDocType == ClientIdentificationType.BI.getCode()){
    		message = R.string.invalid_doc_number_size_bi;
    	} else if(_identificationDocType == ClientIdentificationType.CI.getCode()){
    		message = R.string.invalid_doc_number_size_ci;
    	} else {
    		message = R.string.invalid_doc_number_size_pa;
    	}
    	return message;
    }
    
    /**
     * Registers the step-two validators again so their length bounds and messages follow the
     * currently selected type. The check-digit field is listed only while its row is visible.
     */
    private ArrayList<TextView> getSecondStepFieldsForValidation(){
    	addSecondStepValidators();
    	ArrayList<TextView> list = new ArrayList<TextView>();
    	list.add(_fullName);
    	list.add(_selectIdDocumentField);
    	list.add(_identificationDocumentMainNumberField);
    	if (_identificationDocumentSecondaryNumberLayout.getVisibility() == View.VISIBLE) {
    		list.add(_identificationDocumentSecondaryNumberField);
		}
    	list.add(_birthdayField);
    	list.add(_emailField);
    	list.add(_emailConfirmationField);
    	list.add(_yesLabel);
    	list.add(_noLabel);
    	return list;
    }

    /**
     * The PIN dots turn red until a PIN is defined. The NIB needs NIB_ACTUAL_SIZE at both bounds,
     * and the truthfulness and terms labels pass only when their circles are checked.
     */
    private void addThirdStepValidators() {
        addToValidatorsMapWithBehavior(_pinInstruction, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
				
				@Override
				public boolean onValidate() {
					return _isPinDefined;
				}
			}), 
        		new CompositeBehavior(new BackgroundChangeBehavior(_pinItem1, R.drawable.circular_dot_checked_slime_green, R.drawable.circular_unchecked_slime_red), 
        				new BackgroundChangeBehavior(_pinItem2, R.drawable.circular_dot_checked_slime_green, R.drawable.circular_unchecked_slime_red),
        				new BackgroundChangeBehavior(_pinItem3, R.drawable.circular_dot_checked_slime_green, R.drawable.circular_unchecked_slime_red),
        				new BackgroundChangeBehavior(_pinItem4, R.drawable.circular_dot_checked_slime_green, R.drawable.circular_unchecked_slime_red),
        				new ImageChangeBehavior(_pinErrorImg, 0, R.drawable.icon_error)));
        addToValidatorsMapWithBehavior(_nibField, new NIBValidator(NIB_ACTUAL_SIZE, NIB_ACTUAL_SIZE), _commonBehavior);
        addToValidatorsMapWithBehavior(_truthfulnessLabel, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
				
				@Override
				public boolean onValidate() {
					return _isTruthfulnessChecked;
				}
			}), 
        		new CompositeBehavior(new BackgroundChangeBehavior(_truthfulnessCheck, R.drawable.circular_dot_checked_green, R.drawable.circular_unchecked_red), 
        				new ImageChangeBehavior(_truthfulnessErrorImg, 0, R.drawable.icon_error)));
        addToValidatorsMapWithBehavior(_termsLabel, new CheckOrientedFieldValidator(new CheckOrientedFieldValidator.CheckValidationOnMomentum()
        		{
				
				@Override
				public boolean onValidate() {
					return _isTermsChecked;
				}
			}), 
        		new CompositeBehavior(new BackgroundChangeBehavior(_termsCheck, R.drawable.circular_dot_checked_green, R.drawable.circular_unchecked_red), 
        				new ImageChangeBehavior(_termsErrorImg, 0, R.drawable.icon_error)));
        
        _nibField.addTextChangedListener(new BehaviorWatcher(_nibField));
        
        // Each ComposedView ties a label to the error image whose tap shows the message.
        addToViewErrorMap(0, new ComposedView(_pinInstruction, _pinErrorImg), getString(R.string.missing_pin));
        addAbstractClickListener(_pinErrorImg, new ErrorMessageClickListener());
        addToViewErrorMap(0, _nibField, getString(R.string.missing_bank_id));
        addToViewErrorMap(2, _nibField, getString(R.string.invalid_bank_id));
        addToViewErrorMap(1, _nibField, getString(R.string.invalid_bank_id));
        addAbstractClickListener(_nibField, new DrawableRightClickListener());
        addToViewErrorMap(0, new ComposedView(_truthfulnessLabel, _truthfulnessErrorImg), getString(R.string.missing_confirm));
        addAbstractClickListener(_truthfulnessErrorImg, new ErrorMessageClickListener());
        addToViewErrorMap(0, new ComposedView(_termsLabel, _termsErrorImg), getString(R.string.missing_terms));
        addAbstractClickListener(_termsErrorImg, new ErrorMessageClickListener());
    }
    
    /**
     * Third-step fields passed to SignInStepHelper.tryStepAdvance when Next is pressed on step
     * three.
     */
    private ArrayList<TextView> getThirdStepFieldsForValidation(){
    	ArrayList<TextView> list = new ArrayList<TextView>();
    	list.add(_nibField);
    	list.add(_pinInstruction);
    	list.add(_truthfulnessLabel);
    	list.add(_termsLabel);
    	return list;
    }
    
    /**
     * Validates the current step's fields, and its callback decides the next move. Step one needs
     * a confirmed username before step two. Step two goes straight to step three when valid. Step
     * three sends the registration.
     */
    @Override
    public void tryAdvanceStep () {
    	int step = _currentStep;
    	
    	// a restored fragment replays the step before the saved one
    	if(isReconstructing()){
    		--step;
    	}
    	
        switch (step) {
    		case FIRST_STEP:
    			// Dropped before validating, so a username-request error hides only a dialog
    			// opened during this attempt.
    			_genericErrorDialog = null;
    			SignInStepHelper.tryStepAdvance(this, getFirstStepFieldsForValidation(), new SignInStepHelper.OnFinishListener()
				{
					@Override
					public void onFinish(boolean isFormValid) {
						
						// During the replay, the restored values are applied and step two is
						// shown. setSecondStep clears the flag, so the recursive call validates
						// step two itself.
						if(isReconstructing()){
							reconstructSteps();
							setSecondStep();
							tryAdvanceStep();
						} else if(isFormValid){

							// A valid form with an unconfirmed name sends the check, and its
							// success path advances. If no request could be made because the name
							// is unchanged since a refusal, the generic error dialog appears. A
							// confirmed name advances after 100 ms.
							if (!_userNameValid) {
								if(!tryExecuteValidateUsernameAvailability(true,isFormValid)){
									showGenericErrorDialog();
								}
							} else {
								new Handler(new Handler.Callback()
								{
									
									@Override
									public boolean handleMessage(Message msg)
									{
										_usernameBehavior.doValidBehavior(_userName);
										setSecondStep();
										return true;
									}
								}).sendEmptyMessageDelayed(12, 100L);
								
							}
							
						} else {
							// With an invalid form, the name is still checked so its own error
							// shows. The success path then opens the generic error dialog because
							// byMenuClick is true and the form is not valid.
							if (!_userNameValid) {
								tryExecuteValidateUsernameAvailabilityWithPreValidation(true,isFormValid);
							} else {
								_usernameBehavior.doValidBehavior(_userName);
							}
						}
					}
				}, true);
    			break;
			case SECOND_STEP:
				// Reached during the replay when the saved step was three. The restored values go
				// into the views before step two is validated.
				if(isReconstructing()){
					reconstructSteps();
					setSecondStep();
				}
				SignInStepHelper.tryStepAdvance(this, getSecondStepFieldsForValidation(), new SignInStepHelper.OnFinishListener()
				{
					@Override
					public void onFinish(boolean isFormValid) {
						if(isFormValid){
							setThirdStep();
						}
					}
				}, true);
    			break;
			case THIRD_STEP:
				SignInStepHelper.tryStepAdvance(this, getThirdStepFieldsForValidation(), new SignInStepHelper.OnFinishListener()
				{
					@Override
					public void onFinish(boolean isFormValid) {
						if (isFormValid) {
							executeRegisterNewUser();
						} 
					}
				}, true);
				break;
		}
    }
    
    /**
     * Applies the valid look only to fields registered with a behavior, so it can be called on any
     * view.
     */
    private void callValidBehaviorIfExists (TextView textView) {
    	ValidationBehavior behavior = getBehaviorFromText(textView);
    	if(behavior != null){
    		behavior.doValidBehavior(textView);
    	}
    }

	/**
	 * Saves the step, the session id and values held in TextViews or flags. EditText contents are
	 * not written here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_STEP_KEY, _currentStep);
		outState.putString(CURRENT_PASSWORD, _password.getText().toString());
		outState.putString(CURRENT_PASSWORD_CONFIRMATION, _passwordConfirm.getText().toString());
		outState.putBoolean(CURRENT_MALE_SELECTION, _isMaleChecked);
		outState.putBoolean(CURRENT_FEMALE_SELECTION, _isFemaleChecked);
		outState.putString(CURRENT_SELECTED_ID_DOCUMENT, _selectIdDocumentField.getText().toString());
		outState.putString(CURRENT_BIRTH_DATE, _birthdayField.getText().toString());
		outState.putBoolean(CURRENT_YES_INFO_SELECTION, _isYesChecked);
		outState.putBoolean(CURRENT_NO_INFO_SELECTION, _isNoChecked);
		outState.putString(CURRENT_FIRST_PIN_INSERTED, _firstPin);
		outState.putString(CURRENT_REGISTRATION_ID, _registrationId);
	}

	/**
	 * Called before the layout is inflated, so values go into fields for reconstructSteps and the
	 * flag starts the replay.
	 */
	private void reconstructStep(final Bundle savedInstanceState) {
		setReconstructing(true);
		_currentStep = savedInstanceState.getInt(CURRENT_STEP_KEY);
		_reconstructedPassword = savedInstanceState.getString(CURRENT_PASSWORD);
		_reconstructedPasswordConfirm = savedInstanceState.getString(CURRENT_PASSWORD_CONFIRMATION);
		_isMaleChecked = savedInstanceState.getBoolean(CURRENT_MALE_SELECTION);
		_isFemaleChecked = savedInstanceState.getBoolean(CURRENT_FEMALE_SELECTION);
		_reconstructedSelectedIdDocument = savedInstanceState.getString(CURRENT_SELECTED_ID_DOCUMENT);
		_reconstructedBirthDate = savedInstanceState.getString(CURRENT_BIRTH_DATE);
		_isYesChecked = savedInstanceState.getBoolean(CURRENT_YES_INFO_SELECTION);
		_isNoChecked = savedInstanceState.getBoolean(CURRENT_NO_INFO_SELECTION);
		_firstPin = savedInstanceState.getString(CURRENT_FIRST_PIN_INSERTED);
		_registrationId = savedInstanceState.getString(CURRENT_REGISTRATION_ID);
	}
	
	public boolean isReconstructing(){
		return _reconstructing;
	}
	
	public void setReconstructing (boolean isReconstructing) {
		this._reconstructing = isReconstructing;
	}

    /**
     * Action bar button 1 loads the registration help content.
     */
    @Override
    protected void doOnActionBarButtonClicked(int buttonId) {
    	if (buttonId == 1) {
    	    getBackOfficeContent();
    	}
    }
    
    /**
     * Fetches the help text from the back office and shows it in a dialog titled by the response.
     * Its request id lets onRequestRetry fetch it again.
     */
    private void getBackOfficeContent() {
		GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
		request.setContentId(BackOfficeContentId.HELP_REGISTO);
		
		addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), request, new RequestListener<BackOfficeContentDetailData>() {

			@Override
			public void onRequestSuccess(BackOfficeContentDetailData data) {
				BackOfficeContentDialogFragment fragment = BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent());
					    
				fragment.show(getFragmentManager(), SignInFragment.this.doGetTag());						

			}
		}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
	}

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

	@Override
	protected void doObtainArguments(Bundle arguments) {
		
	}

    @Override
    public int getTitleRscId() {
        return R.string.register;
    }

	/**
	 * Removes the birth date picker if it is showing before normal back handling runs.
	 */
	@Override
    public boolean onBackPressed() {
    	if (_birthDayVisible) {
    		_screen.getSupportFragmentManager().beginTransaction().remove(_datePickerDialog).commit();
			_birthDayVisible = false;
		}
        return super.onBackPressed();
    }

    public void showGenericErrorDialog() {
        _genericErrorDialog = SignInStepHelper.genericRegisterErrorDialog(this);
    }
	
	/**
	 * An expired registration starts a new session and clears both uploaded images through their
	 * close buttons. The camera alert requests the permission.
	 */
	@Override
	public void onAlertDialogClick(int alertId) {
		if (alertId == ErrorCode.RegistrationExpired.ordinal()) {
			executeBeginRegistrationProcessRequest();
			cleanImages();
		} else if (alertId == PERMISSIONS_REQUEST_CAMERA) {
            ActivityCompat.requestPermissions(_screen, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
        }
		
	}
	
	/**
	 * Clicks each close button, which sends the clear-temp request, when the view has been found.
	 */
	private void cleanImages() {
		if (_identificationDocumentUploadFrontClose != null) {
			_identificationDocumentUploadFrontClose.performClick();
		}
		if (_identificationDocumentUploadBackClose != null) {
			_identificationDocumentUploadBackClose.performClick();
		}
	}

	/**
	 * Launches the camera only when an app can handle the capture intent and the output file was
	 * created. The file is shared through the FileProvider authority "<package>.fileprovider" with
	 * write permission.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(_screen.getPackageManager()) != null) {
			File photoFile = createImageFile();
			if (photoFile != null) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(_screen, _screen.getPackageName() + ".fileprovider", photoFile));
				startActivityForResult(intent, CAMERA_TAKE_PICTURE);
			}
		} else {
			_screen.showAlertDialog(null, getString(R.string.camera_not_found), 0);
		}
	}

	/**
	 * Slides the image panel left by the options width to reveal the upload and close options, and
	 * right by the same amount to hide them. For a panel at x=100 with options 80 px wide, it
	 * moves to 20 and back to 100. Taps during the 300 ms animation are ignored.
	 */
	private class UploadOpenClickListener implements View.OnClickListener
    {
		private boolean _opened = false;
		private boolean _animating = false;
		
		/**
		 * Clears the animating flag once the slide time has passed.
		 */
		private Handler endAnimHandler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				_animating = false;
				return true;
			}
		
		});
		
		@Override
		public void onClick(View v)
		{
			if (_animating) {
				return;
			}
			
			_animating = true;
			
			if (!_opened) {
				AnimationFactory.translateHorizontally(v, 300, 5, ViewHelper.getX(v) - (int)getResources().getDimension(R.dimen.sign_in_document_upload_options_width));
				_opened = true;
			} else {
				AnimationFactory.translateHorizontally(v, 300, 5, ViewHelper.getX(v) + (int)getResources().getDimension(R.dimen.sign_in_document_upload_options_width));
				_opened = false;
			}
			
			endAnimHandler.sendEmptyMessageDelayed(1, 300);
		}
	}
    
    /**
     * Replaces the empty onTextChanged of BehaviorWatcher so that each edit invalidates the last
     * server answer. afterTextChanged still repaints the valid look.
     */
    private class UserNameBehaviorWatcher extends BehaviorWatcher {

		public UserNameBehaviorWatcher(TextView view)
		{
			super(view);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			_userNameValid = false;
			_userNameModified = true;
		}
    	
    	
    }
    
/**
 * After an edit, it repaints its own field, then the paired confirmation field.
 */
private class ConfirmationBehaviorWatcher extends BehaviorWatcher {
    	
    	private TextView _confirmView;
    	
		public ConfirmationBehaviorWatcher(TextView view, TextView confirmView)
		{
			super(view);
			_confirmView = confirmView;
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			super.afterTextChanged(s);
			callValidBehaviorIfExists(_confirmView);
		}

    }
    	
    /**
     * After any edit, it removes the error look from the watched field through its registered
     * behavior.
     */
    private class BehaviorWatcher implements TextWatcher {
    	
    	private final TextView _view;

		public BehaviorWatcher (TextView view) {
    		this._view = view;
    	}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			callValidBehaviorIfExists(_view);
		}
    	
    }
    
	/**
	 * Handles taps on the right-hand compound drawable, slot 2 of getCompoundDrawables. A touch
	 * counts when ACTION_UP lands at or right of getRight minus the icon width minus 10 dp. The
	 * message shows only when that drawable is icon_error, compared by constant state.
	 */
	private class DrawableRightClickListener extends AbstractClickListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			TextView view = (TextView)v;
			
			Drawable[] drawableCombined = view.getCompoundDrawables();

			Drawable drawable = drawableCombined[2];
			
			// For example, getRight 1000 px with a 48 px icon and 10 dp at 30 px gives a threshold
			// of 922.
			if (event.getAction() == MotionEvent.ACTION_UP && drawable != null && event.getRawX() >= (view.getRight() - (drawable.getBounds().width() + DimensionsHelper.convertDpToPixel(10, _screen)))) {
				
				boolean hasErrorImg = false;
				
				if (drawable.getConstantState() != null) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
						hasErrorImg = drawable.getConstantState().equals(_screen.getDrawable(R.drawable.icon_error).getConstantState());
					} else {
						hasErrorImg = drawable.getConstantState().equals(getResources().getDrawable(R.drawable.icon_error).getConstantState());
					}
				}
					
				if (hasErrorImg) {
					doOnClick();
					return true;
				}
			}
			// Returns false when no error icon was hit, so the touch reaches the field's normal
			// handling.
			return false;
		}
	}
	
	/**
	 * Shows the field's message when an error image is tapped while it displays icon_error. Taps
	 * on an empty or other image do nothing.
	 */
	private class ErrorMessageClickListener extends AbstractClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			
			ImageView view = (ImageView)v;
			
			Drawable drawable = view.getDrawable();
			
			if (drawable == null) {
				return;
			}

			boolean hasErrorImg = false;
			
			if (drawable.getConstantState() != null) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					hasErrorImg = drawable.getConstantState().equals(_screen.getDrawable(R.drawable.icon_error).getConstantState());
				} else {
					hasErrorImg = drawable.getConstantState().equals(getResources().getDrawable(R.drawable.icon_error).getConstantState());
				}
			}
			
			if (hasErrorImg) {
				doOnClick();
				return;
			}
		}
	}
	
	/**
	 * Holds the message shown by doOnClick. It stays empty until setErrorMessage is called, and
	 * the alert uses id -1.
	 */
	public abstract class AbstractClickListener {
		
		protected String errorMessage = "";

		protected void doOnClick() {
			showAlertDialog(null, errorMessage, -1);
		}
		
		public void setErrorMessage (String errorMessageToShow) {
			this.errorMessage = errorMessageToShow;
		}
		
	}
}
