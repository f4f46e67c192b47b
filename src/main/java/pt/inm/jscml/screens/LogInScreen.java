/*
 * Runs the sign-in screen, where a user logs in with a username and password or, on a remembered
 * device, with a four-digit PIN. The PIN comes from the on-screen pad or from a PIN stored behind
 * a fingerprint check. A password login goes through one of three requests: confirm new-user
 * email, associate device, or plain login. afterUserPassLoginProcedure then picks the next step:
 * card selection, the remember-PIN question, PIN redefinition or finishing. Typed digits collect
 * in _pinStringBuilder while the inherited _currentPinDigit tracks the filled dot. On the fourth
 * digit either loginWithPinRequest or the two-entry redefine flow in endPinSession runs. The
 * show*Mode methods switch screens by fading view groups, and endLogin returns result code 2 with
 * the session before finishing.
 */
package pt.inm.jscml.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.Animator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.PinPadAdapter;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.JailbreakDetectorHelper;
import pt.inm.jscml.http.AuthWebRequests;
import pt.inm.jscml.http.PlayerCardWebRequests;
import pt.inm.jscml.http.RegistrationWebRequests;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.CardState;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.request.auth.AssociateDeviceRequest;
import pt.inm.jscml.http.entities.request.auth.AssociatePlayerCardRequest;
import pt.inm.jscml.http.entities.request.auth.ChangePlayerCardPinRequest;
import pt.inm.jscml.http.entities.request.auth.DeassociateDeviceRequest;
import pt.inm.jscml.http.entities.request.auth.LoginRequest;
import pt.inm.jscml.http.entities.request.auth.LoginWithPinRequest;
import pt.inm.jscml.http.entities.request.registration.ConfirmNewUserEmailRequest;
import pt.inm.jscml.http.entities.response.auth.AssociateDeviceResponseData;
import pt.inm.jscml.http.entities.response.auth.LoginResponseData;
import pt.inm.jscml.http.entities.response.auth.LoginWithPinResponseData;
import pt.inm.jscml.http.entities.response.auth.UserProfileData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.playercard.GetCardResponseData;
import pt.inm.jscml.http.entities.response.registration.ConfirmNewUserEmailResponseData;
import pt.inm.jscml.http.validators.SCResponseValidator;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.http.validators.entities.ResponseHeaderEntity;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.fragments.dialogs.FingerprintDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.CustomSupportSwitch;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

/**
 * Extends AbstractPinPadScreen, which supplies _currentPinDigit, _isTabletDevice, _displayWidth
 * and the insertDigit/deleteDigit/clearPin hooks the pad adapters call. Implements the fingerprint
 * callback (onAuthenticated leads to sendPin) and the alert listener (onAlertDialogClick ends a
 * fingerprint logout).
 */
public class LogInScreen extends AbstractPinPadScreen implements FingerprintDialogFragment.FingerprintCallback, AlertDialogClickListener {

    /**
     * Returned by doGetTag and passed to every SCWebRequest built here, so requests are tagged
     * with this screen's class name.
     */
    private static final String TAG = LogInScreen.class.getSimpleName();

    /**
     * Side-slide timing used when swapping the PIN and confirmation rows: the leaving view starts
     * after 150 ms and slides for 100 ms.
     */
    private static final int SIDE_ANIMATION_DURATION_DELAY=150;
    /**
     * The entering view is offset by 150 + 100 = 250 ms, so it starts sliding in exactly when the
     * leaving view's slide ends.
     */
    private static final int SIDE_ANIMATION_DURATION=100;
    private static final int ANIMATION_DELAY = 20;
    /**
     * Duration of the slide that raises or lowers a pin pad on small screens.
     */
    private static final int ANIMATION_FAST_DURATION = 375;
    /**
     * Default fade duration; also the delay showPassMode uses when not immediate, and halved (250
     * ms) for the tablet background change in showWelcomeAfterLoginMode.
     */
    private static final int ANIMATION_DURATION=500;
    /**
     * Set by sendPin; after a successful PIN login it picks "Fingerprint" instead of "Login" as
     * the analytics action.
     */
    private boolean fingerPrintUsed = false;
    private static final boolean FOR_GOOD = true;
    private static final boolean FOR_BAD = false;
    /**
     * Dialog id used when the PIN error limit is reached while fingerprint login is in execution;
     * onAlertDialogClick reacts only to this id.
     */
    private static final int ALERT_DIALOG_LOGOUT_PROCESS_ID = 100;

    /**
     * The key used to keep login info when persisting data over config changes.
     */
    private static final String USERNAME_SAVE_KEY = "::USER_NAME_SAVED_KEY::";

    /**
     * Intent extra read in onCreate and passed back unchanged in the result built by endLogin.
     */
    public static final String LOGGED_AFTER_INVALID_SESSION = "LOGGED_AFTER_INVALID_SESSION";
    /**
     * Read as an intent extra, not from saved state; when true the screen opens straight into PIN
     * redefinition and _forgotedPin is set.
     */
    public static final String REDIFINE_PIN_MODE_SAVE_KEY = "::RedefinePinModeKey::";
    /**
     * When the caller sets this, a successful card association ends the login instead of asking
     * the remember-PIN question.
     */
    public static final String FROM_REGISTER_KEY = "FROM_REGISTER_KEY";
    /**
     * Result extra carrying _loggedWithPin back to the caller.
     */
    public static final String LOGGED_WITH_PIN = "LOGGED_WITH_PIN";

    /**
     * The key used to keep "pass mode" when persisting data over config changes.
     */
    private static final String PASS_MODE_SAVE_KEY = "::PassModeSaveKey::";
    /**
     * Error codes compared, after upper-casing, against the response header's error code in the
     * PIN login validator.
     */
    public static final String PIN_ERROR_EXCEEDED = "AUTH005";
    /**
     * Together with STATUS_DISABLED, this code opens the session dialog that drops the user back
     * to password mode.
     */
    public static final String TOKEN_EXPIRED = "AUTH006";
    /**
     * Only this code increments _errors and shows the tries message.
     */
    public static final String WRONG_PIN_TRY = "AUTH004";
    public static final String STATUS_DISABLED = "AUTH010";
    /**
     * Format string that receives the wrong-try count; it is resolved through the application
     * singleton when the class is initialised, so that singleton must exist by then.
     */
    public static final String PIN_ERROR_MESSAGE=SCApplication.getInstance().getString(R.string.wrong_pin_tries);
    /**
     * One interpolator instance shared by all side-slide animations.
     */
    private LinearInterpolator interpolator=new LinearInterpolator();

    /**
     * Request code for QwertyKeyboardScreen; onActivityResult only reads the password when this
     * code comes back.
     */
    private static final int KEYBOARD_CALL_REQUEST=2;

    /**
     * Username taken from the field on submit; saved and restored under USERNAME_SAVE_KEY through
     * the PersistableBundle overloads.
     */
    private String _user;

    /**
     * Set together with _newUserToken when the intent carries "NEW_USER_LOGIN"; login() then sends
     * confirmNewUserEmail instead of a normal login.
     */
    private boolean _newUserLogin;
    /**
     * Sent as the confirmation token in confirmNewUserEmail.
     */
    private String _newUserToken;
    /**
     * Copied from the application when the screen starts in PIN mode; loginWithPinRequest reads
     * the token from the application directly.
     */
    private String _deviceToken;
    private boolean _fromRegister;
    private boolean _loggedAfterInvalidSession;
    /**
     * Reset to false on every resume; set true after a PIN login, or after a password login by the
     * same user whose name was stored last; returned by endLogin.
     */
    private boolean _loggedWithPin;

    /**
     * Holds the card number chosen or found after login; setAssociatedCardId also writes it to
     * _playerCardNumber.
     */
    private String _associatedCardId;

    /**
     * Kept from the new-user confirmation response so _newUserButton can continue with its profile
     * and session.
     */
    private ConfirmNewUserEmailResponseData _profileData;
    /**
     * Session returned to the caller in endLogin under "::ProfileSessionKey::"; set by password
     * and PIN logins.
     */
    private UserSessionData _sessionData;

    //requests
    private WebRequestsContainer _container=WebRequestsContainer.getInstance();
    /**
     * Auth request helper taken once from the shared container when the activity is constructed.
     */
    private AuthWebRequests _authRequests=_container.getAuthRequests();

    //views
    private TextView _logInTitlePassAndPin;
    /**
     * Username field; doOnRequestRetry reads it again when a login request is retried.
     */
    private TextView _username;
    /**
     * Password field; clicking it opens the keyboard screen instead of typing directly.
     */
    private TextView _password;
    private TextView _logInActionbarTitle;
    private View _memorizeLayout;
    /**
     * Its checked state picks remembered (associate device) or plain login, and endLogin stores it
     * as the remembered flag.
     */
    private CustomSupportSwitch _rememberSwitch;

    //pass login
    private View _passModeLayout;

    /**
     * Last password returned by the keyboard screen; reapplied to _password when the pass-mode
     * views are looked up.
     */
    private String _passwordRestored;

    //confirm email after registration
    private View _loginAfterMailVerificationLayout;
    private PlayerCardView _newUserCard;
    private View _newUserButton;

    private View _userInfolayout;
    private ImageView _userIcon;
    private View _pinLayoutDummy;
    /**
     * True only after animateKeyboardUp finishes for the normal pad, false after
     * animateKeyboardDown; back handling and the row click toggles read it.
     */
    private boolean _isPinPadVisible = false;
    private View _pinLayout;
    private View _fillView;
    private View _forgotPin;
    private TextView _userInfoName;
    private GridView _pinPadGrid;
    private View _pinPadLayout;
    private View _pinInsertlayout;
    private TextView _pinInsertionInstruction;
    private View _pinInsertionLayout;
    /**
     * Screen height in pixels, used by setIsBigScreen to decide whether the pad fits.
     */
    private int _displayHeight;

    /**
     * Set by any successful password or new-user login; onBackPressed then clears the persisted
     * login unless a PIN is being redefined.
     */
    private boolean _hasLogged=false;

    /**If action bar will be removed, we'll provide a simple divider to serve as a link between the user icon and user info, and pin insertion/instruction, top divider for this block*/
    private View _topOfInsertionDivider;

    //top side of pin redifine for better logic in animations if needed
    private View _pinFirstDigit;
    private View _pinSecondDigit;
    private View _pinThirdDigit;
    private View _pinFourthDigit;

    //buttom side
    private View _pinRedefineInsertlayout;
    private View _pinPadRedefineLayout;
    private GridView _pinPadRedefineGrid;
    private View _pinRedifinedFirstDigit;
    private View _pinRedifinedSecondDigit;
    private View _pinRedifinedThirdDigit;
    private View _pinRedifinedFourthDigit;
    private View _pinRedifinedDummyView;
    /**
     * Built only on phones whose pad is too tall (see setIsBigScreen); it stays null otherwise,
     * and showRedefinePinMode attaches it only in that same case.
     */
    private View.OnClickListener _redefineClickListener;

