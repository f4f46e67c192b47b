package pt.inm.jscml.http.entities.request.registration;

import java.io.File;
import java.io.Serializable;

/**
 * A local file to upload together with its content type. Only used for the multipart upload,
 * never serialized to JSON.
 */
public class FileWithMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	private File file;
	/**
	 * May be null; the upload always sends image/jpeg.
	 */
	private ContentType contentType;

	public FileWithMetadata(File file, ContentType contentType) {
		this.file = file;
		this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
}
