/*
 * Uploads the back and front images of a registration document as multipart requests built with
 * Ion, not with the RequestManager used elsewhere. uploadDocument builds one URL and starts one
 * separate upload for each image present. uploadFile adds the registrationId part and reports the
 * result only through the listener, where every failure arrives as onRequestTimeout.
 */
package pt.inm.jscml.http;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.File;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.entities.request.registration.UploadDocumentRequest;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.jscml.utils.DLog;

public class FilesWebRequests extends WebRequests  {

	private final static String TAG = FilesWebRequests.class.getSimpleName();
	
	private static final String UPLOAD_DOCUMENT_SERVLET_URI = "registration/uploadDocumentServlet";
	
	/**
	 * Request constructor.
	 * 
	 * @param endPoint
	 *            a <code>String</code> with the server end point.
	 * @param headers
	 *            WebRequest headers
	 */
	public FilesWebRequests(final String endPoint, final String headers) {
		super(endPoint, headers);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}

	public void uploadDocument(final Screen screen, final UploadDocumentRequest requestEntity, final String registrationId,
			final RequestListener<Void> requestListener) {
		// The URL is _endPoint, then the servlet path, then EXTENSION, then whatever addCommonArgs
		// appends. It is built once and both uploads reuse it.
		final StringBuilder sb = new StringBuilder(_endPoint);
		sb.append(UPLOAD_DOCUMENT_SERVLET_URI);
		sb.append(EXTENSION);
		
		addCommonArgs(sb);
		
		// Each present side starts its own asynchronous upload, back first. With both sides set,
		// the listener may be called once per upload, and the callback does not say which side it
		// belongs to. With neither side set, nothing is sent and the listener is never called.
		if (requestEntity.getBack() != null) {
			uploadFile(screen, sb.toString(), requestEntity.getBack().getFile(), "back", registrationId, requestListener);
		}
		
		if (requestEntity.getFront() != null) {
			uploadFile(screen, sb.toString(), requestEntity.getFront().getFile(), "front", registrationId, requestListener);
		}

	}
	

	private void uploadFile(final Screen screen, String url, final File file, final String type, final String registrationId, final RequestListener<Void> listener) {
		
		// A null registrationId fails at once through onRequestTimeout(null), before any network
		// call.
		if (registrationId == null) {
			DLog.e(TAG, "registrationId is null!");
			listener.onRequestTimeout(null);
			return;
		}
		
		DLog.d(TAG, "uploadFile url = " + url);
		DLog.d(TAG, "registrationId = " + registrationId);
		// The file goes under the part name given in type ("back" or "front") and is always
		// labelled image/jpeg. SCApplication.TIMEOUT_DURATION bounds the request.
		Ion
				.with(screen)
				.load(url)
				.setTimeout(SCApplication.TIMEOUT_DURATION)
				.addMultipartParts(new StringPart("registrationId", registrationId))
				.setMultipartFile(type, "image/jpeg", file)
				.asString()
				.withResponse()
				.setCallback(new FutureCallback<Response<String>>() {
					@Override
					public void onCompleted(final Exception e,final Response<String> response) {

						// A non-null exception means the request did not complete and is reported
						// as onRequestTimeout. The response is read only in the else branch.
						if (e != null) {
							DLog.e(TAG, "uploadFile() exception:" + e.getMessage() + " " + e);
							listener.onRequestTimeout(null);
						} else {
							int responseCode = response.getHeaders().code();
							DLog.d(TAG,"Response code:" + responseCode);
							DLog.d(TAG,"Response :" + response.getResult());
							// Only status 200 counts as success. Any other code, such as 201 or
							// 500, is also reported as onRequestTimeout, and the body is only
							// logged.
							if (responseCode == 200) {
								listener.onRequestSuccess(null);
							} else {
								listener.onRequestTimeout(null);
							}
							
						}
					}

				});

	}
	
}