    /**
     * True while the confirmation row is shown during redefinition; changePinSession flips it on
     * each slide.
     */
    private boolean _onConfirmation;

    // pin being confirmed while redefining
    private String _firstTryPin;
    // wrong pin attempts
    private int _errors;

    //BEHAVIOR
    private View _pinRedefineInstructionsLayout;
    /**
     * First redefine instruction; swapped with _redefinePinInstructionConfirm by changePinSession.
     */
    private View _redefinePinInstruction;
    private View _redefinePinInstructionConfirm;
    /**
     * Instruction shown only in forced pass mode, reached through the forgot-PIN link.
     */
    private View _forcedInstruction;

    private View _forgotUserPass;
    private View _submitUserPass;

    /**
     * In tablets, we don't use action bar as usual.
     * Alpha dependent on pin or pass mode
     */
    private View _logInRootLayout;
    /**
     * Tablet-only views; they stay null on phones, so every use sits behind a tablet check.
     */
    private View _logInTopInsertionDivider;
    private View _dialogMainLayout;

    /**Welcome after login card mode*/
    private View _welcomePinRememberModeTop;
    private View _welcomePinRememberModeMid;
    private View _welcomePinRememberModeBottom;
    private View _welcomePinRememberModeButtonNo;
    private View _welcomePinRememberModeButtonYes;
    private TextView _welcomePlayerStartSentence;
    private TextView _playerCardNumber;
    private CirclePageIndicator _cardPagerIndicatior;
    private ViewPager _cardPager;
    private TextView _welcomePlayerName;
    private View _welcomeCardModeAssociateCard;

    /**
     * Pager adapter for choosing among several player cards; replaced with an empty adapter by
     * restartLogin.
     */
    private AssociateCardsPagerAdapter _cardsAdapter;
    /**
     * Result of the last setIsBigScreen call; false means the pad starts lowered and is raised by
     * tapping.
     */
    private boolean _isBigScreen;
    /**
     * Digits typed so far; several paths replace it with a new builder rather than clearing it.
     */
    private StringBuilder _pinStringBuilder=new StringBuilder();
    /**
     * Set by showPassMode, by the new-user extra and by restored state; while false with
     * remember-me active, the screen starts in PIN mode.
     */
    private boolean _isOnPassMode=false;
    private View _welcomeAfterLoginInstruction;
    private boolean _isOnRedifinePinMode=false;
    private View _welcomeAfterLoginLayout;
    private boolean _isFirstlogin=false;
    /**
     * Set by showPassModeForced; the submit button accepts it like pass mode, and after login it
     * routes straight to PIN redefinition.
     */
    private boolean _isOnForcedPassMode=false;
    private View _pinChangedSuccessfullyLayout;
    private View _redefineActionbar;
    /**
     * When true, the fourth digit goes to endPinSession for redefinition instead of logging in
     * with the PIN.
     */
    private boolean _forgotedPin=false;
    /**
     * Redefine-pad counterpart of _isPinPadVisible.
     */
    private boolean _isPinPadRedefineVisible=false;
    /**
     * When true, pressing back ends with a success result instead of discarding the login.
     */
    private boolean _isRedifining=false;
    private TransitionDrawable _rootTransitionBackground;
    /**
     * Attached only to the confirmation row's dummy view; built under the same small-screen
     * condition as _redefineClickListener.
     */
    private View.OnClickListener _redefinePinConfirmClickListener;

