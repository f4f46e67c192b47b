package pt.inm.jscml.http.entities.request.messages;

/**
 * Paging of messages/auth/getMessages. Never serialized: both values go in the query string.
 */
public class GetMessagesRequest {

	private int pageNumber;
	private int pageSize;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
