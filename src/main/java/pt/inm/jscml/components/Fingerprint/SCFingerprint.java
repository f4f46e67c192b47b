/*
 * Process-wide holder for fingerprint login support. It keeps the player's PIN encrypted in
 * SharedPreferences, reports whether the device can do fingerprint recognition, and tracks the
 * current fingerprint analysis state. Callers get the single instance from getInstance and must
 * call init first; init supplies the context and preferences, creates the CipherHelper for the
 * PIN, and resets the state to not running. The PIN is encrypted before storage and decrypted on
 * read, and any failure on either path ends as null rather than an exception.
 */
package pt.inm.jscml.components.Fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import pt.inm.jscml.constants.Constants;

public class SCFingerprint {
    /**
     * Created lazily by getInstance and never reset, so calling init again swaps the context and
     * preferences on the same object.
     */
    private static SCFingerprint instance = null;
    private Context _context;
    private SharedPreferences _preferences;
    private FingerprintManagerCompat _fingerprintManager;
    private Constants.FingerprintAnalysisStateEnum _fingerPrintState;
    /**
     * Preference key under which the encrypted PIN is stored.
     */
    private static final String PLAYER_FINGERPRINT_PIN_KEY = "QWERTYUIOP";
    private CipherHelper mCipherHelper;

    private SCFingerprint(){
        // Refuses a second construction, such as one made through reflection after getInstance has
        // already set the instance.
        if(SCFingerprint.instance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }


    /**
     * synchronized so two threads calling at once cannot both see null and each create an
     * instance.
     */
    public static synchronized SCFingerprint getInstance(){
        if(SCFingerprint.instance == null){
            SCFingerprint.instance = new SCFingerprint();
        }
        return SCFingerprint.instance;
    }

    public void init(Context context, SharedPreferences preferences) {
        _preferences = preferences;
        _context = context;
        // The manager is created only on API 23 and above, so getCurrentFingerprintManager returns
        // null on older devices or before init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _fingerprintManager = FingerprintManagerCompat.from(_context);
        }
        _fingerPrintState = Constants.FingerprintAnalysisStateEnum.FingerprintNotRunning;
        // The cipher key depends on this context's device id. Until init runs, mCipherHelper is
        // null and every encrypt or decrypt returns null.
        mCipherHelper = new CipherHelper(context);
    }


