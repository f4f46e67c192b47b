/*
 * Acts as the process-wide singleton that sets up networking, fonts, fingerprint support,
 * analytics and a push token at startup, then serves as a shared store for session state and
 * private key-value preferences. Screens call addActivityVisible and removeActivityVisible as they
 * show and hide. When the visible count drops to zero, a countdown begins that either marks
 * authentication as needed or forgets the typed user name, depending on the in-memory remembered
 * flag. onCreate must finish before other members are used, because the preferences, timers and
 * request queue it creates are used without null checks.
 */
package pt.inm.jscml.applications;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.cache.plus.SimpleImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.helpers.SecurityHelper;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.validators.SCHandleRequestCallbacks;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCResponseValidator;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.security.pinning.TrustSsl;
import pt.inm.webrequests.RequestManager;

/**
 * getInstance returns null until onCreate has assigned _instance, so static callers must not run
 * before the application is created.
 */
public class SCApplication extends Application {
    /**
     * Read only in onCreate when the retry policy is built, so changing it afterwards has no
     * effect on RequestManager; zero means a failed request is not retried.
     */
    public static int NUMBER_OF_RETRIES = 0;

    private static final String TAG = SCApplication.class.getSimpleName();
        
    private static SCApplication _instance;
    private SharedPreferences.Editor _editor;
    private SharedPreferences _preferences;
    private RequestQueue _volleyRequestQueue;

    private UserSessionData _userSessionData;
    private SCFingerprint _fingerprintUtils;
    private String _hashedIdentifier;
    private String _currentUserName;

    /**
     * Count of screens currently visible; zero is taken to mean the app is in the background.
     */
    private int _nrOfActivitiesVisible;
    private SimpleImageLoader _imageLoader;

    /**
     * Fires once after five seconds in the background and sets _authenticationIsNeeded; used when
     * remembered is true.
     */
    private CountDownTimer _backgroundCountDownTimer;
    /**
     * Clears _currentUserName after five minutes in the background; used when remembered is false.
     */
    private CountDownTimer _backgroundUsernameCountDownTimer;
    /**
     * Restarted by resetInactivityTimer; ten seconds without a reset shows a toast.
     */
    private CountDownTimer _inactivityTimer;

    private boolean _authenticationIsNeeded;
    private boolean oldVersion;
    private Boolean seenScrollToTop = false;
    
    private final static int BACKGROUND_DURATION_LIMIT = 5 * 1000;
    private final static int BACKGROUND_USERNAME_DURATION_LIMIT = 5 * 60 * 1000;
    private final static int INACTIVITY_DURATION_LIMIT = 10 * 1000;

    private boolean isLogin;
    /**
     * In-memory flag, true by default and lost with the process; it is separate from the persisted
     * REMEMBER_ME_KEY read by isRememberMeActive.
     */
    private boolean remembered = true;


    private final static String SHARED_PREFENCES_NAME = ":JSC_SHARED_PREFS_NAME:";
    private final static String PROFILE_IMAGE_KEY = ":PROFILE_IMAGE_KEY:";
    public final static String PROFILE_SELECTED_IMAGE_KEY = ":PROFILE_SELECTED_IMAGE_KEY:";
    private final static String BACKGROUND_IMAGE_KEY = ":BACKGROUND_IMAGE_KEY:";
    public final static String BACKGROUND_SELECTED_IMAGE_KEY = "BACKGROUND_SELECTED_IMAGE_KEY";
    private final static String REMEMBER_ME_KEY = ":REMEMBER_ME_KEY:";
    private final static String DEVICE_TOKEN_KEY = ":DEVICE_TOKEN_KEY:";
    private final static String PLAYER_NAME_KEY = ":PLAYER_NAME_KEY:";
    private final static String WALKTHROUGH_KEY = ":WALKTHROUGH_KEY:";
    private final static String PLAYER_CARD_ID_CARD = ":PLAYER_CARD_ID_KEY:";
    public final static String GCM_TOKEN_ID = "-GCM-TOKEN:ID-";

    private final static String hash = "HDEVICE_ID"; // Hashed Device Identifier


