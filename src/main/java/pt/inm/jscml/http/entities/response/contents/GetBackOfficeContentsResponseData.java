/*
 * Wraps a list of back-office content details for a response; the list is stored as given, so it
 * stays null after the no-argument constructor until setContents is called.
 */
package pt.inm.jscml.http.entities.response.contents;

import java.io.Serializable;
import java.util.List;

public class GetBackOfficeContentsResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BackOfficeContentDetailData> contents;

	public GetBackOfficeContentsResponseData() {

	}

	public GetBackOfficeContentsResponseData(List<BackOfficeContentDetailData> contents) {
		this.contents = contents;
	}

	public List<BackOfficeContentDetailData> getContents() {
		return contents;
	}
	public void setContents(List<BackOfficeContentDetailData> contents) {
		this.contents = contents;
	}

}