    @Override
    protected Object clone() throws CloneNotSupportedException{
        // Cloning would produce a second instance, so it is refused.
        throw new CloneNotSupportedException("Clone is not allowed.");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private String getValue(String valueToEncrypt){
        return getEncryptedValue(valueToEncrypt);
    }

    /**
     * Returns the cipher's output only when it is non-empty. A missing helper, a thrown exception
     * (caught and printed) or an empty result all give null, so decrypting text this helper did
     * not produce yields null rather than an error.
     */
    private String getEncryptedOrDecryptedValue(String value, boolean encryptFlag) {
        String encryptedOrDecryptedValue;
        if (!isInstanceNull(mCipherHelper)) {
            try {
                encryptedOrDecryptedValue = encryptFlag ? mCipherHelper.encrypt(value) : mCipherHelper.decrypt(value);
            } catch (Exception e) {
                e.printStackTrace();
                encryptedOrDecryptedValue = "";
            }
            if (!isStringNullOrEmpty(encryptedOrDecryptedValue)) {
                return encryptedOrDecryptedValue;
            }
        }
        return null;
    }

    public String getEncryptedValue(String value) {
        String encryptedValue = getEncryptedOrDecryptedValue(value, true);
        return encryptedValue;
    }

    public String getDecryptedValue(String value) {
        String decryptedValue = getEncryptedOrDecryptedValue(value, false);
        return decryptedValue;
    }

    public void setFingerprintUserPin(String playerFingerprintPin){
        boolean isPinValid = !isStringNullOrEmpty(playerFingerprintPin);
        boolean isPreferencesValid = !isInstanceNull(_preferences);
        // Nothing is written when the PIN is null or empty, the preferences are missing, or
        // encryption returns null. commit writes synchronously.
        if(isPreferencesValid && isPinValid) {
            String playerFingerprintPinToSave = getValue(playerFingerprintPin);
            if(!isStringNullOrEmpty(playerFingerprintPinToSave)) {
                _preferences.edit().putString(getKey(), playerFingerprintPinToSave).commit();
            }
        }
    }

    public String getFingerprintUserPin() {
        if(!isInstanceNull(_preferences)) {
            // The stored value is Base64 ciphertext. A missing key, an empty value, or a value
            // that fails to decrypt all lead to a null return.
            String encrypted = _preferences.getString(getKey(), null);
            String playerFingerprintPin = "";
            if(!isStringNullOrEmpty(encrypted)) {
                playerFingerprintPin = getDecryptedValue(encrypted);
            }
            if(!isStringNullOrEmpty(playerFingerprintPin)) {
                return playerFingerprintPin;
            }
        }
        return null;
    }

    public void clearFingerprintUserPin() {
        boolean isFingerprintUserPinAlreadySaved = isFingerprintUserPinAlreadySaved();
        boolean isPreferencesValid = !isInstanceNull(_preferences);
        // Removal depends on a full read and decrypt: the entry is removed only when it decrypts
        // to a non-empty PIN.
        if(isFingerprintUserPinAlreadySaved) {
            if(isPreferencesValid) {
                _preferences.edit().remove(getKey()).commit();
            }
        }
    }

    public boolean isFingerprintUserPinAlreadySaved(){
        String playerFingerprintUserPin = getFingerprintUserPin();
        return !isStringNullOrEmpty(playerFingerprintUserPin);
    }

    /**
     * Returns false below API 23 or without fingerprint hardware. IS_HARDWARE_AVAILABLE_ID needs
     * only the hardware, while any other value also needs at least one enrolled fingerprint. For
     * example, with hardware present and none enrolled, IS_HARDWARE_AVAILABLE_ID gives true and
     * HAS_ENROLLED_FINGERPRINTS_ID gives false.
     */
    public boolean checkFingerprintRecognitionRequirements(Constants.FingerprintEnum fingerprintTypeEnum){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Builds a new manager from the stored context instead of using _fingerprintManager,
            // so init must have run to supply that context.
            FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(_context);
            if(fingerprintManagerCompat != null && fingerprintManagerCompat.isHardwareDetected()) {
                if (fingerprintTypeEnum != Constants.FingerprintEnum.IS_HARDWARE_AVAILABLE_ID && !fingerprintManagerCompat.hasEnrolledFingerprints()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public boolean isFingerprintHardwareDetected(){
        return checkFingerprintRecognitionRequirements(Constants.FingerprintEnum.IS_HARDWARE_AVAILABLE_ID);
    }


    public boolean hasEnrolledFingerprints(){
        return checkFingerprintRecognitionRequirements(Constants.FingerprintEnum.HAS_ENROLLED_FINGERPRINTS_ID);
    }

    public Constants.FingerprintAnalysisStateEnum getFingerprintState(){
        return _fingerPrintState;
    }

    public boolean isFingerprintStateNotRunning(){
       // Comparing ordinals gives the same result as comparing the enum constants. Like the two
       // checks below, it throws NullPointerException if init has not yet set the state.
       return _fingerPrintState.ordinal() == Constants.FingerprintAnalysisStateEnum.FingerprintNotRunning.ordinal();
    }

    public boolean isFingerprintStateInExecution(){
        return _fingerPrintState.ordinal() == Constants.FingerprintAnalysisStateEnum.FingerprintInExecution.ordinal();
    }

    public boolean isFingerprintStateInExecutionWithLogout(){
        return _fingerPrintState.ordinal() == Constants.FingerprintAnalysisStateEnum.FingerprintInExecutionWithLogout.ordinal();
    }

    /**
     * Sets any state directly; the three setters below are shortcuts for each constant.
     */
    public void setFingerprintState(Constants.FingerprintAnalysisStateEnum state) {
        this._fingerPrintState = state;
    }

    public void setFingerprintStateToNotRunning(){
        _fingerPrintState = Constants.FingerprintAnalysisStateEnum.FingerprintNotRunning;
    }

    public void setFingerprintStateToInExecution(){
        _fingerPrintState = Constants.FingerprintAnalysisStateEnum.FingerprintInExecution;
    }

    public void setFingerprintStateToInExecutionWithLogout(){
        _fingerPrintState = Constants.FingerprintAnalysisStateEnum.FingerprintInExecutionWithLogout;
    }

    public FingerprintManagerCompat getCurrentFingerprintManager() {
        return _fingerprintManager;
    }

    private boolean isStringNullOrEmpty(String value) { return value == null || value.isEmpty(); }

    private String getKey() { return PLAYER_FINGERPRINT_PIN_KEY; }

    private boolean isInstanceNull(Object o) {
        return o == null;
    }
}
