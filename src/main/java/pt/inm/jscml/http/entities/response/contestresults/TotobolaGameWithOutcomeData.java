package pt.inm.jscml.http.entities.response.contestresults;

/**
 * A Totobola game of a drawn contest, with its outcome and an optional note.
 */
public class TotobolaGameWithOutcomeData extends TotobolaGameData {

	private static final long serialVersionUID = 1L;

	private String outcome;
	private String note;

	public String getOutcome() {
		return outcome;
	}

	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