    public static SCApplication getInstance() {
        return _instance;
    }

    /**
     * Formats an int as eight zero-padded hex digits split into two groups of four. Example: 255
     * gives "ff", padded to "000000ff"; walking right to left, a dash is prefixed after every
     * fourth digit, giving "-0000-00ff", and the leading dash is stripped to "0000-00ff". Negative
     * values work too, since toHexString gives the two's-complement form, so -1 gives "ffff-ffff".
     */
    public static String getStringIntegerHexBlocks(int value) {
        String hex = Integer.toHexString(value);
        // toHexString of an int gives one to eight digits, so fill is between 0 and 7 and the
        // array size is never negative.
        int fill = 8 - hex.length();
        char[] extra = new char[fill];
        java.util.Arrays.fill(extra, '0');
        hex = new String(extra) + hex;
        int count = 0;
        String block = "";
        for (int i = hex.length() - 1; i >= 0; i--) {
            count++;
            block = hex.substring(i, i + 1) + block;
            if (count == 4) {
                block = "-" + block;
                count = 0;
            }
        }
        // removes the start "-"
        if (block.startsWith("-")) {
            block = block.substring(1, block.length());
        }

        return block;
    }

    public String getCurrentUserName() {
        return _currentUserName;
    }

    /**
     * Only takes effect when remembered is false; with the default true the call is ignored and
     * the stored name is left as it was.
     */
    @SuppressLint("CommitPrefEdits")
    public void setCurrentUserName(String currentUserName) {
        if (!isRemembered()) {
            _currentUserName = currentUserName;
        }
    }

    public UserSessionData getUserSessionData() {
        return _userSessionData;
    }

    public void setUserSessionData(UserSessionData userSessionData) {
        _userSessionData = userSessionData;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // instance this!
        _instance = this;

        // disable Volley Logs
        VolleyLog.DEBUG = false;

        // TIMEOUT_DURATION is declared further down but is a static initialised when the class
        // loads, so it already holds 30 000 ms here.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT_DURATION,
                NUMBER_OF_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        RequestManager.init(SCResponseValidator.getInstance(),
                SCHandleRequestError.getInstance(),
                SCHandleRequestCallbacks.getInstance(),
                retryPolicy,
                this,
                false,
                null);

        initTypefaces();

        // This queue is the one handed out by getRequestQueue.
        _volleyRequestQueue = Volley.newRequestQueue(this);

        // Must come before fingerprint init, before getNewGCMToken (whose callback writes a
        // preference) and before any preference getter or setter is called.
        _preferences = getSharedPreferences(SHARED_PREFENCES_NAME, MODE_PRIVATE);

        _fingerprintUtils = SCFingerprint.getInstance();
        _fingerprintUtils.init(getBaseContext(), _preferences);

        // The timers must exist before setAuthenticationNeeded, setAuthenticationNotNeeded,
        // addActivityVisible, removeActivityVisible or resetInactivityTimer run, since all of them
        // use the timers directly.
        createBackgroundCountDownTimer();

        // The token fetch is asynchronous; its result arrives later through the listener in
        // GetFcmInstanceToken.
        getNewGCMToken();

        String env = "prd";
        if (!env.toLowerCase().contains("prd"))
        {
            TrustSsl.handleSSLHandshake();
        }

        // Created eagerly, so getDefaultTracker normally returns this instance without building
        // one.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static int TIMEOUT_DURATION = 30 * 1000;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate executes.
        MultiDex.install(this);
    }

    public void getNewGCMToken() {
        GetFcmInstanceToken();
    }

