/*
 * Mutable bean for one Joker bet: an integer bet id, the Joker number kept as text, and a flag
 * asking for a randomly chosen number, exposed only through getters and setters.
 */
package pt.inm.jscml.http.entities.common.joker;

public class JokerBet {

    private int betId;
    private String jokerNumber;
    private boolean useRandomJokerNumber;

    public int getBetId() {
        return betId;
    }

    public void setBetId(int betId) {
        this.betId = betId;
    }

    public String getJokerNumber() {
        return jokerNumber;
    }

    public void setJokerNumber(String jokerNumber) {
        this.jokerNumber = jokerNumber;
    }

    public boolean isUseRandomJokerNumber() {
        return useRandomJokerNumber;
    }

    public void setUseRandomJokerNumber(boolean useRandomJokerNumber) {
        this.useRandomJokerNumber = useRandomJokerNumber;
    }

}
