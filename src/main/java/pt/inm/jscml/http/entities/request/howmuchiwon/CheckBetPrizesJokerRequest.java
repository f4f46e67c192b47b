/*
 * Serializable request with two string fields, a joker number and a contest id, both null until
 * set. Because the number is kept as text, any leading zeros it contains stay unchanged.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;

public class CheckBetPrizesJokerRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jokerNumber;
    private String contestId;

    public String getJokerNumber() {
        return jokerNumber;
    }

    public void setJokerNumber(String jokerNumber) {
        this.jokerNumber = jokerNumber;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }
}
