/*
 * Hosts an instant lottery game in a full-screen WebView and lets the game's page call into the
 * app through a JavaScript bridge. The launching intent supplies the game URL, help URL,
 * orientation and the replay and demo flags. onCreate reads these, sets up the WebView and loads
 * the URL only on a fresh start; otherwise the saved WebView state brings the page back. Page
 * events show or hide a loader, inject a mode script after each load, and swap the page for a
 * retry dialog on load or certificate errors. Bridge calls open native dialogs whose stored
 * JavaScript callbacks the dialog listeners later run back in the page, or they end the screen,
 * extend the session, or open help and contact content.
 */
package pt.inm.jscml.screens;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class InstantLotteryPlayScreen extends ExecuteRequestScreen implements AlertDialogClickListener, ConfirmDialogClickListener {

    /**
     * Action of the result intent sent with RESULT_OK when the game asks to switch to money mode,
     * so the launching screen can tell this result apart from a plain close.
     */
    public static final String ACTION_SWITCH_TO_MONEY_MODE = "ACTION_SWITCH_TO_MONEY_MODE";

    private static final String TAG = "InstantLotteryPlayScreen";

    /**
     * Intent extra keys read in onCreate. Orientation defaults to full sensor, both flags default
     * to false, and a missing URL extra leaves _url or _helpUrl null.
     */
    public static final String ARG_ORIENTATION = "ARG_ORIENTATION";
    public static final String ARG_URL = "ARG_URL";
    public static final String ARG_HELP_URL = "ARG_HELP_URL";
    public static final String ARG_REPLAY = "ARG_REPLAY";
    public static final String ARG_DEMO = "ARG_DEMO";

    /**
     * Dialog ids that route the shared listener methods. Bridge dialogs run page callbacks, the
     * retry dialog reloads or finishes, and the exit dialog finishes on confirm.
     */
    private static final int BRIDGE_DIALOG_ID = 0;
    private static final int RETRY_DIALOG_ID = 1;
    private static final int EXIT_BRIDGE_ID = 2;

    /**
     * Global name under which the page's JavaScript reaches the bridge object, for example
     * InstantLotteryBridge.closeGame(true).
     */
    private static final String JAVASCRIPT_BRIDGE_NAME = "InstantLotteryBridge";

    /**
     * Built once and reused for every session-extension call.
     */
    private WebRequest _webRequest = new SCWebRequest(TAG, RequestsEnum.PLAY_INSTANT_LOTTERY_GAME_REQUEST_ID.ordinal());

    private WebView _webview;
    private String _url;
    private String _helpUrl;
    private boolean _isReplay;
    private boolean _isDemo;
    private View _loaderView;

    private AudioManager _audioManager;

    /**
     * Callbacks of the most recent bridge dialog. Each showNativeAlert call overwrites it, so only
     * the latest dialog's buttons can run script.
     */
    private DialogInfo _dialogInfo;

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The caller usually computes this value with getOrientation.
        int orientation = intent.getIntExtra(ARG_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setRequestedOrientation(orientation);

        setContentView(R.layout.activity_play_instant_lottery);

		setWebContentsDebuggingEnabled();

        _url = intent.getStringExtra(ARG_URL);
        _helpUrl = intent.getStringExtra(ARG_HELP_URL);
        _isReplay = intent.getBooleanExtra(ARG_REPLAY, false);
        _isDemo = intent.getBooleanExtra(ARG_DEMO, false);

        _loaderView = findViewById(R.id.loaderView);
        _webview = (WebView) findViewById(R.id.webView);
        initializeWebView();
        // On recreation the URL is not reloaded here. onRestoreInstanceState restores the
        // WebView's saved history and page instead, so the game is not restarted from its start
        // URL.
        if(savedInstanceState == null) {
            _webview.loadUrl(_url);
        }

        // Held so onPause and onResume can mute and unmute the music stream.
        _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        DLog.d(TAG, "Url webview " + _url);
        DLog.d(TAG, "Game orientation " + orientation);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {

        // JavaScript is needed by the game itself and by the javascript: URLs that inject the mode
        // script and run dialog callbacks.
        _webview.getSettings().setJavaScriptEnabled(true);
        _webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Both views are made visible at every load start. This also undoes the GONE set
                // by the error handlers when a retry reloads the page.
                _loaderView.setVisibility(View.VISIBLE);
                _webview.setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                DLog.d(TAG, "Webview Page loaded");

                _loaderView.setVisibility(View.GONE);

				// Formats the resource script with the demo flag (true or false) and runs it in
				// the page. This happens after every finished load, not only the first.
				String javascriptStr = getString(R.string.instant_lottery_javascript_inject_mode, _isDemo);
                _webview.loadUrl("javascript:" + javascriptStr);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Blanking the page hides the WebView's own error page behind the retry dialog.
                // Sub-code 01 marks a general load error.
                _webview.loadUrl("about:blank");
                _webview.setVisibility(View.GONE);

                showRetryPageLoad("01");
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {

                // Any certificate error cancels the load: names alone cannot prove whose certificate it is
                super.onReceivedSslError(view, handler, error);
                // Sub-code 02 marks a certificate failure in the retry dialog.
                _webview.loadUrl("about:blank");
                _webview.setVisibility(View.GONE);
                showRetryPageLoad("02");
            }
        });

        _webview.setWebChromeClient(new WebChromeClient());
        _webview.addJavascriptInterface(new InstantLotteryBridge(), JAVASCRIPT_BRIDGE_NAME);
    }

    /**
     * Shows a non-cancelable retry dialog whose message ends with the sub-code in parentheses. Its
     * positive button reloads _url and its negative button finishes the screen, through the
     * RETRY_DIALOG_ID cases below.
     */
    private void showRetryPageLoad(String subCode) {
        SCConfirmationDialogFragment dialogFragment = SCConfirmationDialogFragment.newInstance(null, null, getString(R.string.retry_dialog_message) + " (C\u00f3digo #:" + subCode + ")", getString(R.string.try_again_label), getString(R.string.cancel), null, true, RETRY_DIALOG_ID);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Muting is skipped while finishing, so leaving the game does not leave the system music
        // stream muted. onResume always unmutes.
        if(!isFinishing()) {
            _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        _webview.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to restart them.
        _webview.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        _audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        _webview.onResume();
        _webview.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        _webview.destroy();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the WebView's back-forward list into the same bundle that onCreate checks before
        // deciding whether to load the URL.
        _webview.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        _webview.restoreState(savedInstanceState);
    }

    /**
     * Maps the game's supported orientations to a screen orientation. Index 0 means landscape is
     * allowed and index 1 means portrait is allowed. A null or empty list gives full sensor.
     */
    public static int getOrientation(List<Boolean> orientations) {
        if (orientations != null && !orientations.isEmpty()) {
            // Examples: [true, true] gives FULL_SENSOR, [true, false] gives SENSOR_LANDSCAPE, and
            // both [false, true] and [false, false] give SENSOR_PORTRAIT.
            if (orientations.get(0) && orientations.get(1)) {
                return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            } else if (orientations.get(0)) {
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
        }

    }

    @Override
    protected boolean handlesOrientation() {
        return true;
    }

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void doAfterLogin(UserSessionData sessionData, boolean logged, boolean isFirstTime, boolean checkIfSessionExpired) {

    }

    private class InstantLotteryBridge {

        /**
         * Called from page script to show a native dialog. In replay mode it does nothing. The
         * callback strings are stored so the click handlers can run them later as javascript:
         * URLs.
         */
        @JavascriptInterface
        public void showNativeAlert(String title, String message, boolean allowDismiss, boolean useDialogFragment, String btn1Label, String btn2Label, String btn1Callback, String btn2Callback) {

            if(_isReplay) {
                return;
            }

            _dialogInfo = new DialogInfo(btn1Callback, btn2Callback);

            // With no second label a single-button alert is shown, and its click runs btn1Callback
            // through onAlertDialogClick.
            if (TextUtils.isEmpty(btn2Label)) {
                if (!useDialogFragment) {
                    showAlertWithoutCloseDialog(title, message, btn1Label, BRIDGE_DIALOG_ID, allowDismiss);
                } else {
                    SCAlertDialogFragment dialogFragment = SCAlertDialogFragment.newInstance(title, message, btn1Label, BRIDGE_DIALOG_ID);
                    dialogFragment.setCancelable(allowDismiss);
                    dialogFragment.show(getSupportFragmentManager(), null);
                }
            } else {
                // btn2Label goes in the positive slot and btn1Label in the negative slot. This
                // matches onPositiveDialogClick running btn2Callback and onNegativeDialogClick
                // running btn1Callback.
                showConfirmDialog(title, message, btn2Label, btn1Label, null, !useDialogFragment, BRIDGE_DIALOG_ID, allowDismiss);
            }
        }

        @JavascriptInterface
        public void switchToMoneyMode() {
            if(_isReplay) {
                return;
            }

            Intent intent = new Intent(ACTION_SWITCH_TO_MONEY_MODE);
            // The result must be set before finish so the launching screen receives the money-mode
            // action.
            setResult(Activity.RESULT_OK, intent);

            finish();
        }


        @JavascriptInterface
        public void closeGame(boolean askConfirmation) {
            if(askConfirmation) {
                SCConfirmationDialogFragment dialogFragment = SCConfirmationDialogFragment.newInstance(null, getString(R.string.instant_game_play_close_web_view), EXIT_BRIDGE_ID);
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), null);
            } else {
                finish();
            }
        }


        @JavascriptInterface
        public void extendSession() {

            if(_isReplay) {
                return;
            }

            // Only a logged-in session is extended; otherwise the call does nothing.
            boolean showSplash = isNotLoggedIn();

            if(!showSplash) {
                executeExtendSessionRequest();
            }
        }

        @JavascriptInterface
        public void showHelpContent(final int screen) {
            if(_isReplay) {
                return;
            }

            // With no help URL the request is ignored.
            if(_helpUrl != null) {
                startPdfActivity(screen);
            }

        }


        @JavascriptInterface
        public void contactUs() {
            // Also runs in replay mode. It fetches the contacts content and opens it when the
            // request succeeds.
            executeContactsBackOfficeRequest();
        }


    }

    @Override
    public void onAlertDialogClick(int id) {
        // Runs when a single-button bridge alert is clicked. showNativeAlert sets _dialogInfo
        // before any bridge alert is shown.
        if (_dialogInfo.btn1Callback != null) {
            _webview.loadUrl("javascript:" + _dialogInfo.btn1Callback);
        }
    }

    @Override
    public void onNegativeDialogClick(int id, Bundle extras) {
        // The exit dialog has no case here, so cancelling it only dismisses the dialog and the
        // game stays open.
        switch (id) {
            case RETRY_DIALOG_ID:
                finish();
                break;

            case BRIDGE_DIALOG_ID:
                if (_dialogInfo.btn1Callback != null) {
                    _webview.loadUrl("javascript:" + _dialogInfo.btn1Callback);
                }
                break;

        }
    }

    @Override
    public void onPositiveDialogClick(int id, Bundle extras) {
        switch (id) {
            case BRIDGE_DIALOG_ID:
                if (_dialogInfo.btn2Callback != null) {
                    _webview.loadUrl("javascript:" + _dialogInfo.btn2Callback);
                }
                break;
            case RETRY_DIALOG_ID:
                // Retries the original game URL, not the about:blank page left by the error
                // handler.
                _webview.loadUrl(_url);
                break;
            case EXIT_BRIDGE_ID:
                finish();
                break;
        }
    }


    /**
     * Holds JavaScript source strings. The click handlers run them in the page, and a null string
     * means that button runs no script.
     */
    private class DialogInfo {

        private String btn1Callback;
        private String btn2Callback;

        public DialogInfo(String btn1Callback, String btn2Callback) {
            this.btn1Callback = btn1Callback;
            this.btn2Callback = btn2Callback;
        }

    }

    /**
     * Requests the help-contacts back-office content. On success it opens the generic full-screen
     * web view with the returned title and content.
     */
    private void executeContactsBackOfficeRequest() {

        final String requestName = "InstantLotteryPlayScreen";

        GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
        request.setContentId(BackOfficeContentId.HELP_CONTACTS);

        WebRequest webRequest = new SCWebRequest(requestName, RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

        WebRequestsContainer webRequestsContainer = WebRequestsContainer.getInstance();
        // Registering the request under GET_BACK_OFFICE_CONTENT_REQUEST_ID lets doOnRequestRetry
        // rebuild it by that id.
        addRequest(webRequestsContainer.getContentsRequests().getBackOfficeContent(this, webRequest, request, new RequestListener<BackOfficeContentDetailData>() {

            @Override
            public void onRequestSuccess(BackOfficeContentDetailData result) {
                Intent intent = new Intent(InstantLotteryPlayScreen.this, WebViewFullScreenGenericScreen.class);
                intent.putExtra("::WebViewGenericTitleKey::", result.getTitle());
                intent.putExtra("::WebViewCGenericContentKey::", result.getContent());
                startActivityForResult(intent, 0);

            }

        }), RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
    }




    /**
     * Opens the PDF viewer with the help title and _helpUrl.
     */
    private void startPdfActivity(int index) {

        Intent intent = new Intent(this, PdfViewerScreen.class);
        intent.putExtra("::PDFViewerTitleKey::", getString(R.string.help_document_title));
        intent.putExtra("::PDFViewerUrlKey::", _helpUrl);
        startActivity(intent);
    }


    private void executeExtendSessionRequest() {

        // The listener does nothing on success.
        RequestListener<Void> requestListener = new RequestListener<Void>() {
            @Override
            public void onRequestSuccess(Void result) {
            }
        };

        final boolean isTablet = isTablet();
        WebRequestsContainer webRequestsContainer = WebRequestsContainer.getInstance();
        // Sends the extension request through the shared _webRequest, along with the device's
        // tablet flag.
        webRequestsContainer.getInstantLotteryWebRequests().extendTimeout(this, _webRequest, isTablet, requestListener);
    }

    /**
     * Rebuilds a failed request from its id. Ids other than the two handled here are not retried.
     */
    @Override
    protected void doOnRequestRetry(int requestId) {

        if(requestId == RequestsEnum.INSTANT_LOTTERY_EXTEND_SESSION_REQUEST_ID.ordinal()) {
            executeExtendSessionRequest();
        } else if(requestId == RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
            executeContactsBackOfficeRequest();
        }

    }


    /**
     * Back never leaves directly. It always asks for confirmation, and only the positive click on
     * EXIT_BRIDGE_ID finishes the screen.
     */
    @Override
    public void onBackPressed() {
        SCConfirmationDialogFragment dialogFragment = SCConfirmationDialogFragment.newInstance(null, getString(R.string.instant_game_play_close_web_view), EXIT_BRIDGE_ID);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), null);
    }


    private void setWebContentsDebuggingEnabled() {
    }



}
