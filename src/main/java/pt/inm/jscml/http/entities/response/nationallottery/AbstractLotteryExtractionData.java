/*
 * Base class for the shared fields of one lottery extraction, which the classic and popular
 * extraction classes extend. It has only fields and plain accessors and no logic of its own. It
 * implements Serializable with a fixed serialVersionUID, so its fields become part of the
 * serialized form of every subclass. Adding, removing or retyping a field here changes that form
 * for both subclasses.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class AbstractLotteryExtractionData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String contestCompositeNumber;
	private String name;
	private String ticketImageUrl;
	/**
	 * The three Date fields keep whatever instance the setter was given, and their getters return
	 * that same mutable object.
	 */
	private Date contestDate;
	private Date contestOpenDate;
	private Date contestCloseDate;
	private String weekDay;
	/**
	 * The price is kept as text, not as a number, so any arithmetic on it needs parsing first.
	 */
	private String price;
	private String officialPrizeListUrl;
	/**
	 * setSeries stores the caller's list reference itself, so later changes to that list show
	 * through getSeries.
	 */
	private List<String> series;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTicketImageUrl() {
		return ticketImageUrl;
	}

	public void setTicketImageUrl(String ticketImageUrl) {
		this.ticketImageUrl = ticketImageUrl;
	}

	public Date getContestDate() {
		return contestDate;
	}

	public void setContestDate(Date contestDate) {
		this.contestDate = contestDate;
	}

	public Date getContestOpenDate() {
		return contestOpenDate;
	}

	public void setContestOpenDate(Date contestOpenDate) {
		this.contestOpenDate = contestOpenDate;
	}

	public Date getContestCloseDate() {
		return contestCloseDate;
	}

	public void setContestCloseDate(Date contestCloseDate) {
		this.contestCloseDate = contestCloseDate;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOfficialPrizeListUrl() {
		return officialPrizeListUrl;
	}

	public void setOfficialPrizeListUrl(String officialPrizeListUrl) {
		this.officialPrizeListUrl = officialPrizeListUrl;
	}

	public List<String> getSeries() {
		return series;
	}

	public void setSeries(List<String> series) {
		this.series = series;
	}

}
