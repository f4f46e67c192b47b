/*
 * Carries a single content category id as a String. It stays null until set.
 */
package pt.inm.jscml.http.entities.request.contents;

public class GetBackOfficeContentsRequest {
	private String contentCategoryId;
	
	public String getContentCategoryId() {
		return contentCategoryId;
	}

	public void setContentCategoryId(String contentCategoryId) {
		this.contentCategoryId = contentCategoryId;
	}

}