    /**
     * Returns a SHA-256 digest of the device identifier, preferring a value already stored under
     * the hash key. When none is stored, it hashes the string built by getUniqueID and keeps the
     * result in _hashedIdentifier. If the digest algorithm is unavailable, the error is logged and
     * null is returned, because the field still holds the null read from preferences.
     */
    public String cipherIdentifier() {

        _hashedIdentifier = getStringPreference(hash);

        if (_hashedIdentifier == null) {

            try {
                String _hashedIdentifier_temp;
                _hashedIdentifier_temp = getUniqueID();

                if (_hashedIdentifier_temp == null) {
                    _hashedIdentifier_temp = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                _hashedIdentifier = SecurityHelper.SHA256(_hashedIdentifier_temp).trim();

            } catch (NoSuchAlgorithmException e) {
                DLog.e(TAG, "cipherIdentifier exception : " + e.getMessage());
            }
        }

        return _hashedIdentifier;
    }

    /**
     * Builds a "xxxx-xxxx-xxxx-xxxx" string by formatting the String.hashCode of ANDROID_ID, then
     * that of the telephony device id, with getStringIntegerHexBlocks. Any source that is null or
     * throws is replaced by a fixed placeholder before hashing, so the result still has sixteen
     * hex digits. If formatting itself throws, a fixed identifier is returned instead.
     */
    private String getUniqueID() {
        String identification = null;

        String hardwareID = "NoTelephonyId";
        String androidID = "NoAndroidId";

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            hardwareID = tm.getDeviceId();
            if (hardwareID == null) {
                hardwareID = "NoTelephonyId";
            }
        } catch (Exception ignored) {
        }

        try {
            androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidID == null) {
                androidID = "NoAndroidId";
            }
        } catch (Exception ignored) {
        }
        try {
            identification = getStringIntegerHexBlocks(androidID.hashCode())
                    + "-" + getStringIntegerHexBlocks(hardwareID.hashCode());

        } catch (Exception e) {
            identification = "0000-0000-1111-1111";
        }

