/*
 * Carries a classic lottery extraction result: prize details, a series string and two lists of
 * number sequences. Plain getters and setters pass all of them through unchanged.
 */
package pt.inm.jscml.http.entities.common.classiclottery;

import java.io.Serializable;
import java.util.List;

/**
 * Entidade que representa o resultado da extracao na aplicacao movel
 */
public class ClassicLotteryExtractionResultData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<ClassicLotteryPrizeDetailData> prizesDetails;

	private String serie;
	
	private List<String> sequences4Numbers;
	
	private List<String> sequences3Numbers;
	
	/**
	 * Leaves all four fields null, so the getters return null rather than empty lists until a
	 * setter runs.
	 */
	public ClassicLotteryExtractionResultData() {
		
	}
	
	public ClassicLotteryExtractionResultData(
			final List<ClassicLotteryPrizeDetailData> prizesDetails,
			final String serie,
			final List<String> sequences4Numbers,
			final List<String> sequences3Numbers) {
		// Keeps the given references without copying, so this object and the caller share the same
		// lists.
		this.prizesDetails = prizesDetails;
		this.serie = serie;
		this.sequences4Numbers = sequences4Numbers;
		this.sequences3Numbers = sequences3Numbers;
	}

	public List<ClassicLotteryPrizeDetailData> getPrizesDetails() {
		return prizesDetails;
	}

	public void setPrizesDetails(final List<ClassicLotteryPrizeDetailData> prizesDetails) {
		this.prizesDetails = prizesDetails;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	public List<String> getSequences4Numbers() {
		return sequences4Numbers;
	}

	public void setSequences4Numbers(final List<String> sequences4Numbers) {
		this.sequences4Numbers = sequences4Numbers;
	}

	public List<String> getSequences3Numbers() {
		return sequences3Numbers;
	}

	public void setSequences3Numbers(final List<String> sequences3Numbers) {
		this.sequences3Numbers = sequences3Numbers;
	}
	
}
