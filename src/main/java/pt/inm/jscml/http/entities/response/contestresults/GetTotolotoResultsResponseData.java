package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetTotolotoResultsResponseData extends TotolotoExtractionResultData {

    /*
     *
     * When the totoloto contest has no winners and the deposit value to the next
     * contest has not yet been defined, both expected first prize and list of
     * prizes are returned with no items.
     *
     */

    private boolean jackpot;

	private List<TotolotoPrizeData> prizes;

	private BigDecimal expectedFirstPrize;

	private static final long serialVersionUID = 1L;

	public GetTotolotoResultsResponseData() {

	}

    /**
     * There is no setter for prizes, so this constructor is the only way to supply them. A null
     * list is accepted and later replaced by an empty one.
     */
    public GetTotolotoResultsResponseData(List<String> drawNumbers, List<String> extraDrawNumbers, String drawDate, List<TotolotoPrizeData> prizes) {
        super(drawNumbers, extraDrawNumbers, drawDate);
        this.prizes = prizes;
    }

    public boolean getJackpot() {
		return jackpot;
	}
	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}

    /**
     * @return list of prizes is never null, rather empty or with items
     */
	public List<TotolotoPrizeData> getPrizes() {
        // Stored on the first call, so later calls return the same list instance.
        if (prizes == null) {
            prizes = new ArrayList<>();
        }
		return prizes;
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}
	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

}
