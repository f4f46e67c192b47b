/*
 * Shows a PDF from a URL passed in the launching intent. onCreate reads the title and URL extras
 * and wires the views. findViews clears old cached copies and creates a fresh temp file in the
 * cache directory, then startPdfRequest downloads into it with Ion and hands the result to the
 * PDFView. The downloaded file is kept in _file, which the share button needs, so sharing does
 * nothing until a download succeeds. Every failure path shows the same error dialog and logs the
 * message.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import pt.inm.jscml.utils.DLog;

public class PdfViewerScreen extends Screen {
	
	private static final String TAG = PdfViewerScreen.class.getSimpleName();
	
	/**
	 * Title text from the intent; it is replaced by "TITLE" when the extra is absent.
	 */
	private String _titleContent;
	
	private String _urlContent;

	private PDFView _pdfView;
	
	private ImageView _ivClose;
	
	private ImageView _share;
	
	private TextView _title;
	
	/**
	 * Set only in the download callback, so it stays null until a download succeeds.
	 */
	private File _file;

	/**
	 * Prefix for temp file names. createTempFile appends generated characters and ".pdf", giving
	 * names such as "conditions.pdf" followed by digits and ".pdf", which is why the cleanup
	 * matches with startsWith.
	 */
	private static final String FILENAME = "conditions.pdf";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		_titleContent = intent.getStringExtra("::PDFViewerTitleKey::");
		_urlContent = intent.getStringExtra("::PDFViewerUrlKey::");
			
		
		setContentView(R.layout.pdf_layout);
		
		findViews();
	
	}
	
	private void findViews() {
		_ivClose = (ImageView) findViewById(R.id.close_btn);
		_pdfView = (PDFView) findViewById(R.id.pdfview);
		_share = (ImageView)findViewById(R.id.share_button);
		_title = (TextView)findViewById(R.id.title_tv);
		
		if (_titleContent == null) {
			_titleContent = "TITLE";
		}
		_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_file == null) {
					return;
				}
				Intent shareIntent = new Intent();
				// The read grant lets the chosen app open the content URI without needing storage
				// permission of its own.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.setAction(Intent.ACTION_SEND);
				// The authority is the package name plus ".fileprovider", so it must match a
				// provider declared with exactly that authority.
				Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", _file);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setType("application/pdf");
				startActivity(Intent.createChooser(shareIntent, getString(R.string.share_file)));
			}
		});
		
		_title.setText(_titleContent);
		
		_ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		File tempFile;
		// Copies left by earlier openings are removed before a new one is created.
		File[] staleFiles = getCacheDir().listFiles();
		if (staleFiles != null) {
			for (File staleFile : staleFiles) {
				if (staleFile.getName().startsWith(FILENAME)) {
					staleFile.delete();
				}
			}
		}
		// If the temp file cannot be created, the error dialog is shown and no download starts.
		try {
			tempFile = File.createTempFile(FILENAME, ".pdf", getCacheDir());
			DLog.d(TAG, "Temp file " + tempFile);
		} catch (IOException e) {
			showAlertDialog(null, getString(R.string.error_loading_page), 0);
			DLog.e(TAG, "Exception loading pdf: "+e.getMessage());
			return;
		}
		startPdfRequest(tempFile);

	}
	
	private void startPdfRequest(File destination) {
		// Ion writes the response body to destination and then calls back with the file or an
		// exception; the callback runs after onCreate has already returned.
		Ion.with(this).load(_urlContent).write(destination).setCallback(new FutureCallback<File>() {
			@Override
			public void onCompleted(Exception e, File result) {
				if (e != null){
					showAlertDialog(null, getString(R.string.error_loading_page), 0);
					DLog.e(TAG, "Exception onCompleted: "+e.getMessage());
				}else {
					if (result != null) {
						_file = result;
						try {
							// The view opens at page 1 with swiping on and no minimap;
							// loadComplete dismisses the loader and loadError shows the error
							// dialog.
							_pdfView.fromFile(result)
	                        .defaultPage(1)
	                        .showMinimap(false)
	                        .enableSwipe(true)
	                        .onLoad(new OnLoadCompleteListener() {
								
								@Override
								public void loadComplete(int pages) {
									dismissLoader();
									
								}

								@Override
								public void loadError(Exception e) {
									showAlertDialog(null, getString(R.string.error_loading_page), 0);
									DLog.e(TAG, "loadError loading pdf: "+e.getMessage());
								}
								
								
							})
	                        .onPageChange(new OnPageChangeListener() {
								
								@Override
								public void onPageChanged(int page, int pageCount) {
									
								}
							}).load();
						} catch (Exception e2) {
							// Exceptions thrown while setting up the view land here rather than in
							// loadError.
							showAlertDialog(null, getString(R.string.error_loading_page), 0);
							DLog.e(TAG, "Exception loading pdf: "+e2.getMessage());
						}
					}
				}
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		// Plays a slide-out to the right for this screen and R.anim.nothing for the one
		// underneath.
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}
}
