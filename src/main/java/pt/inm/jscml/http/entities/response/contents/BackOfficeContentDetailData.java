package pt.inm.jscml.http.entities.response.contents;

import java.io.Serializable;

/**
 * A back office content: its title, the HTML content and the path of a file (PDF) to download.
 */
public class BackOfficeContentDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	/**
	 * A path, appended by the callers to a fixed host.
	 */
	private String fileUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
