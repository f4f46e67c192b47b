package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Sport Million prize check response. No constructor is declared, so instances start from the
 * implicit no-arg one and are filled through setters. Prizes reuse
 * EuroMillionsPrizeWithQuantityData.
 */
public class CheckBetPrizesSmResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Indicates if the bet is invalid.
	 */
	private boolean invalidBet;
	
	/**
	 * The Sport Million last extraction date (or next available for betting).
	 */
	private Date extractionDate;
	
	/**
	 * Total prize value of the bet.
	 */
	private BigDecimal betPrizeAmount;
	
	/**
	 * List of the supplied codes.
	 */
	private List<String> codes;
	
	/**
	 * Total codes sent. It's for display purposes.
	 */
	private String totalCodes;
	
	/**
	 * List of the codes that matched the Sport Million last extracted ones.
	 */
	private List<String> codesMatched;
	
	/**
	 * List of the prizes, by number of matched codes.
	 */
	private List<EuroMillionsPrizeWithQuantityData> prizes;

	public boolean isInvalidBet() {
		return invalidBet;
	}

	public void setInvalidBet(boolean invalidBet) {
		this.invalidBet = invalidBet;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public BigDecimal getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(BigDecimal betPrizeAmount) {
		this.betPrizeAmount = betPrizeAmount;
	}

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getTotalCodes() {
		return totalCodes;
	}

	/**
	 * This is display text and is not derived from codes here, so keep the two in step whenever
	 * either one is set.
	 */
	public void setTotalCodes(String totalCodes) {
		this.totalCodes = totalCodes;
	}

	public List<String> getCodesMatched() {
		return codesMatched;
	}

	public void setCodesMatched(List<String> codesMatched) {
		this.codesMatched = codesMatched;
	}

	public List<EuroMillionsPrizeWithQuantityData> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<EuroMillionsPrizeWithQuantityData> prizes) {
		this.prizes = prizes;
	}

}
