/*
 * Serializable request that combines a list of Totoloto number entries, a lucky number string and
 * a contest id string. All three start null and are stored and returned unchanged through their
 * accessors.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.TotolotoNumbersData;

public class CheckBetPrizesTotolotoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TotolotoNumbersData> betEntries;
    /**
     * Held as a String rather than a number, so its text passes through exactly as the setter
     * received it, and it is null if never set.
     */
    private String luckyNumber;
    private String contestId;

    public List<TotolotoNumbersData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<TotolotoNumbersData> betEntries) {
        this.betEntries = betEntries;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }
}
