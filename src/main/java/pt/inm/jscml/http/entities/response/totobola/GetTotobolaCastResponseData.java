/*
 * Holds a Totobola contest's data: its regular and Super 14 game lists, contest number and date,
 * and jackpot, close and annulment flags, each with a text. It also holds extra info lines and
 * league information. It is a plain Java-serializable bean whose getters and setters only read and
 * write the matching field. Setters store the given reference as is, with no checks.
 */
package pt.inm.jscml.http.entities.response.totobola;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.LeagueInformationData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameData;

public class GetTotobolaCastResponseData implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes to the class. Without it, Java would derive a new one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private List<TotobolaGameData> games;
    /**
     * Super 14 is held as a list here, while TotobolaAditionalInfoData holds it as a single
     * TotobolaGameData.
     */
    private List<TotobolaGameData> super14Game;
    /**
     * jackpot, close and annulled are Boolean objects, so they are null when unset. Unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean jackpot;
    private String contestCompositeNumber;
    /**
     * The contest date is kept as unparsed text.
     */
    private String contestDate;
    private String closeDateInfo;
    private Boolean close;
    private String closeInfo;
    private Boolean annulled;
    private String annulledInfo;
    private List<String> info;
    private List<LeagueInformationData> leagueInformation;

    public List<TotobolaGameData> getGames() {
        return games;
    }

    public void setGames(List<TotobolaGameData> games) {
        this.games = games;
    }

    public List<TotobolaGameData> getSuper14Game() {
        return super14Game;
    }

    public void setSuper14Game(List<TotobolaGameData> super14Game) {
        this.super14Game = super14Game;
    }

    public Boolean getJackpot() {
        return jackpot;
    }

    public void setJackpot(Boolean jackpot) {
        this.jackpot = jackpot;
    }

    public String getContestCompositeNumber() {
        return contestCompositeNumber;
    }

    public void setContestCompositeNumber(String contestCompositeNumber) {
        this.contestCompositeNumber = contestCompositeNumber;
    }

    public String getContestDate() {
        return contestDate;
    }

    public void setContestDate(String contestDate) {
        this.contestDate = contestDate;
    }

    public String getCloseDateInfo() {
        return closeDateInfo;
    }

    public void setCloseDateInfo(String closeDateInfo) {
        this.closeDateInfo = closeDateInfo;
    }

    public Boolean getClose() {
        return close;
    }

    public void setClose(Boolean close) {
        this.close = close;
    }

    public String getCloseInfo() {
        return closeInfo;
    }

    public void setCloseInfo(String closeInfo) {
        this.closeInfo = closeInfo;
    }

    public Boolean getAnnulled() {
        return annulled;
    }

    public void setAnnulled(Boolean annulled) {
        this.annulled = annulled;
    }

    public String getAnnulledInfo() {
        return annulledInfo;
    }

    public void setAnnulledInfo(String annulledInfo) {
        this.annulledInfo = annulledInfo;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    public List<LeagueInformationData> getLeagueInformation() {
        return leagueInformation;
    }

    public void setLeagueInformation(List<LeagueInformationData> leagueInformation) {
        this.leagueInformation = leagueInformation;
    }

}
