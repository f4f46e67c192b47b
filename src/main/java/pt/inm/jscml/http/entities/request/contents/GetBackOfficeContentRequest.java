/*
 * Selects one back-office content item through a BackOfficeContentId constant. The field stays
 * null until setContentId is called.
 */
package pt.inm.jscml.http.entities.request.contents;

public class GetBackOfficeContentRequest {
	
	private BackOfficeContentId contentId;
	
	public BackOfficeContentId getContentId(){
		return this.contentId;
	}
	
	public void setContentId(BackOfficeContentId contentId){
		this.contentId = contentId;
	}
}
