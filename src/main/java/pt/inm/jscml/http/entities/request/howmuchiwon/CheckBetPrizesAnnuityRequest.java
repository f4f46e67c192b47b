/*
 * Serializable request that pairs a list of annuity bet entries with a contest id held as a
 * string. Both start null and are stored and returned by reference through their accessors, with
 * no checks on either value.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;

public class CheckBetPrizesAnnuityRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds whatever list reference was passed to the setter, so an empty list and null are both
     * kept exactly as given.
     */
    private List<AnnuityBetEntryData> betEntries;
    private String contestId;

    public List<AnnuityBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<AnnuityBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }
}
