package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

/**
 * One Totobola column of a history bet: the sign played for each game, in game order.
 */
public class TotobolaHistoryBetEntryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> rows;

	public List<String> getRows() {
		return rows;
	}

	public void setRows(List<String> rows) {
		this.rows = rows;
	}
}
