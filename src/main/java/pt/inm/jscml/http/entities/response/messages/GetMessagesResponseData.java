/*
 * Carries a list of inbox messages together with two counts for the inbox.
 */
package pt.inm.jscml.http.entities.response.messages;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.InboxMessageData;

/**
 * A page of the inbox with the total and unread message counts.
 */
public class GetMessagesResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<InboxMessageData> messages;
	/**
	 * Stored separately from the messages list and never computed from it, so messages.size() can
	 * differ: for example, a list of 10 with numberOfMessages 42. Both counts are primitive and
	 * read 0 when unset.
	 */
	private int numberOfMessages;
	private int numberOfUnreadMessages;

	public List<InboxMessageData> getMessages() {
		return messages;
	}

	public void setMessages(List<InboxMessageData> messages) {
		this.messages = messages;
	}

	public int getNumberOfMessages() {
		return numberOfMessages;
	}

	public void setNumberOfMessages(int numberOfMessages) {
		this.numberOfMessages = numberOfMessages;
	}

	public int getNumberOfUnreadMessages() {
		return numberOfUnreadMessages;
	}

	public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
		this.numberOfUnreadMessages = numberOfUnreadMessages;
	}
}
