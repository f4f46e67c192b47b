/*
 * Holds the bet history search: an optional bet id, a date range, channels, a winning-only flag, a
 * game type and the page wanted. Setters store values as given, with no check that startDate comes
 * before endDate or that the paging values are positive.
 */
package pt.inm.jscml.http.entities.request.history;

import java.util.Date;
import java.util.List;

import pt.inm.jscml.entities.BetChannel;

/**
 * Filter and paging of bets/history. Never serialized: every value goes in the query string, with
 * one channel argument per list entry.
 */
public class GetPastBetsRequest {

	private String betId;
	private Date startDate;
	private Date endDate;
	/**
	 * Kept by reference; each BetChannel entry becomes one channel argument, so an empty list adds
	 * none.
	 */
	private List<BetChannel> channel;
	/**
	 * Primitive, so it is false unless set; an unset gameType, pageSize or pageNumber is 0 in the
	 * same way.
	 */
	private boolean onlyWinningBets;
	private int gameType;
	private int pageSize;
	private int pageNumber;

	public String getBetId() {
		return betId;
	}

	public void setBetId(String betId) {
		this.betId = betId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<BetChannel> getChannel() {
		return channel;
	}

	public void setChannel(List<BetChannel> channel) {
		this.channel = channel;
	}

	public boolean getOnlyWinningBets() {
		return onlyWinningBets;
	}

	public void setOnlyWinningBets(boolean onlyWinningBets) {
		this.onlyWinningBets = onlyWinningBets;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
}
