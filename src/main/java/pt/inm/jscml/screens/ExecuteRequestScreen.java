package pt.inm.jscml.screens;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.ActionsHelper;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.interfaces.CloseConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.dialogs.ConnectionFailDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.WebRequest;

/**
 * Clase controladora del encendido y apagado del loader para las peticiones.
 */
public abstract class ExecuteRequestScreen extends Screen implements
		CloseConfirmDialogClickListener {
	/**
	 * Bundle keys for the deferred dialog flags, so a dialog action postponed while in the
	 * background survives recreation.
	 */
	private static final String SHOW_CONNECTION_FAIL_WHEN_RESUMED_ID = "ShowConnectionFail";
	private static final String REMOVE_CONNECTION_FAIL_WHEN_RESUMED_ID = "RemoveConnectionFail";
	private HashMap<WebRequest, Integer> _requestsRunningMap;
	private ArrayList<Integer> _requestsWithPendingRetry;
	private ArrayList<Integer> _invalidSessionRequests;
	private ArrayList<Integer> _authNeddedPendingRequests = new ArrayList<Integer>();
	private static final String CONNECTION_FAIL_TAG = "ConnectionFailTag";
	private boolean _hasJustLoggedIn;
	private boolean _removeConnectionFailWhenResumed;
	private boolean _showConnectionFailWhenResumed;
	private boolean _loggedWithPin;
	private boolean _loggedAfterSessionInvalid;
	protected boolean _isOnActivationLinkProcess = false;
	protected boolean _isOnLogin = false;
	/**
	 * Holds only the most recent user-action request; a new one replaces it. It is never put in
	 * the running map.
	 */
	private WebRequest _requestsWithUserActionRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			_removeConnectionFailWhenResumed = savedInstanceState
					.getBoolean(REMOVE_CONNECTION_FAIL_WHEN_RESUMED_ID);
			_showConnectionFailWhenResumed = savedInstanceState
					.getBoolean(SHOW_CONNECTION_FAIL_WHEN_RESUMED_ID);
		}
		_requestsRunningMap = new HashMap<WebRequest, Integer>();
		_requestsWithPendingRetry = new ArrayList<Integer>();
		_invalidSessionRequests = new ArrayList<Integer>();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both deferred flags are written so they survive recreation.
		outState.putBoolean(REMOVE_CONNECTION_FAIL_WHEN_RESUMED_ID,
				_removeConnectionFailWhenResumed);
		outState.putBoolean(SHOW_CONNECTION_FAIL_WHEN_RESUMED_ID,
				_showConnectionFailWhenResumed);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If both flags are set, dismissal wins over showing.
		if (_removeConnectionFailWhenResumed) {
			dismissConnectionFailFragment();
		} else if (_showConnectionFailWhenResumed) {
			_showConnectionFailWhenResumed = false;
			showConnectionFailDialog();
		}
	}

	protected boolean isPendingAuthNeededRquestsEmpty() {
		return _authNeddedPendingRequests.isEmpty();
	}

	protected boolean isPendingInvalidRquestsEmpty() {
		return _invalidSessionRequests.isEmpty();
	}

	/**
	 * Sets whether the user has just logged in.
	 * 
	 * @param hasJustLoggedIn
	 */
	protected void setHasJustLoggedInState(boolean hasJustLoggedIn) {
		_hasJustLoggedIn = hasJustLoggedIn;
	}

	/**
	 * Metodo que se ejecuta cuando una peticion
	 * inicia.
	 * @param r La peticion que inicia.
	 * @param requestId El id de la peticion que inicia.
	 */
	public void addRequest(WebRequest r, int requestId) {
		addRequest(r, requestId, false);
	}

	/**
	 * Metodo que se ejecuta cuando una peticion
	 * inicia.
	 * @param r La peticion que inicia.
	 * @param requestId El id de la peticion que inicia.
	 * @param isUserInteraction Indica si la vista bloquea hasta obtener una respuesta de la peticion.
	 */
	public void addRequest(WebRequest r, int requestId, boolean isUserInteraction) {
		DLog.d(doGetTag(), "addRequest requestId = " + requestId);
		if (isUserInteraction) {
			_requestsWithUserActionRunning = r;
		} else {
			// A request already tracked keeps the id it was first added with.
			if (!_requestsRunningMap.containsKey(r))
				_requestsRunningMap.put(r, requestId);
		}
	}

	/**
	 * Metodo que se llama cuando ocurre error en una peticion, utiliza el
	 * webRequest para saber cual es el id pues ese sera tambien el codigo que
	 * devolvera en el evento de positive del dialogo ConnectionFailDialog.
	 * 
	 * @param r
	 *            El WebRequest que fallo.
	 */
	public void onRequestError(WebRequest r) {
		Integer idRequest = r.getId();
		// A failed user-action request gets a confirm dialog with CONNECTION_FAIL_DIALOG_ID. Its
		// positive button calls onRequestRetry, which re-runs the queued id.
		if (r != null && r == _requestsWithUserActionRunning) {
			_requestsWithPendingRetry.add(idRequest);
			showUserActionConnectionFailDialog();
		} else {
			_requestsRunningMap.remove(r);
			DLog.d(doGetTag(), "onRequestError request = " + r
					+ " pendingRequests = " + _requestsWithPendingRetry.size());
			if (idRequest != null) {
				// At most one connection-fail dialog is shown. In the background, showing it waits
				// for onResume. The id is queued either way.
				if (!connectionFailDialogIsVisible()) {
					if (_isInForeground) {
						showConnectionFailDialog();
					} else {
						_showConnectionFailWhenResumed = true;
					}
				}
				_requestsWithPendingRetry.add(idRequest);
			}
		}
	}

	/**
	 * Metodo que muestra el dialogo de fallo de conexion en ocaciones en que el
	 * usuario hizo una acción como login, validar un cliente, registrar cliente, etc.
	 */
	private void showUserActionConnectionFailDialog() {
		showConfirmDialog(null,
				getString(R.string.loose_internet_connection_msg),
				getString(R.string.try_again_label),
				getString(R.string.cancel),
				Constants.DialogsEnum.CONNECTION_FAIL_DIALOG_ID.ordinal(), false);
	}

	/**
	 * Muestra diálogo ConnectionFailDialogFragment.
	 */
	private void showConnectionFailDialog() {
		DLog.d(doGetTag(), "show connection fail");
		// Any existing dialog is dismissed first, so only one fragment holds CONNECTION_FAIL_TAG.
		dismissConnectionFailFragment();
		ConnectionFailDialogFragment.newInstance().show(
				getSupportFragmentManager(), CONNECTION_FAIL_TAG);
	}

	/**
	 * Metodo que se llama cuando se pulsa el boton positivo de un dialogo.
	 * @param requestCode el codigo que identifica al dialogo.
	 */
	@Override
	public void onPositiveDialogClick(int requestCode, Bundle params) {
		if (requestCode == Constants.DialogsEnum.CONNECTION_FAIL_DIALOG_ID.ordinal()) {
			onRequestRetry();
		} else if (requestCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID
				.ordinal()) {
			executeLogin(true);
		} else if (requestCode == Constants.DialogsEnum.EXIT_APPLICATION.ordinal()){
			finish();
		} else if(requestCode == Constants.DialogsEnum.INVALID_VERSION_DIALOG_ID.ordinal()){
			// Without params no URL is opened and screens are not told to finish.
			if(params != null){
				ActionsHelper.launchUrlReader(this, params.getString("InvalidVersionPackageUrlArg"));
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SC::FinishScreens"));
			}
		}else if(requestCode == Constants.DialogsEnum.OLD_VERSION_DIALOG_ID.ordinal()){
			if(params != null)
				ActionsHelper.launchUrlReader(this, params.getString("OLDVersionPackageUrlArg"));
		}
	}

	/**
	 * Metodo que se llama cuando se pulsa el boton negativo de un dialogo.
	 * @param requestCode el codigo que identifica al dialogo.
	 */
	@Override
	public void onNegativeDialogClick(int requestCode, Bundle params) {
		if (requestCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			// MainScreen drops the invalid-session requests and finishes the login flow with no
			// session data. Other screens remove the value equal to requestCode from the pending
			// retries.
			if (this instanceof MainScreen) {
				_invalidSessionRequests.clear();
				afterLogin(null, false);
			} else
				_requestsWithPendingRetry.remove(Integer.valueOf(requestCode));
		}else  if(requestCode == Constants.DialogsEnum.INVALID_VERSION_DIALOG_ID.ordinal()){
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SC::FinishScreens"));
		}
	}

	@Override
	public void onCloseDialogClick(int requestCode) {
		if (requestCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			_invalidSessionRequests.clear();
			onNegativeDialogClick(requestCode, null);
		}
	}

	/**
	 * Se ejecuta cuando se presiona el boton de reintentar en el dialogo
	 * mostrado por errores de conexion.
	 */
	public void onRequestRetry() {
		// Connection failures are retried before invalid-session requests.
		performRequestErrors();
		performRequestInvalid();
	}

	/**
	 * Se ejecuta las peticiones que fallaron.
	 */
	private void performRequestErrors() {
		// The list is copied and cleared before retrying. A retry that fails again re-adds its id
		// to the cleared list, not to the one being iterated.
		ArrayList<Integer> pendingRequests = (ArrayList<Integer>) _requestsWithPendingRetry
				.clone();
		DLog.d(doGetTag(), "onRequestRetry clear map and list");
		_requestsWithPendingRetry.clear();
		for (Integer requestId : pendingRequests) {
			doOnRequestRetry(requestId.intValue());
		}
		// The dialog is closed here only when nothing was pending and nothing is running.
		if (pendingRequests.size() == 0 && _requestsRunningMap.size() == 0) {
			ConnectionFailDialogFragment dialog = (ConnectionFailDialogFragment) getSupportFragmentManager()
					.findFragmentByTag(CONNECTION_FAIL_TAG);
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Se ejecuta las peticiones por session inválida.
	 */
	private void performRequestInvalid() {
		ArrayList<Integer> invalidsRequests = (ArrayList<Integer>) _invalidSessionRequests
				.clone();
		DLog.d(doGetTag(), "onRequestRetry clear map and list");
		_invalidSessionRequests.clear();
		for (Integer requestId : invalidsRequests) {
			doOnRequestRetry(requestId.intValue());
		}
	}

	/**
	 * Reintenta las peticiones que esperaban la autenticacion.
	 */
	private void performAuthNeededRequests() {
		if (!_authNeddedPendingRequests.isEmpty()) {
			for (Integer id : _authNeddedPendingRequests) {
				doOnRequestRetry(id.intValue());
			}
			_authNeddedPendingRequests.clear();
		}
	}

	@Override
	public void showLoader() {
		ConnectionFailDialogFragment connFailDialog = (ConnectionFailDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(CONNECTION_FAIL_TAG);
		// The loader is not shown while a connection-fail dialog exists.
		if (connFailDialog == null) {
			super.showLoader();
		}
	}

	protected abstract void doOnRequestRetry(int requestId);

	@Override
	public void dismissLoader() {
		super.dismissLoader();
		// Hiding the loader also closes the connection-fail dialog.
		dismissConnectionFailFragment();
	}

	private boolean connectionFailDialogIsVisible() {
		ConnectionFailDialogFragment connFailDialog = (ConnectionFailDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(CONNECTION_FAIL_TAG);
		return connFailDialog != null && connFailDialog.isVisible();
	}

	/**
	 * Cierra el dialogo de fallo de conexion, o lo marca para cerrarlo
	 * al volver a primer plano.
	 */
	private void dismissConnectionFailFragment() {
		DLog.d(doGetTag(), "dismissConnectionFailFragment");
		ConnectionFailDialogFragment connFailDialog = (ConnectionFailDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(CONNECTION_FAIL_TAG);
		if (connFailDialog != null) {
			// In the background, dismissal is deferred to onResume through the flag.
			if (_isInForeground) {
				_removeConnectionFailWhenResumed = false;
				DLog.d(doGetTag(), "dismiss connection fail");
				connFailDialog.dismiss();
			} else {
				_removeConnectionFailWhenResumed = true;
			}
		}
	}

	/**
	 * Metodo que se llama cuando una peticion termina.
	 * @param r La peticion que finaliza.
	 */
	public void onRequestFinish(WebRequest r) {
		_requestsRunningMap.remove(r);
	}

	protected abstract void doAfterLogin(UserSessionData data,
			boolean isLoggedWithPin, boolean isInvalidSession,
			boolean isFirstAuthentication);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2 is the request code both executeLogin variants use for LogInScreen. Null data means
		// the login did not complete.
		if (requestCode == 2) {
			_isOnActivationLinkProcess = false;
			if (data != null) {
				_hasJustLoggedIn = true;
				_loggedWithPin = data.getBooleanExtra(
						"LOGGED_WITH_PIN", false);
				_loggedAfterSessionInvalid = data.getBooleanExtra(
						"LOGGED_AFTER_INVALID_SESSION", false);
				afterLogin(
						(UserSessionData) data
								.getParcelableExtra("::ProfileSessionKey::"),
						_loggedAfterSessionInvalid);
				// Requests waiting for login run only if session data is now set.
				if (!isNotLoggedIn())
					performAuthNeededRequests();
			} else {
				afterLogin(null, false);
			}
			_isOnLogin = false;
		}
	}

	public boolean isNotLoggedIn() {
		return SCApplication.getInstance().getUserSessionData() == null;
	}

	/**
	 * Abre la pantalla de login si no hay ya un proceso de login en curso.
	 */
	public void executeLogin() {
		// Blocks a second LogInScreen while one is open. The flag is cleared only when result code
		// 2 arrives.
		if (!_isOnActivationLinkProcess) {
			SCApplication.getInstance().setAuthenticationNotNeeded();

			_isOnLogin = true;
			_isOnActivationLinkProcess = true;
			startActivityForResult(new Intent(this, LogInScreen.class),
					2);
		}

	}

	public void executeLoginWithRetryPending(int retryRequestId) {
		executeLogin();
		// The id is queued even if a login was already in progress; duplicate ids are skipped.
		if (!_authNeddedPendingRequests.contains(Integer.valueOf(retryRequestId)))
			_authNeddedPendingRequests.add(Integer.valueOf(retryRequestId));
	}

	public void executeLogin(boolean isLoggingAfterInvalidSession) {
		if (!_isOnActivationLinkProcess) {
			_isOnLogin = true;
			_isOnActivationLinkProcess = true;
			Intent intent = new Intent(this, LogInScreen.class);
			intent.putExtra("LOGGED_AFTER_INVALID_SESSION",
					isLoggingAfterInvalidSession);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Muestra un mensaje de sesion invalida.
	 */
	public void showSessionInvalidDialog() {
		// Shown at most once per login: the flag is cleared, so later calls are silent until the
		// next login sets it again.
		if (_hasJustLoggedIn) {
			_hasJustLoggedIn = false;
			showConfirmDialog(null, getString(R.string.invalid_session_msg),
					getString(R.string.login), getString(R.string.cancel),
					null, true,
					Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal(), false);
		}
	}

	/**
	 * Metodo que se ejecuta al volver del login, estableciendo la nueva data
	 * de la sesion si la hay; si es null quiere decir que no se pudo loguear.
	 * 
	 * @param data
	 *            la data de la sesion, o null.
	 * @param isLoginAfterInvalid
	 *            si el login se hizo tras una sesion invalida.
	 */
	private void afterLogin(UserSessionData data, boolean isLoginAfterInvalid) {
		// Read before the new data is stored, so it is true only when no session existed before
		// this login.
		boolean isFirstAuthentication = SCApplication.getInstance()
				.getUserSessionData() == null;
		if (data != null) {
			SCApplication.getInstance().setUserSessionData(data);
			SCApplication.getInstance().setLogin(true);
		}
		doAfterLogin(data, _loggedWithPin, isLoginAfterInvalid,
				isFirstAuthentication);
	}

	public void addInvalidSessionRequest(WebRequest request) {
		_invalidSessionRequests.add(request.getId());
	}

	/**
	 * it indicates if all the running requests are already done
	 * @return true if all requests are done
	 */
	public boolean allRequestsInactive() {
		// Tracks four collections; the user-action request is not counted.
		return _requestsRunningMap.isEmpty() && _requestsWithPendingRetry.isEmpty() 
				&& _invalidSessionRequests.isEmpty() && _authNeddedPendingRequests.isEmpty();
	}
}
