package pt.inm.jscml.http.entities.request.messages;

import java.io.Serializable;
import java.util.List;

/**
 * Body of messages/auth/deleteMessage: the ids of the inbox messages to delete.
 */
public class DeleteMessageRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> messageIds;

	public List<String> getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(List<String> messageIds) {
		this.messageIds = messageIds;
	}
}
