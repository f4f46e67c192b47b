/*
 * Carries one message's id, title, body and date; the getters and setters only store and return
 * values, and read is the sole boolean, false until setRead(true) is called.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.util.Date;

/**
 * One inbox message. body is HTML.
 */
public class InboxMessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String body;
	/**
	 * Date is mutable and the setter keeps the reference given, so changing that Date object
	 * afterwards changes this message's date.
	 */
	private Date date;
	/**
	 * Set locally to true when the message is opened.
	 */
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
