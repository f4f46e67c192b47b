/*
 * Holds cancellation outcomes for a main game and a joker game and merges their messages into one
 * display string.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;

public class CancelActiveBetResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private CancelMessageData mainGameCancelOutcome;
	private CancelMessageData jokerGameCancelOutcome;
	
	public CancelActiveBetResponseData() {
		super();
	}

	public CancelActiveBetResponseData(CancelMessageData mainGameCancelOutcome, CancelMessageData jokerGameCancelOutcome) {
		super();
		this.mainGameCancelOutcome = mainGameCancelOutcome;
		this.jokerGameCancelOutcome = jokerGameCancelOutcome;
	}

	public CancelMessageData getMainGameCancelOutcome() {
		return mainGameCancelOutcome;
	}

	public void setMainGameCancelOutcome(
			CancelMessageData mainGameCancelOutcome) {
		this.mainGameCancelOutcome = mainGameCancelOutcome;
	}

	public CancelMessageData getJokerGameCancelOutcome() {
		return jokerGameCancelOutcome;
	}

	public void setJokerGameCancelOutcome(
			CancelMessageData jokerGameCancelOutcome) {
		this.jokerGameCancelOutcome = jokerGameCancelOutcome;
	}
	
	/**
	 * Uses only outcomes with a non-empty message, main first and then joker, with a blank line
	 * between them only when both are present. For example, main "A" and joker "B" give "A\n\nB",
	 * a null main and joker "B" give "B", and neither gives an empty string, never null.
	 */
	public String getMessage (){
		StringBuilder message = new StringBuilder();
		
		if (mainGameCancelOutcome != null && mainGameCancelOutcome.getMessage() != null &&
				!("".equals(mainGameCancelOutcome.getMessage()))) {
			message.append(mainGameCancelOutcome.getMessage());
		}
		
		if (jokerGameCancelOutcome != null && jokerGameCancelOutcome.getMessage() != null &&
				!("".equals(jokerGameCancelOutcome.getMessage()))) {
			
			// The length check keeps the separator out when the main message was skipped.
			if (message.length() > 0) {
				message.append("\n\n");
			}
			message.append(jokerGameCancelOutcome.getMessage());
		}
		
		return message.toString();
	}
}
