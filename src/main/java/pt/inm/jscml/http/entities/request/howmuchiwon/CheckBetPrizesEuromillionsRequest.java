/*
 * Serializable request that pairs a list of Euromillions bet entries with a contest id string.
 * Both fields start null and pass by reference through plain accessors.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

public class CheckBetPrizesEuromillionsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list is neither copied nor checked, so changes made to it by the caller after
     * setBetEntries show up in this request.
     */
    private List<EuromillionsBetEntryData> betEntries;
    private String contestId;

    public List<EuromillionsBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<EuromillionsBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

}
