/*
 * Serializable holder that pairs one Joker bet's data with its wager id, game sequence number,
 * extraction date and bet status. Callers fill it through setters and read it back through
 * getters. No field is checked or defaulted, so any reference never set stays null.
 */
package pt.inm.jscml.http.entities.common.joker;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.common.JokerBetData;

public class JokerBetWithExtractionDateData implements Serializable {

    /**
     * Explicit version id, so Java serialization does not derive one from the class shape; it has
     * to change when stored forms stop being compatible.
     */
    private static final long serialVersionUID = 1L;

    private String wagerId;
    private String gameSeqNum;
    private Date extractionDate;
    private JokerBetData jokerBet;
    private BetStatus betStatus;

    public String getWagerId() {
        return wagerId;
    }

    public void setWagerId(String wagerId) {
        this.wagerId = wagerId;
    }

    public String getGameSeqNum() {
        return gameSeqNum;
    }

    public void setGameSeqNum(String gameSeqNum) {
        this.gameSeqNum = gameSeqNum;
    }

    public Date getExtractionDate() {
        return extractionDate;
    }

    public void setExtractionDate(Date extractionDate) {
        this.extractionDate = extractionDate;
    }

    public JokerBetData getJokerBet() {
        return jokerBet;
    }

    public void setJokerBet(JokerBetData jokerBet) {
        this.jokerBet = jokerBet;
    }

    public BetStatus getBetStatus() {
        return betStatus;
    }

    public void setBetStatus(BetStatus betStatus) {
        this.betStatus = betStatus;
    }
}
