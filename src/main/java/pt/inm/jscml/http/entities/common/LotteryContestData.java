/*
 * Abstract, serializable base for lottery contests. It is separate from ContestData but carries
 * the same id, composite number, draw date and week day fields and builds the same toString
 * header. It adds a name, a list of prize amounts, a ticket image address and an official prize
 * list address.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.helpers.StringsHelper;

public abstract class LotteryContestData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String name;
	private List<BigDecimal> prizeMoneys;
	private String ticketImageUrl;
	private String contestCompositeNumber;
	private Date contestDate;
	private String id;
	private String officialPrizeListUrl;
	private String weekDay;
	
	public LotteryContestData() {
		super();
	}

	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public List<BigDecimal> getPrizeMoneys() {
		return prizeMoneys;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getPrizeMoneys.
	 */
	public void setPrizeMoneys(List<BigDecimal> prizeMoneys) {
		this.prizeMoneys = prizeMoneys;
	}

	public String getTicketImageUrl() {
		return ticketImageUrl;
	}

	public void setTicketImageUrl(String ticketImageUrl) {
		this.ticketImageUrl = ticketImageUrl;
	}

	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}

	public Date getContestDate() {
		return contestDate;
	}

	public void setContestDate(Date contestDate) {
		this.contestDate = contestDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getOfficialPrizeListUrl() {
		return officialPrizeListUrl;
	}

	public void setOfficialPrizeListUrl(String officialPrizeListUrl) {
		this.officialPrizeListUrl = officialPrizeListUrl;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	@Override
	public String toString() {
		// Same header as ContestData, built from the composite number and week day.
		return StringsHelper.headerFormat(contestCompositeNumber, weekDay);
	}
}
