package pt.inm.jscml.http.entities.request.nationalLottery;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.entities.nationallottery.NationalLotteryBetEntry;

/**
 * One ticket of a National Lottery checkout (number, serie and the chosen fractions), as the request sends it.
 */
public class NationalLotteryBetEntryData extends NationalLotteryBetEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	public NationalLotteryBetEntryData(String number, String serie, List<String> fractions) {
		super(number, serie, fractions);
	}
}