        return identification;
    }


    /**
     * Returns false for a missing key.
     */
    public Boolean getBooleanPreference(String key){
        return _preferences.getBoolean(key, false);
    }

    /**
     * Null keys are logged and ignored; apply writes asynchronously, unlike the commit calls used
     * by the dedicated setters below.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveBooleanPreference(String key, Boolean value){
        if (key == null){
            DLog.e(TAG, "calling saveBooleanPreference with key == null");
        }else{
            _editor = _preferences.edit();
            _editor.putBoolean(key, value);
            _editor.apply();
        }
    }


    /**
     * Returns null when the key was never saved, which cipherIdentifier relies on to decide
     * whether to compute a digest.
     */
    public String getStringPreference(String key) {
        return _preferences.getString(key, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void saveStringPreference(String key, String value){
        if (key == null){
            DLog.e(TAG, "calling savePreference with key == null");
        }else {
            _editor = _preferences.edit();
            _editor.putString(key, value);
            _editor.apply();
        }
    }

    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public boolean authenticationIsNeeded() {
        return _authenticationIsNeeded;
    }

    public void setAuthenticationNotNeeded(){
        setAuthenticationIsNeeded(false);
    }

    public void setAuthenticationNeeded(){
        setAuthenticationIsNeeded(true);
    }

    /**
     * Every change, to true or to false, also starts a background countdown; startBackgroundTimer
     * decides which one.
     */
    private void setAuthenticationIsNeeded(boolean authenticationIsNeeded) {
        _authenticationIsNeeded = authenticationIsNeeded;
        startBackgroundTimer();
    }

    /**
     * The tick interval does not matter, because every onTick is empty and only onFinish has an
     * effect. The timers finish after 5 000 ms, 300 000 ms and 10 000 ms respectively.
     */
    private void createBackgroundCountDownTimer() {
        _backgroundCountDownTimer = new CountDownTimer(BACKGROUND_DURATION_LIMIT, BACKGROUND_DURATION_LIMIT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DLog.d(TAG, "backgroundCountDownTimer finish");
                _authenticationIsNeeded = true;
            }
        };

        _backgroundUsernameCountDownTimer = new CountDownTimer(BACKGROUND_USERNAME_DURATION_LIMIT, BACKGROUND_DURATION_LIMIT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                DLog.d(TAG, "backgroundCountDownTimer finish");
                _currentUserName = null;
            }
        };

        _inactivityTimer = new CountDownTimer(INACTIVITY_DURATION_LIMIT, INACTIVITY_DURATION_LIMIT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Uses the application context, so the toast shows over whichever screen is in
                // front.
                Toast.makeText(SCApplication.this, "YOU BECOME INACTIVE", Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Chooses by the in-memory remembered flag. When it is true, the five-second timer that sets
     * _authenticationIsNeeded starts; when it is false, the five-minute timer that clears
     * _currentUserName starts.
     */
    private void startBackgroundTimer() {
        if(isRemembered()) {
            _backgroundCountDownTimer.start();
        } else {
            _backgroundUsernameCountDownTimer.start();
        }
    }

    /**
     * Cancels both timers regardless of which one was started, so the caller does not need to know
     * the remembered state.
     */
    private void stopBackgroundTimer() {
        _backgroundCountDownTimer.cancel();
        _backgroundUsernameCountDownTimer.cancel();
    }

    public static Typeface TYPEFACE_ROBOTO_LIGHT;
    public static Typeface TYPEFACE_ROBOTO_REGULAR;
    public static Typeface TYPEFACE_ROBOTO_MEDIUM;
    public static Typeface TYPEFACE_ROBOTO_BOLD;
    public static Typeface TYPEFACE_ROBOTO_ITALIC;

    /**
     * Loads five font files from assets into static fields that any view can reuse after onCreate.
     */
    private void initTypefaces() {
        TYPEFACE_ROBOTO_LIGHT = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        TYPEFACE_ROBOTO_REGULAR = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        TYPEFACE_ROBOTO_MEDIUM = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        TYPEFACE_ROBOTO_BOLD = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        TYPEFACE_ROBOTO_ITALIC = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
    }

    public RequestQueue getRequestQueue() {
        return _volleyRequestQueue;
    }

    @SuppressLint("CommitPrefEdits")
    public void setLoginPersistentData(String deviceToken) {
        _preferences.edit().putString(DEVICE_TOKEN_KEY, deviceToken).commit();
        _preferences.edit().putBoolean(REMEMBER_ME_KEY, true).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void setWalkthroughPersistentData(boolean enabled) {
        _preferences.edit().putBoolean(WALKTHROUGH_KEY, enabled).commit();
    }

    public boolean isWalkthroughEnabled() {
        return _preferences.getBoolean(WALKTHROUGH_KEY, false);
    }

    /**
     * The image URL getters return an empty string, not null, when nothing was saved.
     */
    public String getProfileImageUrl() {
        return _preferences.getString(PROFILE_IMAGE_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setProfileImageUrl(String url) {
        _preferences.edit().putString(PROFILE_IMAGE_KEY, url).commit();
    }

    public String getSelectedProfileImageUrl() {
        return _preferences.getString(PROFILE_SELECTED_IMAGE_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setSelectedProfileImageUrl(String url) {
        _preferences.edit().putString(PROFILE_SELECTED_IMAGE_KEY, url).commit();
    }

    public String getBackgroundImageUrl() {
        return _preferences.getString(BACKGROUND_IMAGE_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setBackgroundImageUrl(String url) {
        _preferences.edit().putString(BACKGROUND_IMAGE_KEY, url).commit();
    }

    public String getSelectedBackgroundImageUrl() {
        return _preferences.getString(BACKGROUND_SELECTED_IMAGE_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setSelectedBackgroundImageUrl(String url) {
        _preferences.edit().putString(BACKGROUND_SELECTED_IMAGE_KEY, url).commit();
    }


    @SuppressLint("CommitPrefEdits")
    public void clearLoginPersistentData() {
        _preferences.edit().remove(DEVICE_TOKEN_KEY).commit();
        _preferences.edit().remove(PLAYER_NAME_KEY).commit();
        _preferences.edit().remove(REMEMBER_ME_KEY).commit();
    }

    public boolean isRememberMeActive() {
        return _preferences.getBoolean(REMEMBER_ME_KEY, false);
    }

    public String getDeviceToken() {
        return _preferences.getString(DEVICE_TOKEN_KEY, null);
    }

    public String getPlayerName() {
        return _preferences.getString(PLAYER_NAME_KEY, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPlayerName(String playerName) {
        _preferences.edit().putString(PLAYER_NAME_KEY, playerName).commit();
    }

    public String getCardId() {
        return  _preferences.getString(PLAYER_CARD_ID_CARD, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setCardId(String id) {
        _preferences.edit().putString(PLAYER_CARD_ID_CARD, id).commit();
    }

    /**
     * Called as each screen becomes visible; cancelling both countdowns means returning within
     * five seconds keeps _authenticationIsNeeded from being set by the timer.
     */
    public void addActivityVisible() {
        _nrOfActivitiesVisible++;
        stopBackgroundTimer();
    }

    /**
     * Example: with two screens visible, the first to hide leaves a count of 1 and nothing
     * happens; when the second hides, the count reaches 0 and a countdown starts. Calls must pair
     * with addActivityVisible, or the count can skip past zero and no countdown starts.
     */
    public void removeActivityVisible() {
        _nrOfActivitiesVisible--;
        if (_nrOfActivitiesVisible == 0) {
            startBackgroundTimer();
        } // Otherwise nothing to do
    }

    public boolean isAppComingFromBackground() {
        return _nrOfActivitiesVisible == 0;
    }

    /**
     * Clean User Info:
     * - no authentication needed
     * - cleans user session data
     */
    public void cleanUserInfo() {
        // The flag is cleared, but setAuthenticationIsNeeded also starts a countdown, so with
        // remembered true it becomes true again five seconds later unless a screen's
        // addActivityVisible cancels the timer first.
        getInstance().setAuthenticationNotNeeded();
        _userSessionData = null;
        _currentUserName = null;
    }

    /**
     * Clean User Info:
     * - authentication needed
     * - cleans user session data
     */
    public void cleanUserInfoWithAuthenticationNeeded() {
        // The countdown started here only sets the same flag to true again or clears
        // _currentUserName, which this method already does.
        getInstance().setAuthenticationNeeded();
        _userSessionData = null;
        _currentUserName = null;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    /**
     * Cancel then start restarts the ten-second window from zero on each call.
     */
    public void resetInactivityTimer(){
        _inactivityTimer.cancel();
        _inactivityTimer.start();
    }

    /* Firebase Analytics Tracker */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Synchronized so concurrent first calls create at most one instance; it normally returns the
     * one made in onCreate.
     */
    synchronized public FirebaseAnalytics getDefaultTracker() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    public String getGCMToken() {
        return _preferences.getString(GCM_TOKEN_ID, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setGCMToken(String id) {
        _preferences.edit().putString(GCM_TOKEN_ID, id).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void deleteGCMToken() {
        _preferences.edit().remove(GCM_TOKEN_ID).commit();
    }

    /**
     * Created lazily on first call; unlike getDefaultTracker, this method is not synchronized.
     */
    public SimpleImageLoader getImageLoader() {
        if (_imageLoader == null) {
            _imageLoader = new SimpleImageLoader(this);
        }
        return _imageLoader;
    }

    /**
     * setOldVersion and setSeenScrollToTop only ever set true, and nothing here resets them; both
     * flags live in memory and are lost when the process ends.
     */
    public boolean getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion() {
        this.oldVersion = true;
    }

    public boolean getSeenScrollToTop() {
        // seenScrollToTop starts as false and is only ever set to true, so unboxing it here never
        // meets null.
        return seenScrollToTop;
    }

    public void setSeenScrollToTop() {
        this.seenScrollToTop = true;
    }


    private String _token;
    /**
     * Asks Firebase for the instance ID asynchronously. On success, the token is kept in _token
     * and committed under GCM_TOKEN_ID; on failure, the method logs and leaves the stored token
     * unchanged. The listener runs on the main thread after onCreate has returned, so _preferences
     * already exists by then.
     */
    private void GetFcmInstanceToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                  @Override
                  public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        DLog.d(TAG, "getInstanceId failed" + task.getException().getMessage());
                        return;
                    }

                    // Get new Instance ID token
                      _token = task.getResult().getToken();
                      setGCMToken(_token);

                  }
                });
    }



}
