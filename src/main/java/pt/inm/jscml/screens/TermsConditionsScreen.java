/*
 * Shows a terms-and-conditions PDF that is fetched in two steps. A back-office content request
 * returns the title and a relative file path; that path, prefixed by a base URL from resources, is
 * then downloaded into a cache file and rendered in the PDFView. The request starts from onCreate
 * via doAddListeners. The loader shown when the content arrives is dismissed when the PDF loads or
 * fails. Every way out, including the close button and any alert click, goes through the
 * overridden finish with its exit animation.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.webrequests.RequestManager;
import pt.inm.jscml.utils.DLog;

public class TermsConditionsScreen extends ExecuteRequestScreen implements
		AlertDialogClickListener {
	
	private static final String TAG = "TermsConditionsScreen";
	
	private PDFView _pdfView;
	private static final String URL_JSCML_ENDPOINT = "https://www.games-portal.example";
	private static final String CONDITIONS_FILENAME = "conditions.pdf";
	private ImageView _ivClose;
	private TextView _title;
	private ImageView _share;

	/**
	 * Set only after a download that returns a file; the share button does nothing while this is
	 * null.
	 */
	private File _file;
	private WebView  _webView;
	
	
	@Override
	protected String doGetTag() {
			return TermsConditionsScreen.class.getName();
	}

	@Override
	protected void doOnRequestRetry(int requestID) {
		// Retries only the back-office content request; other request ids are ignored.
		if (requestID == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal())
			executeGetBackOfficeContentRequest();
	}
	
	@Override
	protected void doAfterLogin(UserSessionData sessionData, boolean performLogout,
										boolean thereIsPendingChildOfActivation,
										boolean agreementsRejected) {
		
		// Closes the screen after login unless the result asks for a logout.
		if(!performLogout) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the views are looked up after it.
		setContentView(R.layout.terms_conditions);
		super.onCreate(savedInstanceState);
		doFindViews();
		doAddListeners();

	}

	/**
	 * Call to findViewById to initialize the views that are going to be used
	 */
	private void doFindViews() {
		_ivClose = (ImageView) findViewById(R.id.close_btn);
		_title = (TextView)findViewById(R.id.title_tv);
		_pdfView = (PDFView)findViewById(R.id.pdfview);
		_share = (ImageView)findViewById(R.id.share_button);
		_webView =(WebView)findViewById(R.id.web_view);
	}

	/**
	 * Also starts the content request, so it must run after doFindViews, because the callbacks use
	 * _title, _pdfView and _webView.
	 */
	protected void doAddListeners() {
		_webView.getSettings().setJavaScriptEnabled(true);
		_ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cache file is exposed through a FileProvider URI, with the authority set to
				// the package name plus ".fileprovider". Read permission is granted to the app the
				// user picks in the chooser.
				if(_file != null){
					Intent share = new Intent();
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider",
							_file));
					share.setType("application/pdf");
					startActivity(Intent.createChooser(share, getString(R.string.share_file)));
				}
			}
		});
		
		executeGetBackOfficeContentRequest();
	}

	private void executeGetBackOfficeContentRequest(){
		// Requests the back-office item CONDICOES_UTILIZACAO_CARTAO, tagged with the same
		// request-id ordinal that doOnRequestRetry checks.
		GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
		request.setContentId(BackOfficeContentId.CONDICOES_UTILIZACAO_CARTAO);

		addRequest(WebRequestsContainer.getInstance().getContentsRequests()
				.getBackOfficeContent(
						this,
						new SCWebRequest(
								TAG,
								Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID
										.ordinal()),
						request,
						new RequestManager.RequestListener<BackOfficeContentDetailData>() {

							@Override
							public void onRequestSuccess(
									BackOfficeContentDetailData data) {
									_title.setText(data.getTitle());

								// Shown for the download phase and dismissed by the PDF callbacks
								// below.
								showLoader();
								File file = null;

								/**
								 * Create a temp file
								 */
								try {
									// The PDF is always written to the same file in the cache
									// dir, so each successful content response overwrites it.
									file = new File(getCacheDir(), CONDITIONS_FILENAME);
									file.createNewFile();
									DLog.d(TAG,"Temp file " + file);
								} catch (IOException e) {
									// If the cache file cannot be created, an alert with id 0 is
									// shown and the download is not started.
									showAlertDialog(null, getString(R.string.error_loading_page),0);
									DLog.e(TAG,"Exception loading pdf: " + e.getMessage());
									return;
								}
								startPdfRequest(data, file);

							}
						}),
				Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

	}
	/**
	 * Ion writes the response body into the given file and passes that file to the callback;
	 * result is null when no file was produced.
	 */
	private void startPdfRequest( BackOfficeContentDetailData data,File file){
		/**
		 * Request the pdf
		 */
		Ion.with(this)
				.load(getString(R.string.santa_casa_url) + data.getFileUrl())
				.write(file)
				.setCallback(new FutureCallback<File>() {

					@Override
					public void onCompleted(Exception e, File result) {
						if (result != null) {
							_file = result;
							// Opens at page 1 with vertical swiping and no minimap. The WebView is
							// hidden only once the PDF has loaded.
							_pdfView.fromFile(result).defaultPage(1).showMinimap(false).enableSwipe(true).swipeVertical(true)
									.onLoad(new OnLoadCompleteListener() {
										@Override
										public void loadComplete(int i) {
											dismissLoader();
											_webView.setVisibility(View.GONE);
										}

										@Override
										public void loadError(Exception err) {
											dismissLoader();
											// Uses alert id 1. onAlertDialogClick finishes the
											// screen for any id, so dismissing this alert also
											// closes the screen.
											showAlertWithoutCloseDialog(null,
													getString(R.string.pdf_download_error),
													getString(R.string.close),
													1);
										}

									}).onPageChange(new OnPageChangeListener() {
										@Override
										public void onPageChanged(int i, int i1) {

										}
									}).load();
						} else if (result == null || e != null) {
							// Reached when no file came back; shows the same error alert as a
							// rendering failure.
							dismissLoader();
							showAlertWithoutCloseDialog(null,
									getString(R.string.pdf_download_error),
									getString(R.string.close),
									1);
						}
					}
				});

	}

	
	@Override
	public void onAlertDialogClick(int dialogID) {
		finish();
	}
	
	@Override
		public void finish() {
				super.finish();
				// Called after super.finish, so every finish, whichever path triggers it, slides
				// the screen out to the right, with R.anim.nothing as the enter animation.
				overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
		}
}