    /**
     * Supplies this screen's tag to the base class.
     */
    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.log_in);
        // Only pass mode survives recreation here; the other flags come from the intent each time.
        if (savedInstanceState != null) {
            //Retrieve saved state
            boolean isPassMode = savedInstanceState.getBoolean(PASS_MODE_SAVE_KEY, false);
            _isOnPassMode=isPassMode;
        }
        Intent intent = getIntent();
        if(intent!=null && intent.hasExtra(REDIFINE_PIN_MODE_SAVE_KEY)){
            _isOnRedifinePinMode=intent.getBooleanExtra(REDIFINE_PIN_MODE_SAVE_KEY,false);
        }
        if(intent!=null && intent.hasExtra(FROM_REGISTER_KEY)){
            _fromRegister=intent.getBooleanExtra(FROM_REGISTER_KEY,false);
        }
        if(intent!=null && intent.hasExtra(LOGGED_AFTER_INVALID_SESSION)){
            _loggedAfterInvalidSession=intent.getBooleanExtra(LOGGED_AFTER_INVALID_SESSION,false);
        }
        // A new-user confirmation always starts in pass mode, overriding any restored value.
        if(intent!=null && intent.hasExtra("NEW_USER_LOGIN")){
            _newUserToken=intent.getStringExtra("NEW_USER_LOGIN");
            _newUserLogin=true;
            _isOnPassMode=true;
        }
        super.onCreate(savedInstanceState);
        // Display size is read before any view is measured; the height later feeds setIsBigScreen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        _displayHeight=displayMetrics.heightPixels;
        _displayWidth=displayMetrics.widthPixels;
        // Views must be found before listeners are added, because doAddListeners dereferences them
        // and chooses the start mode.
        doFindViews();
        doAddListeners();
    }

    @Override
    protected void onResume() {
        // Clears the flag so a later endLogin only reports a PIN login made during this visit.
        super.onResume();
        _loggedWithPin=false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passes this activity as the callback, so a successful fingerprint check reaches
     * onAuthenticated and then sendPin.
     */
    private void showFingerprintDialog() {
        FingerprintDialogFragment
                .newInstance(LogInScreen.this,true)
                .show(getFragmentManager(), FingerprintDialogFragment.class.getSimpleName());
    }

    /**
     * Phones get the action-bar title; tablets get the root layout, divider and dialog container
     * instead, so the other group's fields stay null. The shared groups are then resolved by the
     * doFind* helpers.
     */
    protected void doFindViews() {
        if(!_isTabletDevice) {

            _logInActionbarTitle = (TextView) findViewById(R.id.log_in_action_bar_title);

        }else{

            _logInRootLayout=findViewById(R.id.log_in_root_layout);
            _logInTopInsertionDivider=findViewById(R.id.log_in_top_insertion_divider);
            _dialogMainLayout=findViewById(R.id.log_in_dialog_main_layout);
        }

        //generic views
        _memorizeLayout=findViewById(R.id.log_in_memorize_layout);

        _rememberSwitch = (CustomSupportSwitch) findViewById(R.id.log_in_remember_switch);

        // pass mode
        _passModeLayout = findViewById(R.id.log_in_user_n_pass_mode_layout);
        _welcomeAfterLoginLayout=findViewById(R.id.log_in_welcome_after_login);

        //new user with mail confirmation
        _loginAfterMailVerificationLayout=findViewById(R.id.log_in_after_mail_verification_layout);

        //pin success change layout
        _pinChangedSuccessfullyLayout=findViewById(R.id.log_in_pin_changed_successfully_layout);

        //pin redefine
        _redefineActionbar=findViewById(R.id.log_in_activation_link_action_bar);

        _logInTitlePassAndPin = (TextView) findViewById(R.id.log_in_title);

        _pinRedefineInstructionsLayout=findViewById(R.id.log_in_redefine_pin_instructions_layout);

        doFindPinModeViews();

        doFindUserPassModeViews();

        doFindWelcomeAfterLoginViews();

        doFindUserPassModeForcedViews();

        doFindPinRedefineModeViews();

        doFindAfterNewUserViews();

    }

    /**
     * Views shown after a new user confirms the email: the first card and the button that
     * continues the login.
     */
    private void doFindAfterNewUserViews() {

        _newUserCard=(PlayerCardView)findViewById(R.id.log_in_after_mail_verification_card);
        _newUserButton=findViewById(R.id.log_in_after_mail_verification_button);

    }

    /**
     * Resolves the normal PIN row, the user header and the normal pad, and gives the pad a
     * PinPadAdapter bound to this screen so key presses reach insertDigit and deleteDigit.
     */
    private void doFindPinModeViews() {
        _userInfolayout = findViewById(R.id.log_in_user_info_layout);
        _userInfoName = (TextView) findViewById(R.id.log_in_user_info_name);
        _userIcon = (ImageView) findViewById(R.id.log_in_user_photo);

        _pinPadLayout = findViewById(R.id.log_in_grid_include_layout);

        _pinInsertionInstruction =(TextView)findViewById(R.id.log_in_pin_instruction);
        _pinInsertionLayout=findViewById(R.id.log_in_pin_insertion_layout);

        // Same id as _pinLayout below, so both fields point at the same row.
        _pinInsertlayout = findViewById(R.id.log_in_pin_top_layout);
        // The grid id occurs in both pad includes, so it is looked up inside this include rather
        // than from the activity.
        _pinPadGrid = (GridView) _pinPadLayout.findViewById(R.id.pin_pad_default_grid);

        //setup pin pad
        PinPadAdapter padAdapter = new PinPadAdapter(LogInScreen.this);

        _pinPadGrid.setAdapter(padAdapter);

        // pin block
        _pinLayout = findViewById(R.id.log_in_pin_top_layout);

        // The dot ids repeat in the redefine row, so each row's dots are looked up inside their
        // own container.
        _pinFirstDigit = _pinLayout.findViewById(R.id.log_in_pin_1);
        _pinSecondDigit = _pinLayout.findViewById(R.id.log_in_pin_2);
        _pinThirdDigit = _pinLayout.findViewById(R.id.log_in_pin_3);
        _pinFourthDigit = _pinLayout.findViewById(R.id.log_in_pin_4);
        _pinLayoutDummy = _pinLayout.findViewById(R.id.log_in_pin_full_width_dummy_view);
        // Only phones have this divider; showRedefinePinMode touches it only in its phone branch.
        if(!_isTabletDevice){
            _topOfInsertionDivider=findViewById(R.id.log_in_mid_divider);
        }

        _forgotPin = findViewById(R.id.log_in_user_forgot_pin);

    }

    /**
     * Resolves the username/password views and reapplies a password already returned by the
     * keyboard screen.
     */
    private void doFindUserPassModeViews() {
        _fillView = findViewById(R.id.log_in_fill_view);

        _username = (TextView) findViewById(R.id.log_in_username);
        _password = (TextView) findViewById(R.id.log_in_password);
        if (_passwordRestored!=null) {

            _password.setText(_passwordRestored);

        }

        _forgotUserPass = findViewById(R.id.log_in_forgot_user_pass);
        _submitUserPass = findViewById(R.id.log_in_sumbit_user_n_pass);
    }

    /**
     * Resolves the post-login welcome views: the card pager with its indicator and associate
     * button, and the remember-PIN question group.
     */
    private void doFindWelcomeAfterLoginViews() {
        _welcomePlayerName = (TextView) findViewById(R.id.welcome_after_pass_login_user_to_welcome);
        _welcomePlayerStartSentence=(TextView)findViewById(R.id.welcome_after_pass_login_welcome_text);
        _cardPager = (ViewPager) findViewById(R.id.welcome_after_pass_login_card_pager);
        // A negative page margin of 10 dp pulls neighbouring cards closer, so adjacent cards
        // overlap slightly.
        _cardPager.setPageMargin(-(int) DimensionsHelper.convertDpToPixel(10, LogInScreen.this));
        _cardPagerIndicatior = (CirclePageIndicator) findViewById(R.id.welcome_after_pass_login_card_pager_indicator);
        _welcomeCardModeAssociateCard=findViewById(R.id.welcome_after_pass_login_associate_button);
        _playerCardNumber=(TextView)findViewById(R.id.welcome_after_pass_login_card_number);
        _welcomeAfterLoginInstruction=findViewById(R.id.welcome_after_pass_login_instruction);

        // pin remember mode
        _welcomePinRememberModeTop=findViewById(R.id.welcome_after_pass_login_remember_pin_step_card_number_layout);
        _welcomePinRememberModeMid=findViewById(R.id.welcome_after_pass_login_remember_pin_container_layout);
        _welcomePinRememberModeBottom=findViewById(R.id.welcome_after_pass_login_remember_pin_buttons);
        _welcomePinRememberModeButtonNo=findViewById(R.id.welcome_after_pass_login_no);
        _welcomePinRememberModeButtonYes=findViewById(R.id.welcome_after_pass_login_yes);
    }

    private void doFindUserPassModeForcedViews() {
        _forcedInstruction=findViewById(R.id.log_in_user_n_pass_forced_instruction);
    }

    /**
     * Resolves the second dot row used for confirming a new PIN. Its dots reuse the normal row's
     * ids, hence the scoped lookups.
     */
    private void doFindPinRedefineModeViews(){
        _redefinePinInstruction=findViewById(R.id.log_in_redefine_pin_instruction);
        _redefinePinInstructionConfirm=findViewById(R.id.log_in_redefine_pin_instruction_2);

        //INSERTION SIDE
        // pin block
        _pinRedefineInsertlayout = findViewById(R.id.log_in_pin_top_2_layout);

        _pinRedifinedFirstDigit = _pinRedefineInsertlayout.findViewById(R.id.log_in_pin_1);
        _pinRedifinedSecondDigit = _pinRedefineInsertlayout.findViewById(R.id.log_in_pin_2);
        _pinRedifinedThirdDigit = _pinRedefineInsertlayout.findViewById(R.id.log_in_pin_3);
        _pinRedifinedFourthDigit = _pinRedefineInsertlayout.findViewById(R.id.log_in_pin_4);

        _pinRedifinedDummyView=_pinRedefineInsertlayout.findViewById(R.id.log_in_pin_full_width_dummy_view);

        // The separate redefine pad exists only on phones; on tablets _pinPadRedefineLayout and
        // _pinPadRedefineGrid stay null and the normal pad is used.
        if(!_isTabletDevice) {
            // only needed on phones, not tablets
            _pinPadRedefineLayout = findViewById(R.id.log_in_grid_redefine_include_layout);
            _pinPadRedefineGrid = (GridView) _pinPadRedefineLayout.findViewById(R.id.pin_pad_default_grid);

            //setup pin pad
            PinPadAdapter padAdapter = new PinPadAdapter(LogInScreen.this);
            _pinPadRedefineGrid.setAdapter(padAdapter);
        }

    }

    /**
     * Decides if the active pad fits: the redefine pad in redefine mode, else the normal pad. It
     * must run after layout, since getHeight is 0 before that. Example: height 1920 gives 1920/5*2
     * = 768, so a 700 px pad counts as big and an 800 px pad does not.
     */
    private boolean setIsBigScreen(){

        int screenTwoFifths=(_displayHeight/5*2);
        int pinPadRedefineHeight=(_isOnRedifinePinMode?_pinPadRedefineLayout:_pinPadLayout).getHeight();
        int pinPadWidth=_pinPadLayout.getWidth();

        if(pinPadRedefineHeight>screenTwoFifths){
            _isBigScreen=false;
            return false;
        }else{
            _isBigScreen=true;
            return true;
        }
    }

    /**
     * Wires every control, then chooses the starting mode (redefine, PIN or password), and on
     * phones defers pad sizing until layout is done.
     */
    protected void doAddListeners() {

        // Acts only when the switch ends up off: it forgets the profile image, drops any
        // fingerprint PIN and, only when the pass-mode layout is hidden (PIN mode), deassociates
        // the device. Turning it off in pass mode only changes the next login type.
        _rememberSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!_rememberSwitch.isChecked()){
                    SCApplication.getInstance().setProfileImageUrl(null);

                    //if we were effectively deactivating then let's deassociate the device otherwise it's transition to pass mode
                    if (_passModeLayout.getVisibility() != View.VISIBLE) {
                        removeRememberMe(true);
                    }

                    if(SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved()){
                        SCFingerprint.getInstance().clearFingerprintUserPin();
                    }
                }
            }
        });
        // Set after the listener is attached; a programmatic setChecked does not fire an
        // OnClickListener, so no deassociation runs here.
        _rememberSwitch.setChecked(SCApplication.getInstance().isRemembered());

        doAddPinModeListeners();

        doAddPassModeListeners();

        doAddWelcomeAfterLoginModeListeners();

        // Ignored unless pass or forced pass mode is on; empty username or password shows a
        // warning (dialog id 41) instead of sending a request.
        _submitUserPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((_isOnPassMode|| _isOnForcedPassMode)) {
                    _user = _username.getText().toString();
                    String _uPassword = _password.getText().toString();
                    if (_user.isEmpty() || _uPassword.isEmpty()) {
                        showAlertDialog(null, getString(R.string.no_credentials_warning), 41);
                    } else {
                        login(_user, _uPassword);
                    }
                }

            }

        });

        // Start-mode choice. Redefine mode marks _forgotedPin so the fourth digit feeds
        // endPinSession; tablets show it at once, phones wait for the layout listener below.
        if(_isOnRedifinePinMode){
            // redefine pin mode requires pass login
            _forgotedPin=true;
            if(_isTabletDevice){
                showRedefinePinMode();
            }
        }else if(!_isOnPassMode&&SCApplication.getInstance().isRememberMeActive()){
        	_deviceToken = SCApplication.getInstance().getDeviceToken();
            _userInfoName.setText(SCApplication.getInstance().getPlayerName());

            String profileImageUrl = SCApplication.getInstance().getSelectedProfileImageUrl(); //restore the saved profile image

            // The stored value is tried as a file path first; if decoding yields no bitmap, it is
            // treated as a drawable resource name.
            if(!profileImageUrl.isEmpty()){

                Bitmap bitmap = BitmapFactory.decodeFile(profileImageUrl);

                if(bitmap!=null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                    _userIcon.setImageDrawable(bitmapDrawable);
                }else{
                    int resId=getResources().getIdentifier(profileImageUrl,"drawable",getPackageName());
                    _userIcon.setImageResource(resId);
                }
            }
            // Fingerprint handling needs API level 23 or higher.
            if(Build.VERSION.SDK_INT>=23) {

                updateRememberMeSwitchUI();

                // Skipped while a fingerprint flow is in execution. A saved PIN with hardware and
                // enrolled fingerprints opens the dialog; a saved PIN without usable fingerprints
                // is deleted; no saved PIN does nothing.
                if(!SCFingerprint.getInstance().isFingerprintStateInExecution()) {
                    boolean hasCredentialsSaved = SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved();
                    boolean canUseFingerprint = SCFingerprint.getInstance().isFingerprintHardwareDetected() && SCFingerprint.getInstance().hasEnrolledFingerprints();
                    boolean shouldAuthenticateFingerPrint = hasCredentialsSaved && canUseFingerprint;
                    boolean invalidateUserPin = hasCredentialsSaved && !canUseFingerprint;
                    if (shouldAuthenticateFingerPrint) {
                        showFingerprintDialog();
                    } else if (invalidateUserPin) {
                        SCFingerprint.getInstance().clearFingerprintUserPin();
                    }
                }
            }
        }else{

            showPassMode(true);
        }
        // On phones each pad gets a one-shot global layout listener, so its real height is known;
        // each listener removes itself after the first call.
        if(!isTablet()){
            _pinPadRedefineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setIsBigScreen();
                    _pinPadRedefineLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // auto scroll for small screens
                    if(!_isBigScreen) {

                        animateKeyboardDown(_pinPadRedefineLayout,_pinInsertionLayout, true);

                        _redefineClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_isPinPadRedefineVisible) {

                                    animateKeyboardUp(_pinPadRedefineLayout,_pinInsertionLayout,true);

                                } else {

                                    animateKeyboardDown(_pinPadRedefineLayout,_pinInsertionLayout,true);

                                }
                            }
                        };

                        _redefinePinConfirmClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_isPinPadRedefineVisible) {

                                    animateKeyboardUp(_pinPadRedefineLayout,_pinInsertionLayout,true);

                                } else {

                                    animateKeyboardDown(_pinPadRedefineLayout,_pinInsertionLayout,true);

                                }
                            }
                        };
                    }
                    // In redefine mode the phone swaps pads: the redefine pad is shown and the
                    // normal pad removed. showRedefinePinMode runs only now, since it needs
                    // _isBigScreen and these listeners.
                    if(_isOnRedifinePinMode){

                        _pinPadRedefineLayout.setVisibility(View.VISIBLE);
                        _pinPadRedefineGrid.setVisibility(View.VISIBLE);

                        _pinPadLayout.setVisibility(View.GONE);
                        _pinPadGrid.setVisibility(View.GONE);

                        showRedefinePinMode();

                    }else{

                        _pinPadRedefineLayout.setVisibility(View.GONE);

                    }
                }
            });

            // The normal pad is measured only outside redefine mode; in redefine mode it is hidden
            // here and later removed by the redefine listener.
            if(!_isOnRedifinePinMode) {
                _pinPadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setIsBigScreen();
                        _pinPadLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // auto scroll for small screens
                        if(!_isBigScreen) {

                            // On a small screen the normal pad starts lowered and the redefine
                            // instruction is hidden.
                            _redefinePinInstruction.setVisibility(View.GONE);

                            animateKeyboardDown(_pinPadLayout,_pinInsertionLayout, false);

                            View.OnClickListener clickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!_isPinPadVisible) {

                                        animateKeyboardUp(_pinPadLayout,_pinInsertionLayout,false);

                                    } else {

                                        animateKeyboardDown(_pinPadLayout,_pinInsertionLayout,false);

                                    }
                                }
                            };

                            // Tapping the PIN row, its dummy view or either instruction raises or
                            // lowers the normal pad.
                            _pinLayout.setOnClickListener(clickListener);
                            _pinLayoutDummy.setOnClickListener(clickListener);
                            _redefinePinInstruction.setOnClickListener(clickListener);
                            _redefinePinInstructionConfirm.setOnClickListener(clickListener);
                        }
                    }
                });
            }else{
                _pinPadLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Continues a new-user login from the stored confirmation data without remembering it.
        // With one card this finishes at once; with several it shows the card picker. The button
        // is only shown after showNewUserCard, by which time _profileData is set.
        _newUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                afterUserPassLoginProcedure(_profileData.getUserProfile().getFullName(),_profileData.getUserProfile(),_profileData.getSession(),false);
            }
        });

        // Rooted devices get a warning dialog (id -1); the login itself is not blocked.
        if(JailbreakDetectorHelper.isRootedPhone()) {

            showAlertDialog(null, getResources().getString(R.string.root_warning), -1);

        }
    }

    /**
     * While a fingerprint flow is in execution the switch is disabled and drawn at half opacity;
     * otherwise it is enabled and opaque.
     */
    private void updateRememberMeSwitchUI() {
        boolean isFingerprintStateInExecution = SCFingerprint.getInstance().isFingerprintStateInExecution();
        _rememberSwitch.setEnabled(!isFingerprintStateInExecution);
        _rememberSwitch.setAlpha(isFingerprintStateInExecution?0.5f:1f);
    }

    /**
     * When isFromSwitch is true, it also tells the server to deassociate the device; on success
     * the push token is deleted and a new one requested. That request is not registered with
     * addRequest, so it has no retry.
     */
    private void removeRememberMe(boolean isFromSwitch) {

        AuthWebRequests requests=WebRequestsContainer.getInstance().getAuthRequests();
        if(isFromSwitch){
            DeassociateDeviceRequest deassociateDeviceRequest = new DeassociateDeviceRequest();
            // The device token is read into the request before the local login data is cleared
            // below.
            deassociateDeviceRequest.setDeviceToken(SCApplication.getInstance().getDeviceToken());
            deassociateDeviceRequest.setPushToken(SCApplication.getInstance().getGCMToken());
            requests.deassociateDevice(LogInScreen.this, new SCWebRequest(TAG, 0, false), deassociateDeviceRequest, new RequestManager.RequestListener<Void>() {

                @Override
                public void onRequestSuccess(Void data) {

                    SCApplication.getInstance().deleteGCMToken();
                    SCApplication.getInstance().getNewGCMToken();
                }
            });
        }

        // clear token
        SCApplication.getInstance().clearLoginPersistentData();

        // A raised pad is lowered first so pass mode does not open with the pad covering it.
        if(_isPinPadVisible)
            animateKeyboardDown(_pinPadLayout,_pinInsertionLayout,false);

        showPassMode(false);
    }

    /**
     * Welcome-step actions. "Associate" sends the selected card. "No" opens PIN redefinition with
     * _forgotedPin set so the next four digits become a new PIN. "Yes" finishes with success.
     */
    private void doAddWelcomeAfterLoginModeListeners() {

        _welcomeCardModeAssociateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                associatePlayerCardRequest();
            }
        });

        _welcomePinRememberModeButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _forgotedPin=true;
                _isOnRedifinePinMode=true;
                showRedefinePinMode();
            }
        });

        _welcomePinRememberModeButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endLogin(true);
            }
        });
    }

    /**
     * Sends the card currently shown by the pager, storing its id in the application before the
     * request. On success, forced pass mode moves to redefinition, remember-me (not from
     * registration) moves to the remember-PIN question, and otherwise the login ends.
     */
    private void associatePlayerCardRequest() {
        AssociatePlayerCardRequest request=new AssociatePlayerCardRequest();
        String setId = _cardsAdapter.getIdFromPosition(_cardPager.getCurrentItem());
        request.setPlayerCardId(setId);
        SCApplication.getInstance().setCardId(setId);
        addRequest(_authRequests.associatePlayerCard(this, new SCWebRequest(TAG, Constants.RequestsEnum.ASSOCIATE_PLAYER_CARD_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<Void>() {

            @Override
            public void onRequestSuccess(Void data) {

                setAssociatedCardId(_cardsAdapter.getIdFromPosition(_cardPager.getCurrentItem()));
                // might come from forgot pin or forced pass mode
                if(_isOnForcedPassMode){

                    showRedefinePinMode();
                }else if(SCApplication.getInstance().isRememberMeActive()&&!_fromRegister){

                    // fromPlayerCardAssociation = true keeps the welcome layout from fading in
                    // again, since it is already showing.
                    showWelcomeAfterLoginMode(false,true);
                }else{

                    endLogin(true);
                    return;
                }
                // Reached only in the two branches that stay on screen, so back then returns
                // success.
                _isRedifining=true;
            }
        }), Constants.RequestsEnum.ASSOCIATE_PLAYER_CARD_REQUEST_ID.ordinal(), true);
    }

    /**
     * Routing: a new-user token always goes to email confirmation; otherwise the switch picks
     * associate device (remembered) or plain login.
     */
    private void login(final String user, String password) {
        if(_newUserLogin){
            confirmNewUserEmail(user,password,_rememberSwitch.isChecked());
        }else {
            if (_rememberSwitch.isChecked()) {
                loginRemembered(user, password, _authRequests);
            } else {
                loginNotRemembered(user, password, _authRequests);
            }
        }
    }

    /**
     * Confirms a newly registered user while logging in. The device identifier is sent only when
     * remembering, alongside the rememberMe flag. On success the user name, device token, auth
     * token and session are stored, and the first player card is shown.
     */
    private void confirmNewUserEmail(final String user, String password, boolean remember){
        // NEW USER CONFIRM TRANSACTION
        RegistrationWebRequests login=WebRequestsContainer.getInstance().getRegistrationRequests();
        ConfirmNewUserEmailRequest confirmNewUserEmailRequest=new ConfirmNewUserEmailRequest();
        confirmNewUserEmailRequest.setUserName(user);
        confirmNewUserEmailRequest.setPassword(password);
        confirmNewUserEmailRequest.setPushToken(SCApplication.getInstance().getGCMToken());
        confirmNewUserEmailRequest.setConfirmationToken(_newUserToken);

        if(remember){
            confirmNewUserEmailRequest.setDeviceIdentifier(SCApplication.getInstance().cipherIdentifier());
        }
        confirmNewUserEmailRequest.setRememberMe(_rememberSwitch.isChecked());

        addRequest(login.confirmNewUserEmail(LogInScreen.this, new SCWebRequest(TAG, Constants.RequestsEnum.NEW_USER_LOGIN_ID.ordinal()), confirmNewUserEmailRequest, new RequestManager.RequestListener<ConfirmNewUserEmailResponseData>() {

            @Override
            public void onRequestSuccess(ConfirmNewUserEmailResponseData data) {

                _hasLogged=true;
                SCApplication.getInstance().setCurrentUserName(user);
                SCApplication.getInstance().setLoginPersistentData(data.getDeviceToken());
                _container.setAuthenticationToken(data.getSession().getAuthenticationToken());
                _profileData = data;
                // Only the first card of the profile's list is shown on the confirmation card.
                _newUserCard.setValues(_profileData.getUserProfile().getPlayerCards().get(0));
                SCApplication.getInstance().setUserSessionData(data.getSession());
                showNewUserCard();

            }
        }), Constants.RequestsEnum.NEW_USER_LOGIN_ID.ordinal(), true);
    }
    
    /**
     * Logs in and registers this device for PIN login. The returned device token becomes the
     * persisted login, so the next launch can open in PIN mode. afterUserPassLoginProcedure then
     * gets shouldRemember = true, so a single card leads to the remember-PIN question.
     */
    private void loginRemembered(final String user, String password, AuthWebRequests authRequests) {

        AssociateDeviceRequest request = new AssociateDeviceRequest();
        request.setUserName(user);
        request.setPassword(password);
        request.setDeviceIdentifier(SCApplication.getInstance().cipherIdentifier());
        request.setPushToken(SCApplication.getInstance().getGCMToken());

        addRequest(authRequests.associateDevice(LogInScreen.this, new SCWebRequest(TAG, Constants.RequestsEnum.ASSOCIATE_DEVICE_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<AssociateDeviceResponseData>() {

            @Override
            public void onRequestSuccess(AssociateDeviceResponseData data) {

                // A null response body is ignored and the screen stays in pass mode.
                if (data != null) {
                    _hasLogged=true;
                    SCApplication.getInstance().setCurrentUserName(user);
                    SCApplication.getInstance().setLoginPersistentData(data.getDeviceToken());
                    _container.setAuthenticationToken(data.getSession().getAuthenticationToken());
                    UserProfileData profile = data.getUserProfile();
                    String fullName = profile.getFullName();
                    afterUserPassLoginProcedure(fullName,profile,data.getSession(),true);
                }
            }
        }), Constants.RequestsEnum.ASSOCIATE_DEVICE_REQUEST_ID.ordinal(), true);

    }

    /**
     * Plain login without a device identifier; the device token is not persisted. shouldRemember =
     * false makes a single-card user finish at once.
     */
    private void loginNotRemembered(final String user, String password, AuthWebRequests authRequests) {
        LoginRequest request = new LoginRequest();
        request.setUserName(user);
        request.setPassword(password);
        request.setPushToken(SCApplication.getInstance().getGCMToken());

        addRequest(authRequests.login(LogInScreen.this, new SCWebRequest(TAG, Constants.RequestsEnum.LOG_IN_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<LoginResponseData>() {

            @Override
            public void onRequestSuccess(LoginResponseData data) {

                if (data != null) {
                    _hasLogged=true;
                    _container.setAuthenticationToken(data.getSession().getAuthenticationToken());
                    UserProfileData profile = data.getUserProfile();
                    String userInfo = profile.getFullName();

                    // The name is compared before it is overwritten below. Logging in again as the
                    // last stored user marks the result as a PIN login, which is what the caller
                    // receives.
                    String currentUserName = SCApplication.getInstance().getCurrentUserName();
                    if(user.equals(currentUserName)) _loggedWithPin=true;
                    // persists cur user name
                    SCApplication.getInstance().setCurrentUserName(user);
                    afterUserPassLoginProcedure(userInfo,profile,data.getSession(),false);
                    AnalyticsHelper.sendEvent("Login", "w/o PIN");
                    AnalyticsHelper.sendAuth("Login w/o PIN");
                }

            }

        }), Constants.RequestsEnum.LOG_IN_REQUEST_ID.ordinal(), true);
    }

    /**
     * Common step after password login: it stores the session, sets the gendered greeting and
     * saves the player name. Several cards open the card picker. With one card: remembered and not
     * forced asks the remember-PIN question, forced goes to redefinition, and not remembered ends
     * the login.
     */
    private void afterUserPassLoginProcedure(String userInfo, UserProfileData profile, UserSessionData data, boolean shouldRememberCurrentLogin) {

        _sessionData=data;

            _welcomePlayerName.setText(userInfo);
            SCApplication.getInstance().setUserSessionData(data);
            // "m" and "f" match case-insensitively; any other non-empty value is only logged, and
            // a null or empty gender keeps the layout's default greeting.
            if(profile.getGender()!=null&&!profile.getGender().isEmpty()){
                if(profile.getGender().equalsIgnoreCase("m")){
                    _welcomePlayerStartSentence.setText(getResources().getString(R.string.welcome_screen_male_text));
                }else if(profile.getGender().equalsIgnoreCase("f")){
                    _welcomePlayerStartSentence.setText(getResources().getString(R.string.welcome_screen_female_text));
                }else{
                    DLog.w(TAG,String.format("Gender information %s is unexpected",profile.getGender()));
                }
            }

            SCApplication.getInstance().setPlayerName(userInfo);

            List<PlayerCardInfoData> cards = profile.getPlayerCards();
            // Adds three blank cards to the profile's own list and jumps to the last page. At 800
            // ms it returns to page 0 and normalizeItems removes the blanks; at 1000 ms page 0 is
            // set again. Example: 2 real cards give 5 items at index 4, then 2 items at index 0.
            if (cards.size() > 1) {

                // three placeholder cards, removed again by normalizeItems
                PlayerCardInfoData card = new PlayerCardInfoData();
                cards.add(card);
                PlayerCardInfoData card2 = new PlayerCardInfoData();
                cards.add(card2);
                PlayerCardInfoData card3 = new PlayerCardInfoData();
                cards.add(card3);

                showWelcomeAfterLoginMode(true,false);

                _cardsAdapter = new AssociateCardsPagerAdapter(cards);
                _cardPager.setOffscreenPageLimit(0);
                _cardPager.setAdapter(_cardsAdapter);
                _cardPagerIndicatior.setViewPager(_cardPager);
                _cardPager.setCurrentItem(cards.size()-1);
                _cardPagerIndicatior.setCurrentItem(cards.size()-1);

                _cardsAdapter.notifyDataSetChanged();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _cardPager.setCurrentItem(0);
                        _cardPagerIndicatior.setCurrentItem(0);
                        _cardsAdapter.normalizeItems();
                        _cardPagerIndicatior.notifyDataSetChanged();
                    }
                },800);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _cardPager.setCurrentItem(0);
                        _cardPagerIndicatior.setCurrentItem(0);
                        _cardPagerIndicatior.notifyDataSetChanged();
                    }
                },1000);
            } else {
                // The else branch takes the first card as the associated card and shows its
                // number.
                setAssociatedCardId(cards.get(0).getId());
                _playerCardNumber.setText(cards.get(0).getId());
                if(shouldRememberCurrentLogin){
                    if(!_isOnForcedPassMode) {
                        showWelcomeAfterLoginMode(false, false);
                    }else{

                        _isOnRedifinePinMode=true;
                        showRedefinePinMode();
                    }
                }else{
                    // without remember login we don't ask to change the pin
                    endLogin(true);
                }

            }
    }

    /**
     * Keeps the chosen card number and shows it in the welcome view.
     */
    private void setAssociatedCardId(String cardNumber) {
        _associatedCardId=cardNumber;
        _playerCardNumber.setText(_associatedCardId);
    }

    /**
     * Sends the typed PIN with the stored device token, push token and ciphered device identifier.
     * On success the error count resets, the name is saved, the fingerprint PIN is synchronised,
     * and the login finishes with the PIN session. Failures are handled by the custom validator
     * below.
     */
    private void loginWithPinRequest() {

        LoginWithPinRequest request = new LoginWithPinRequest();
        request.setDeviceToken(SCApplication.getInstance().getDeviceToken());
        request.setPushToken(SCApplication.getInstance().getGCMToken());
        request.setDeviceIdentifier(SCApplication.getInstance().cipherIdentifier());
        request.setPin(_pinStringBuilder.toString());

        addRequest(_authRequests.loginWithPIN(LogInScreen.this, new SCWebRequest(TAG, Constants.RequestsEnum.LOG_IN_WITH_PIN_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<LoginWithPinResponseData>() {

            @Override
            public void onRequestSuccess(LoginWithPinResponseData data) {

                if (data != null) {

                    _errors=0;

                    String fullName = data.getUserProfile().getFullName();
                    SCApplication.getInstance().setPlayerName(fullName);

                    // Keeps the fingerprint-stored PIN equal to the last PIN that worked. A
                    // running fingerprint flow is stopped and this PIN stored; otherwise a saved
                    // PIN is replaced only if it differs.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean fingerprintStateInExecution = SCFingerprint.getInstance().isFingerprintStateInExecution();
                        boolean hasCredentialsSaved =  SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved();
                        boolean shouldChangePin = false;
                        if (fingerprintStateInExecution) {
                            SCFingerprint.getInstance().setFingerprintStateToNotRunning();
                            shouldChangePin = true;
                        } else if (hasCredentialsSaved) {
                            String fingerprintUserPin = SCFingerprint.getInstance().getFingerprintUserPin();
                            shouldChangePin = !fingerprintUserPin.equals(_pinStringBuilder.toString());
                        }
                        if (shouldChangePin) {
                            SCFingerprint.getInstance().setFingerprintUserPin(_pinStringBuilder.toString());
                        }
                    }

                    _container.setAuthenticationToken(data.getSession().getAuthenticationToken());
                    _sessionData = data.getSession();
                    _loggedWithPin = true;

                    // endLogin only schedules finishing, so the analytics calls below still run.
                    endLogin(true);
                    String analyticsAction = fingerPrintUsed?"Fingerprint":"Login";
                    AnalyticsHelper.sendEvent(analyticsAction, "w/ PIN");
                    AnalyticsHelper.sendAuth(analyticsAction+" w/ PIN");
                }

            }

        }, new SCResponseValidator() {

            // Returns true only when a header and activity are present and the header is not
            // deprecated, not invalid-version and marks success. Each false return blocks the
            // success listener, after showing the matching dialog or PIN feedback.
            @Override
            public boolean headerIsValid(final Activity activity, ResponseHeaderEntity headerEntity, WebRequest request) {


                if (headerEntity != null && activity != null) {

                    Screen screen = (Screen) activity;

                    if (headerEntity.isDeprecated()) {

                        screen.showAlertWithoutCloseDialog(null, headerEntity.getDeprecatedMessage(), screen.getString(R.string.ok), Constants.DialogsEnum.DEPRECATED_OS_VERSION_ID.ordinal(), false);
                        return (false);

                    } else if (headerEntity.isInvalidVersion()) {

                        Bundle args = new Bundle();
                        args.putString("InvalidVersionPackageUrlArg", headerEntity.getPackageUrl());
                        // The package URL goes into the dialog arguments under
                        // "InvalidVersionPackageUrlArg".
                        screen.showConfirmDialog(null, screen.getString(R.string.invalid_app_version), screen.getString(R.string.yes), screen.getString(R.string.no), args, true, Constants.DialogsEnum.INVALID_VERSION_DIALOG_ID.ordinal(), false);
                        return (false);

                    } else if (!headerEntity.isOperationSucceeded()) {

                        if (headerEntity.isInvalidArguments()) {

                            screen.showAlertDialog(screen.getString(R.string.invalid_parameters), headerEntity.getErrorMessage(), 0);

                        } else {
                            // Each check upper-cases the header's error code before comparing it.
                            Boolean wrongPinTry = headerEntity.getErrorCode().toUpperCase().equals(WRONG_PIN_TRY);
                            Boolean pinErrorExceeded = headerEntity.getErrorCode().toUpperCase().equals(PIN_ERROR_EXCEEDED);
                            Boolean statusDisabled = headerEntity.getErrorCode().toUpperCase().equals(STATUS_DISABLED);
                            Boolean tokenExpired = headerEntity.getErrorCode().toUpperCase().equals(TOKEN_EXPIRED);
                            // Exceeded tries, disabled status and expired token all drop any saved
                            // fingerprint PIN.
                            if (pinErrorExceeded || statusDisabled||tokenExpired) {
                                if(SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved()){
                                    SCFingerprint.getInstance().clearFingerprintUserPin();
                                }
                            }
                            // The session cases skip the PIN reset below; the dialog's dismissal
                            // moves the user to pass mode.
                            if(tokenExpired || statusDisabled){
                                // session invalid
                                showDialog(headerEntity.getErrorMessage(),headerEntity);
                            }else{
                                // Each wrong try raises _errors and shows it in the instruction
                                // with a red dot, e.g. the third wrong try formats 3 into the
                                // message.
                                if ( wrongPinTry ){
                                    _errors++;
                                    _pinInsertionInstruction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle,0,0,0);
                                    _pinInsertionInstruction.setText(String.format(PIN_ERROR_MESSAGE,_errors));

                                }else if(pinErrorExceeded ){
                                    //set ID if fingerprint is active to clear it on OK
                                    int alertButtonPressedID=SCFingerprint.getInstance().isFingerprintStateInExecution()?ALERT_DIALOG_LOGOUT_PROCESS_ID:0;
                                    screen.showAlertWithoutCloseDialog(null, headerEntity.getErrorMessage(), screen.getString(R.string.ok), alertButtonPressedID, false);
                                    // Exceeding the tries forgets the remembered login and user
                                    // data and goes to pass mode. A programmatic setChecked does
                                    // not fire the switch's OnClickListener, so no deassociation
                                    // request is sent.
                                    SCApplication.getInstance().clearLoginPersistentData();
                                    SCApplication.getInstance().cleanUserInfoWithAuthenticationNeeded();
                                    _rememberSwitch.setChecked(false);
                                    // turn the switch back on shortly after
                                    new Handler(new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            _rememberSwitch.setChecked(true);
                                            return true;
                                        }
                                    }).sendEmptyMessageDelayed(1,200);

                                    showPassMode(false);
                                    _errors = 0;

                                }else {

                                    screen.showAlertWithoutCloseDialog(null, headerEntity.getErrorMessage(), screen.getString(R.string.ok), 0);
                                }
                                // Each non-session failure resets the typed digits; clearPin also
                                // resets the digit counter and the dots.
                                _pinStringBuilder=new StringBuilder();
                                clearPin();
                            }

                        }
                        return (false);
                    } else {

                        return (true);
                    }
                }

                return (false);
            }
            // Custom session dialog with no close icon and an OK button labelled do_login. Every
            // way of dismissing it goes through onDismiss, so the switch is turned back on and the
            // user ends in pass mode.
            private void showDialog(String message,ResponseHeaderEntity headerEntity){

                AlertDialog.Builder builder = new AlertDialog.Builder(LogInScreen.this);

                View view = LayoutInflater.from(LogInScreen.this).inflate(R.layout.dialog_santacasa_alert, null, false);

                CustomTextView title=(CustomTextView)view.findViewById(R.id.dialog_title);
                title.setText(getString(R.string.jscl_app_default_title));
                CustomTextView messageTextView=(CustomTextView)view.findViewById(R.id.dialog_message);
                messageTextView.setText(message);
                CustomTextView btnOK = (CustomTextView) view.findViewById(R.id.dialog_alert_ok);
                View iv_close = view.findViewById(R.id.iv_close);
                iv_close.setVisibility(View.GONE);
                btnOK.setText(getString(R.string.do_login));

                builder.setView(view);
                final AlertDialog dialog = builder.create();

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        _rememberSwitch.setChecked(true);
                        // isFromSwitch = false clears the local login data and switches to pass
                        // mode without a deassociation request.
                        removeRememberMe(false);
                        _errors=0;
                    }
                });

                dialog.show();

            }


        }), Constants.RequestsEnum.LOG_IN_WITH_PIN_REQUEST_ID.ordinal(), true);
    }

    /**
     * For a success it sets result code 2 with the session and both login flags; otherwise no
     * result is set. The switch state is saved as the remembered flag either way before finishing.
     */
    private void endLogin(boolean resultOk) {
        if (resultOk) {
        	Intent intent = new Intent().putExtra("::ProfileSessionKey::", _sessionData);
        	intent.putExtra(LOGGED_WITH_PIN,_loggedWithPin);
        	intent.putExtra(LOGGED_AFTER_INVALID_SESSION,_loggedAfterInvalidSession);
        	setResult(2,intent);
        }
        SCApplication.getInstance().setRemembered(_rememberSwitch.isChecked());
        LogInScreen.this.finish();
    }

    /**
     * Despite the name, isImmediate = true fades the pin views in and the redefine instructions
     * out, while false fades all pin views out; every show*Mode method calls it with false.
     */
    private void showPinMode(boolean isImmediate) {
        if(isImmediate){
            AnimationFactory.fadeIn(_pinPadLayout, ANIMATION_DURATION, ANIMATION_DELAY);
            AnimationFactory.fadeIn(_pinInsertionLayout,ANIMATION_DURATION,ANIMATION_DELAY);
            AnimationFactory.fadeIn(_userInfolayout, ANIMATION_DURATION, ANIMATION_DELAY);
            AnimationFactory.fadeIn(_forgotPin,ANIMATION_DURATION,ANIMATION_DELAY);
            AnimationFactory.fadeOut(_pinRedefineInstructionsLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
        }else{
            AnimationFactory.fadeOut(_pinPadLayout, ANIMATION_DURATION, ANIMATION_DELAY,false);
            AnimationFactory.fadeOut(_pinInsertionLayout,ANIMATION_DURATION,ANIMATION_DELAY,true);
            AnimationFactory.fadeOut(_userInfolayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
            AnimationFactory.fadeOut(_forgotPin,ANIMATION_DURATION,ANIMATION_DELAY,true);
        }
    }
    private void showPassMode(boolean isImmediate) {
        // isImmediate picks 0 instead of 500 as the second fadeIn argument for the pass-mode
        // views; startup and restartLogin use the immediate form.
        int delay=isImmediate?0:ANIMATION_DURATION;
        _isOnPassMode=true;
            if (_isTabletDevice) {
                AnimationFactory.fadeIn(_logInTitlePassAndPin, isImmediate?0:ANIMATION_DURATION, ANIMATION_DELAY);
            }
            AnimationFactory.fadeOut(_forcedInstruction, ANIMATION_DURATION, ANIMATION_DELAY,true);
            AnimationFactory.fadeOut(_welcomeAfterLoginLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
            AnimationFactory.fadeIn(_fillView, delay, ANIMATION_DURATION);
            AnimationFactory.fadeIn(_passModeLayout, delay, ANIMATION_DURATION);
            AnimationFactory.fadeIn(_memorizeLayout, delay, ANIMATION_DURATION);
            // Pass mode always ends by fading the pin views out.
            showPinMode(false);
    }

    /**
     * Moves to the post-login welcome screen. fromPassMode = true shows the card picker; false
     * shows the remember-PIN question and sets _isRedifining. On tablets the title turns green and
     * the dialog background clears after 250 ms.
     */
    private void showWelcomeAfterLoginMode(boolean fromPassMode,boolean fromPlayerCardAssociation) {

        if(_isTabletDevice){
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    _dialogMainLayout.setBackgroundResource(R.color.transparent);
                    return true;
                }
            }).sendEmptyMessageDelayed(7, ANIMATION_DURATION/2);
            _logInTitlePassAndPin.setTextColor(getResources().getColor(R.color.steps_bold_green));
        }

        AnimationFactory.fadeOut(_memorizeLayout, 250, 0, true);
        AnimationFactory.fadeOut(_forgotPin, ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeOut(_fillView, ANIMATION_DURATION, ANIMATION_DELAY, true);
        AnimationFactory.fadeOut(_forcedInstruction,ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeOut(_passModeLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
        if(!fromPlayerCardAssociation) {
            AnimationFactory.fadeIn(_welcomeAfterLoginLayout, ANIMATION_DURATION, ANIMATION_DURATION);
        }
        showPinMode(false);
        if(fromPassMode){

            AnimationFactory.fadeOut(_welcomePinRememberModeTop, ANIMATION_DURATION, 40,true);
            AnimationFactory.fadeOut(_welcomePinRememberModeMid, ANIMATION_DURATION, 40,true);
            AnimationFactory.fadeOut(_welcomePinRememberModeBottom, ANIMATION_DURATION, 40,true);
            AnimationFactory.fadeIn(_cardPager, ANIMATION_DURATION, ANIMATION_DELAY);
            AnimationFactory.fadeIn(_cardPagerIndicatior, ANIMATION_DURATION, ANIMATION_DELAY);
            AnimationFactory.fadeIn(_welcomeCardModeAssociateCard, ANIMATION_DURATION, ANIMATION_DELAY);
        }else{
            // From this point, back finishes with a success result instead of discarding the
            // login.
            _isRedifining=true;
            _welcomeAfterLoginInstruction.setVisibility(View.INVISIBLE);
            AnimationFactory.fadeOut(_cardPager, 250, 0,true);
            AnimationFactory.fadeOut(_cardPagerIndicatior, 250, 0,true);
            AnimationFactory.fadeOut(_welcomeCardModeAssociateCard, 250, 0,true);

            AnimationFactory.fadeIn(_welcomePinRememberModeTop, ANIMATION_DURATION, 250);
            AnimationFactory.fadeIn(_welcomePinRememberModeMid, ANIMATION_DURATION, 250);
            AnimationFactory.fadeIn(_welcomePinRememberModeBottom, ANIMATION_DURATION, 250);
        }
    }
    /**
     * Forgot-PIN path: shows the password form with the forced instruction and no remember switch.
     * The forced flag lets submit run and later sends the user to PIN redefinition.
     */
    private void showPassModeForced(){

        _isOnForcedPassMode=true;
        if (_isTabletDevice) {
            AnimationFactory.fadeIn(_logInTitlePassAndPin, ANIMATION_DURATION, ANIMATION_DELAY);
        }

        AnimationFactory.fadeOut(_forgotPin,ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeIn(_forcedInstruction, ANIMATION_DURATION, ANIMATION_DELAY);
        AnimationFactory.fadeOut(_fillView, ANIMATION_DURATION, ANIMATION_DELAY, true);
        AnimationFactory.fadeIn(_passModeLayout, ANIMATION_DURATION, ANIMATION_DELAY);

        // Hidden at once so the switch cannot be used while its fade-out runs.
        _memorizeLayout.setVisibility(View.INVISIBLE);
        AnimationFactory.fadeOut(_memorizeLayout, ANIMATION_DURATION, ANIMATION_DELAY,false);
        AnimationFactory.fadeOut(_welcomeAfterLoginLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);

        showPinMode(false);


    }

    /**
     * Replaces every other section with the new user's confirmation card; views are hidden
     * directly rather than faded.
     */
    private void showNewUserCard(){
        if(_isTabletDevice){
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    _dialogMainLayout.setBackgroundResource(R.color.transparent);
                    return true;
                }
            }).sendEmptyMessageDelayed(7, 250);
        }
        showPinMode(false);
        _userInfolayout.setVisibility(View.GONE);
        // Resolves the same view as _welcomeAfterLoginLayout.
        findViewById(R.id.log_in_welcome_after_login).setVisibility(View.GONE);
        _passModeLayout.setVisibility(View.GONE);
        _loginAfterMailVerificationLayout.setVisibility(View.VISIBLE);
        _newUserCard.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the PIN redefine screen. Tablets swap the title for the redefine action bar and set a
     * green background. Phones retitle the action bar and, on small screens, attach the toggle
     * listeners built after layout. The first row and its instruction fade in, and other sections
     * fade out.
     */
    private void showRedefinePinMode(){
        if(_isTabletDevice) {
            _logInTopInsertionDivider.setVisibility(View.GONE);

            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    _dialogMainLayout.setBackgroundResource(R.drawable.green_rounded_background);
                    return true;
                }
            }).sendEmptyMessageDelayed(7,250);

        }else{
            _topOfInsertionDivider.setVisibility(View.INVISIBLE);

            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    _logInActionbarTitle.setText(getString(R.string.log_in_action_bar_redefine_pin));
                    return true;
                }
            }).sendEmptyMessageDelayed(3456,200);
            if(!_isBigScreen){

                _pinLayout.setOnClickListener(_redefineClickListener);
                _pinLayoutDummy.setOnClickListener(_redefineClickListener);
                _pinRedefineInsertlayout.setOnClickListener(_redefineClickListener);

                _pinRedifinedDummyView.setOnClickListener(_redefinePinConfirmClickListener);
                _redefinePinInstruction.setOnClickListener(_redefineClickListener);
                _redefinePinInstructionConfirm.setOnClickListener(_redefineClickListener);
            }
        }

        //pin related
        AnimationFactory.fadeIn(_pinRedefineInstructionsLayout,ANIMATION_DURATION, ANIMATION_DELAY);
        AnimationFactory.fadeIn(_redefinePinInstruction,ANIMATION_DURATION, ANIMATION_DELAY);

        AnimationFactory.fadeIn(_pinInsertionLayout,ANIMATION_DURATION, ANIMATION_DELAY);

        //other visibility
        AnimationFactory.fadeOut(_welcomeAfterLoginLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeOut(_pinInsertionInstruction, ANIMATION_DURATION, ANIMATION_DELAY,false);

        // Resets the digits and the dots of whichever row _firstTryPin currently selects.
        clearPin();

        if(_isTabletDevice){
            AnimationFactory.fadeOut(_forgotPin, ANIMATION_DURATION, ANIMATION_DELAY,false);

            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    _logInTitlePassAndPin.setVisibility(View.GONE);
                    _redefineActionbar.setVisibility(View.VISIBLE);
                    return true;
                }
            }).sendEmptyMessageDelayed(3456, 200);
        }
        else{
            AnimationFactory.fadeOut(_forgotPin, ANIMATION_DURATION, ANIMATION_DELAY,true);
        }
        // The normal pad fades in only where it fits; on small phones it stays lowered until the
        // user taps.
        if(_isBigScreen||_isTabletDevice){
            DLog.e("!!> LOGIN <!!","ITS GONNA FADE_IN!");
            AnimationFactory.fadeIn(_pinPadLayout,ANIMATION_DURATION,ANIMATION_DELAY);
        }else{
            DLog.e("!!> LOGIN <!!","ITS GONNA FADE_OUT!");
        }

        AnimationFactory.fadeOut(_forcedInstruction,ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeOut(_memorizeLayout, ANIMATION_DURATION, ANIMATION_DELAY,true);
        AnimationFactory.fadeOut(_userInfolayout, ANIMATION_DURATION, ANIMATION_DELAY, true);
        AnimationFactory.fadeOut(_passModeLayout,ANIMATION_DURATION, ANIMATION_DELAY, true);

    }

    /**
     * Forgot-PIN link: sets _forgotedPin so the digits typed after the password login feed the
     * redefine flow.
     */
    private void doAddPinModeListeners() {
        _forgotPin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _forgotedPin = true;
                // forgot pin always sends us to forced pass mode
                showPassModeForced();
            }
        });
    }

    /**
     * Password field opens the keyboard screen for a result; forgot username/password opens
     * RestoreLoginScreen with no result expected.
     */
    private void doAddPassModeListeners() {

        _password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LogInScreen.this,QwertyKeyboardScreen.class);

                startActivityForResult(intent,KEYBOARD_CALL_REQUEST);
            }
        });

        _forgotUserPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogInScreen.this, RestoreLoginScreen.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A result without data is ignored. The keyboard's password is kept in _passwordRestored as
     * well, so it is reapplied if the views are looked up again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null) return;
        if(requestCode==KEYBOARD_CALL_REQUEST){
            String response=data.getStringExtra("::passwordResponse::");
            _passwordRestored=response;
            if(_password!=null){
                _password.setText(response);
            }

        }
    }

    /**
     * Pass mode is saved from the layout's real visibility rather than the flag, and the flag is
     * updated to match.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        boolean isPassMode = _passModeLayout.getVisibility() == View.VISIBLE;
        _isOnPassMode=isPassMode;

        outState.putBoolean(PASS_MODE_SAVE_KEY, isPassMode);
    }

    /**
     * Re-sends a failed request by its RequestsEnum ordinal. The ids must match those given to
     * addRequest. Logins re-read the username and password fields, and a PIN change reuses the
     * current builder.
     */
    @Override
    protected void doOnRequestRetry(int requestId) {
        if (requestId == Constants.RequestsEnum.LOG_IN_REQUEST_ID.ordinal())
            loginNotRemembered(_username.getText().toString(), _password.getText().toString(), _authRequests);
        else if (requestId == Constants.RequestsEnum.ASSOCIATE_DEVICE_REQUEST_ID.ordinal())
            loginRemembered(_username.getText().toString(), _password.getText().toString(), _authRequests);
        else if (requestId == Constants.RequestsEnum.LOG_IN_WITH_PIN_REQUEST_ID.ordinal())
            loginWithPinRequest();
        else if (requestId == Constants.RequestsEnum.ASSOCIATE_PLAYER_CARD_REQUEST_ID.ordinal())
            associatePlayerCardRequest();
        else if (requestId == Constants.RequestsEnum.CHANGE_PIN_REQUEST_ID.ordinal())
            changePinRequest();
        else if(requestId== Constants.RequestsEnum.NEW_USER_LOGIN_ID.ordinal())
            confirmNewUserEmail(_username.getText().toString(),_password.getText().toString(),_rememberSwitch.isChecked());
    }

    /**
     * Only a login flagged for retry triggers a replay of the pending request.
     */
    @Override
    protected void doAfterLogin(UserSessionData sessionData, boolean loginRequired, boolean retry, boolean doPerformResponseProcedure) {
        if (retry) onRequestRetry();
    }

    /**
     * Two-entry PIN change. The first four digits become _firstTryPin and the confirmation row
     * slides in; a matching second entry sends the change, a different one clears _firstTryPin and
     * slides back. Example: 1234 then 1243 restarts; 1234 then 1234 sends 1234.
     */
    private void endPinSession(){

        if(_firstTryPin!=null){
            if(_pinStringBuilder.toString().equals(_firstTryPin)){
                //ok
                changePinRequest();
                // Clicking the dummy view runs its toggle listener, which lowers a raised pad on
                // small screens.
                _pinLayoutDummy.performClick();
            }else{
                _firstTryPin=null;
                changePinSession();
            }
        }else{
            _firstTryPin=_pinStringBuilder.toString();

            changePinSession();

            // Clicking the confirmation row's dummy view runs its listener, moving the redefine
            // pad on small screens.
            _pinRedifinedDummyView.performClick();
        }
    }

    /**
     * Sends the new PIN from the builder. On success a saved fingerprint PIN is replaced with it,
     * so fingerprint login keeps working, and the login finishes with success.
     */
    private void changePinRequest(){

        ChangePlayerCardPinRequest request=new ChangePlayerCardPinRequest();
        request.setNewPin(_pinStringBuilder.toString());
        addRequest(WebRequestsContainer.getInstance().getAuthRequests().changePlayerCardPIN(this, new SCWebRequest(TAG,Constants.RequestsEnum.CHANGE_PIN_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<Void>() {
            @Override
            public void onRequestSuccess(Void data) {

                if (Build.VERSION.SDK_INT >= 23) {
                    // keep the fingerprint pin in sync with the new pin
                    if (SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved()) {
                        SCFingerprint.getInstance().setFingerprintUserPin(_pinStringBuilder.toString());
                    }
                }
                endLogin(true);
            }
        }),Constants.RequestsEnum.CHANGE_PIN_REQUEST_ID.ordinal(),true);
    }

    /**
     * Slides between the two rows based on the first row's visibility, swapping the instructions
     * as well. The builder is reset at once; the dots are cleared when the slide-out ends.
     */
    private void changePinSession(){
        _pinStringBuilder = new StringBuilder();
        if(_pinLayout.getVisibility()==View.VISIBLE){

            outToRightAnimation(_pinLayout,null);
            inFromLeftAnimation(_pinRedefineInsertlayout,null);
            outToRightAnimation(_redefinePinInstruction,null);
            inFromLeftAnimation(_redefinePinInstructionConfirm,null);

            _onConfirmation=true;
        }else{

            outToRightAnimation(_pinRedefineInsertlayout,null);
            inFromLeftAnimation(_pinLayout,null);
            outToRightAnimation(_redefinePinInstructionConfirm,null);
            inFromLeftAnimation(_redefinePinInstruction,null);

            _onConfirmation=false;
        }
    }

    /**
     * Slide-out: starts after 150 ms and lasts 100 ms. At the end the view is GONE, then the
     * listener runs, then clearPin resets the row selected by _firstTryPin at that moment.
     */
    private void outToRightAnimation(final View toLeave,final Animation.AnimationListener listener){
        Animation outToRight = AnimationFactory.outToRightAnimation(SIDE_ANIMATION_DURATION, interpolator);
        outToRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(listener!=null)listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(listener!=null)listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toLeave.setVisibility(View.GONE);
                if(listener!=null)listener.onAnimationEnd(animation);
                clearPin();
            }
        });
        outToRight.setStartOffset(SIDE_ANIMATION_DURATION_DELAY);
        toLeave.startAnimation(outToRight);
    }
    /**
     * Slide-in: starts after 250 ms and becomes visible only when it starts, so it does not show
     * before the other row has left.
     */
    private void inFromLeftAnimation(final View toEnter,final Animation.AnimationListener listener){
        Animation inFromLeft = AnimationFactory.inFromLeftAnimation(SIDE_ANIMATION_DURATION, interpolator);
        inFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(listener!=null)listener.onAnimationStart(animation);
                toEnter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if(listener!=null)listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener!=null)listener.onAnimationEnd(animation);
            }
        });
        inFromLeft.setStartOffset(SIDE_ANIMATION_DURATION_DELAY+SIDE_ANIMATION_DURATION);
        toEnter.startAnimation(inFromLeft);
    }

    /**
     * Raises a pad. The pad's offset animates from the negative pin-pad margin to 0 while the
     * label moves from 0 to the negative label margin. The pad is made visible, green and
     * frontmost when the animation starts, and the visibility flag changes only when it ends.
     */
    private void animateKeyboardUp(final View padLayout, View label, final boolean isRedefine) {
        AnimationFactory.fromBottomToTopAmination(padLayout,ANIMATION_FAST_DURATION,0,-(getResources().getInteger(R.integer.log_in_pin_pad_margin)), 0, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                padLayout.setVisibility(View.VISIBLE);
                padLayout.setBackgroundResource(R.color.steps_bold_green);
                padLayout.bringToFront();
                if(isRedefine){

                    _pinPadRedefineGrid.setVisibility(View.VISIBLE);
                }else{

                    _pinPadGrid.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(isRedefine){

                    _isPinPadRedefineVisible =true;
                }else{

                    _isPinPadVisible =true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if(label!=null)AnimationFactory.fromTopToBottomAmination(label,ANIMATION_FAST_DURATION,0,0, -(getResources().getInteger(R.integer.log_in_pin_pad_label_margin)),null);
    }
    /**
     * Reverse of animateKeyboardUp. At the end the pad and its grid become INVISIBLE, so they keep
     * their space, and the matching flag turns false. The log line always reports the normal pad.
     */
    private void animateKeyboardDown(final View padLayout,View label,final boolean isRedefine) {
        AnimationFactory.fromBottomToTopAmination(padLayout,ANIMATION_FAST_DURATION,0,0,-(getResources().getInteger(R.integer.log_in_pin_pad_margin)), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                padLayout.setVisibility(View.INVISIBLE);
                if(isRedefine) {

                    _isPinPadRedefineVisible =false;
                    _pinPadRedefineGrid.setVisibility(View.INVISIBLE);
                }else {

                    _isPinPadVisible =false;
                    _pinPadGrid.setVisibility(View.INVISIBLE);
                }
                DLog.e("!!> LOGIN KEYBOARD_DOWN <!!","PINPAD VISIBILITY is > "+_pinPadLayout.getVisibility() + " : on VISIBLE -> 0 | INVISIBLE -> 4 | GONE -> 8");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if(label!=null)AnimationFactory.fromTopToBottomAmination(label,ANIMATION_FAST_DURATION,0,-(getResources().getInteger(R.integer.log_in_pin_pad_label_margin)),0, null);
    }

    /**
     * Appends one digit, e.g. 7 after "12" gives "127".
     */
    private void setPinDigit(int digit) {
        _pinStringBuilder.append(digit);
    }

    /**
     * Removes the last digit only while a dot is filled and the builder is not empty.
     */
    private void backspacePinDigit() {
        if (_currentPinDigit >= 0 && _pinStringBuilder.length() > 0) {
            _pinStringBuilder.deleteCharAt(_pinStringBuilder.length()-1);
        }
    }

    /**
     * Accepts digits only while fewer than four dots are filled, so a fifth press is ignored. The
     * counter is incremented first, so it holds the index (0–3) of the dot just filled.
     * _firstTryPin picks the first or confirmation row.
     */
    @Override
    public void insertDigit(int value) {
        if(_currentPinDigit<3){
            _currentPinDigit++;
            setPinDigit(value);
            switch (_currentPinDigit) {
                case 0:
                    if(_firstTryPin==null)_pinFirstDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    else _pinRedifinedFirstDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    break;
                case 1:
                    if(_firstTryPin==null)_pinSecondDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    else _pinRedifinedSecondDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    break;
                case 2:
                    if(_firstTryPin==null)_pinThirdDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    else _pinRedifinedThirdDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    break;
                case 3:
                    if(_firstTryPin==null)_pinFourthDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);
                    else _pinRedifinedFourthDigit.setBackgroundResource (R.drawable.circular_dot_checked_slime_white);

                    // 100 ms after the fourth dot is set, the PIN goes either to the redefine flow
                    // or to PIN login, depending on _forgotedPin.
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if(_forgotedPin){
                                // triggers redifined dummy view
                                endPinSession();
                            }else loginWithPinRequest();
                            return true;
                        }
                    }).sendEmptyMessageDelayed(0,100);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unchecks the dot at the current index, then decrements. Example: after two digits the index
     * is 1, so the second dot clears and the index becomes 0. Nothing happens when no dot is
     * filled.
     */
    @Override
    public void deleteDigit() {
        if (_currentPinDigit < 0){
            return;
        }
        backspacePinDigit();
        switch (_currentPinDigit) {
            case 0:
                if(_firstTryPin==null)_pinFirstDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                else _pinRedifinedFirstDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                break;
            case 1:
                if(_firstTryPin==null)_pinSecondDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                else _pinRedifinedSecondDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                break;
            case 2:
                if(_firstTryPin==null)_pinThirdDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                else _pinRedifinedThirdDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                break;
            case 3:
                if(_firstTryPin==null)_pinFourthDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                else _pinRedifinedFourthDigit.setBackgroundResource (R.drawable.circular_unchecked_slime_white);
                break;
            default:
                break;
        }
        _currentPinDigit--;
    }

    /**
     * Resets the counter and the builder, but only the dots of the row selected by _firstTryPin;
     * the other row keeps its state.
     */
    @Override
    public void clearPin() {
        resetCurrentPinDigit();
        _pinStringBuilder = new StringBuilder();

        if(_firstTryPin==null) {

            _pinFirstDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinSecondDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinThirdDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinFourthDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
        }else{

            _pinRedifinedFirstDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinRedifinedSecondDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinRedifinedThirdDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
            _pinRedifinedFourthDigit.setBackgroundResource(R.drawable.circular_unchecked_slime_white);
        }
    }

    /**
     * Resets the screen after an invalid session: shows the session dialog, restores the tablet
     * styling changed by the welcome step, and empties the card pager. It also clears the stored
     * session, user name and password field before opening pass mode immediately.
     */
    public void restartLogin(){

        showAlertDialog(getString(R.string.jscl_app_default_title),getString(R.string.invalid_session_msg),Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal());
        //release views from last session
        if(isTablet()){
            _dialogMainLayout.setBackgroundResource(R.drawable.green_rounded_background);
            _logInTitlePassAndPin.setTextColor(getResources().getColor(R.color.white));
        }
        _cardsAdapter=new AssociateCardsPagerAdapter(new ArrayList<PlayerCardInfoData>());
        _cardPager.setAdapter(_cardsAdapter);
        _cardPager.setOffscreenPageLimit(2);
        _cardsAdapter.notifyDataSetChanged();
        _cardPagerIndicatior.notifyDataSetChanged();
        _cardPager.invalidate();
        _cardPagerIndicatior.invalidate();
        _cardPagerIndicatior.setViewPager(_cardPager);

        // minimal variables to be nulled
        SCApplication.getInstance().setUserSessionData(null);
        SCApplication.getInstance().setCurrentUserName("");

        _password.setText("");

        // redirect
        showPassMode(true);
    }

    /**
     * These PersistableBundle overloads are the ones Android calls for activities that persist
     * across reboots; they carry only the username. Pass mode is handled by the Bundle-only save
     * above.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        String userSaved = (String) savedInstanceState.get(USERNAME_SAVE_KEY);
        _user=userSaved;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        String userSaved =_user;
        outState.putString(USERNAME_SAVE_KEY,userSaved);
    }

    /**
     * Finishes when on a tablet, on a big screen, or with no pad raised. A logged-in user who is
     * not redefining loses the remembered login, while redefining returns success. Otherwise back
     * only lowers the raised pad through the row's dummy view.
     */
    @Override
    public void onBackPressed() {

        if(isTablet()||_isBigScreen||(!_isPinPadRedefineVisible&&!_isPinPadVisible)){
            // a user who logged in but isn't redefining the pin loses the remembered login;
            // while redefining, the session is kept
            if(_hasLogged&&!_isRedifining) {
                SCApplication.getInstance().clearLoginPersistentData();
                endLogin(false);
            }else if(_isRedifining){
                endLogin(true);
            }
            super.onBackPressed();
        }else{
            if(_isPinPadRedefineVisible){

                // The confirmation dummy is clicked only when a full four-digit first entry
                // exists; otherwise the first row's dummy is clicked.
                if(_firstTryPin!=null&&_firstTryPin.length()==4)_pinRedifinedDummyView.performClick();
                else _pinLayoutDummy.performClick();
            }else if(_isPinPadVisible){

                _pinLayoutDummy.performClick();
            }else{
                super.onBackPressed();
            }
        }
    }

    /**Slides the screen out to the right when closing*/
    @Override
    public void finish() {
        // Every finish, including the one in endLogin, slides the screen out to the right.
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    /**
     * Does nothing without a saved fingerprint PIN. Otherwise it marks the login as
     * fingerprint-based and sends the stored PIN, bypassing the dots and the digit counter.
     */
    public void sendPin(){

        if(SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved()){
            fingerPrintUsed =true;
            _pinStringBuilder=new StringBuilder();
            _pinStringBuilder.append(SCFingerprint.getInstance().getFingerprintUserPin());
            loginWithPinRequest();
        }
    }
    /**
     * Called after a successful fingerprint check.
     */
    @Override
    public void onAuthenticated() {
        sendPin();
    }

    //region AlertDialogClickListener
    @Override
    public void onAlertDialogClick(int dialogID) {
        // check fingerprint status and reset it if it's on the logout process
        if(Build.VERSION.SDK_INT>=23){

            // Only the logout dialog id, while fingerprint is in execution, switches the
            // fingerprint state to logout, refreshes the switch and finishes with success; other
            // ids are ignored.
            boolean isFingerprintStateInExecution = SCFingerprint.getInstance().isFingerprintStateInExecution();
            boolean alertButtonPressed=dialogID==ALERT_DIALOG_LOGOUT_PROCESS_ID;
            if(alertButtonPressed&&isFingerprintStateInExecution){
                SCFingerprint.getInstance().setFingerprintStateToInExecutionWithLogout();
                updateRememberMeSwitchUI();
                endLogin(true);
            }
        }
    }
    //endregion

   private class AssociateCardsPagerAdapter extends ViewPagerAdapter<PlayerCardInfoData>{
        /**
         * The same list object given to the superclass, the profile's own card list, so
         * normalizeItems changes the list both sides see.
         */
        private List<PlayerCardInfoData> _items;
        private ArrayList<CardViewHolder> _holders;

        /**
         * Wraps the given list without copying it and notifies at once, so a pager attached later
         * sees the current count.
         */
        public AssociateCardsPagerAdapter(List<PlayerCardInfoData> paymentDataObjects) {

            super(paymentDataObjects);
            _items = paymentDataObjects;
            _holders = new ArrayList<CardViewHolder>(6);
            notifyDataSetChanged();
        }
        /**
         * Until normalizeItems runs, the last three positions are drawn invisible.
         */
        private boolean _isNormalized=false;
        /**
         * Counts the placeholders too while they are present.
         */
        @Override
        public int getCount() {
            return _items.size();
        }

        /**
         * Used with the pager's current item to choose the card to associate.
         */
        public String getIdFromPosition(int pos) {
            return _items.get(pos).getId();
        }

        /**
         * True only for a card whose state is CardState.Active.
         */
        public boolean isActiveOnPosition(int pos) {
            CardState cardState=_items.get(pos).getState();
            return cardState==CardState.Active;
        }

        /**
         * Reuses the view holder stored in the view's tag, binds the card, and wires its refresh
         * button to reload that card from the server. Example: with 2 real cards and 5 items,
         * positions 2, 3 and 4 are hidden before normalization.
         */
        @Override
        protected View getView(ViewGroup container, int position, View convertView) {

            CardViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.log_in_view_pager_item, null);
                holder = new CardViewHolder();
                holder.card = (PlayerCardView) convertView.findViewById(R.id.log_in_view_pager_card_item);
                convertView.setTag(holder);

            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            final PlayerCardInfoData item = _items.get(position);
            final CardViewHolder holder1 = holder;
            holder1.card.setOnRefreshClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    makeRequest(true, holder1.card, item);
                }
            });

            holder.card.setValues(item);
            holder.card.setState((item.getState().equals(CardState.Active)));
            // the three trailing placeholder cards stay hidden until normalized
            if(!_isNormalized&&position>=_items.size()-3){
                convertView.setVisibility(View.INVISIBLE);
            }
            convertView.requestLayout();
            return convertView;
        }

        /**
         * Fetches one card by its id with request id 0 and redraws the given card view from the
         * response.
         */
        private void makeRequest(boolean isRetry, final PlayerCardView card, final PlayerCardInfoData data) {
            PlayerCardWebRequests playerCardRequests = WebRequestsContainer.getInstance().getPlayerCardRequests();
            addRequest(playerCardRequests.getCard(LogInScreen.this, new SCWebRequest(TAG, 0), new RequestManager.RequestListener<GetCardResponseData>() {

                @Override
                public void onRequestSuccess(GetCardResponseData data) {

                    PlayerCardInfoData playerCard = data.getPlayerCard();
                    card.setValues(playerCard);
                }
            }, data.getId()), 0);
        }

        /**
         * Holds the card view of one page, stored as the page view's tag.
         */
        private class CardViewHolder {
            public PlayerCardView card;
        }

        /**
         * Removes the three placeholder cards added after login.
         */
        public void normalizeItems(){
            // Precondition: the list still ends with the three placeholders. A second call would
            // remove real cards, and a list shorter than three would throw.
            _isNormalized=true;

            _items.remove(_items.size()-1);
            _items.remove(_items.size()-1);
            _items.remove(_items.size()-1);

            notifyDataSetChanged();
        }
    }
}
