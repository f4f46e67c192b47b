/*
 * Shows a titled web page in full screen, fed either inline HTML or a URL through intent extras,
 * with a close button. Pages run JavaScript and can call back into CommonBridge to start a phone
 * call, open a link in another app or compose an email. When the content id is HELP_CONTACTS, a
 * help button appears. Tapping it fetches a back-office entry through the request queue and shows
 * its title and body in a dialog, and a retry repeats that fetch.
 */
package pt.inm.jscml.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.webrequests.RequestManager;

public class WebViewFullScreenGenericScreen extends ExecuteRequestScreen {




    private static final String TAG = WebViewFullScreenGenericScreen.class.getSimpleName();

    public static final String FULL_SCREEN_FLAG_KEY = "::fullscreenFlagKey::";


    private ImageView                               _ivClose;


    private ImageView _ivHelp;

    private TextView _title;
    private WebView _webView;

    private String _titleContent;
    private String _urlContent;
    private String _content;
    private String _contentId;

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // These keys are literal strings that the launching code must match; any missing extra
        // reads as null.
        _titleContent = intent.getStringExtra("::WebViewGenericTitleKey::");
        _urlContent = intent.getStringExtra("::WebViewGenericUrlKey::");
        _content = intent.getStringExtra("::WebViewCGenericContentKey::");
        _contentId = intent.getStringExtra("::WebViewCGenericContentIdKey::");


        //TODO-TIP: set main view
        setContentView(R.layout.web_view_generic);

        //TODO-TIP: find views
        findViews();
    }

    private void findViews() {
        _ivClose = findViewById(R.id.close_btn);

        _ivHelp = findViewById(R.id.help_btn);




        _webView = findViewById(R.id.web_view);

        // Page scripts reach the bridge as window.CommonBridge, and only methods marked
        // @JavascriptInterface can be called.
        _webView.addJavascriptInterface(new CommonBridge(), "CommonBridge");

        WebSettings webSettings = _webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        //Enable debugging of webView in Chrome browser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is turned on only for debuggable builds, and only
            // on API 19 and up, where the call exists.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }


        _title = findViewById(R.id.title_tv);

        // A missing title falls back to the literal TITLE rather than leaving the bar empty.
        if (_titleContent == null) {
            _titleContent = "TITLE";
        }
        _title.setText(_titleContent);

        if(_content != null) {
            // Inline HTML takes precedence over the URL. It is sent base64-encoded because
            // loadData with plain text treats characters such as # and % specially.
            String base64= Base64.encodeToString(_content.getBytes(), Base64.DEFAULT);
            _webView.loadData(base64,"text/html; charset=UTF-8","base64");
        } else {
            _webView.loadUrl(_urlContent);
        }

        _ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The string extra is compared against the enum's toString(); for any other or missing id,
        // the help button stays as the layout sets it.
        if(_contentId != null && _contentId.equals(BackOfficeContentId.HELP_CONTACTS.toString())) {
            _ivHelp.setVisibility(View.VISIBLE);
            _ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBackOfficeContent();
                }
            });
        }
    }



    private void getBackOfficeContent() {

        GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
        // The help button asks for a different entry than the one being shown: the data-protection
        // help text.
        request.setContentId(BackOfficeContentId.HELP_CONTACTS_DATA_PROTECTION_HELP);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
                WebViewFullScreenGenericScreen.this,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                request,
                new RequestManager.RequestListener<BackOfficeContentDetailData>() {
                    @Override
                    public void onRequestSuccess(BackOfficeContentDetailData result) {
                        BackOfficeContentDialogFragment.newInstance(result.getTitle(), result.getContent()).show(getSupportFragmentManager(), doGetTag());
                    }
                }
        ), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    @Override
    protected void doOnRequestRetry(int requestID) {
        // Only one request type is issued here, so any retry rebuilds and resends the back-office
        // fetch regardless of requestID.
        getBackOfficeContent();
    }



    @Override
    protected void doAfterLogin(UserSessionData data, boolean loggedIn, boolean fromLoginScreen, boolean showFreeBetDialog) {
        // Stays open only when the user is logged in and the login did not come from the login
        // screen; every other combination closes the page, for example loggedIn with
        // fromLoginScreen true.
        if (loggedIn && !fromLoginScreen) {
        } else
        {
            finish();
        }


    }

    /**
     * These methods run on a WebView background thread, not the UI thread, and receive strings
     * straight from page script.
     */
    private class CommonBridge {

        @JavascriptInterface
        public void placePhoneCall(String telNumber) {
            // ACTION_CALL dials at once rather than opening the dialer, and it needs the
            // CALL_PHONE permission at run time.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNumber));
            startActivity(callIntent);
        }

        @JavascriptInterface
        public void loadURL(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // A link with no app to handle it is ignored without any message.
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        }

        @JavascriptInterface
        public void prepareEmail (String email, String subject, String message) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                // The user picks a mail app from a chooser titled Send mail...; if no app can
                // handle it, the attempt is dropped without any message.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
            }
        }
    }
}
