/*
 * Serializable holder for one Totobola draw result. It holds league information, reserved games, a
 * single super14 game, the regular and by-raffle game lists, info strings and an annulment flag
 * with its text. The five-argument constructor fills the game and league data. Annulment and info
 * are only reachable through setters. Only getGames creates a value when its field is null; every
 * other getter can return null.
 */
package pt.inm.jscml.http.entities.common.totobola;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.LeagueInformationData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameWithOutcomeData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaReservedGameData;

public class TotobolaExtractionResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<LeagueInformationData> leagueInformation;
    private List<TotobolaReservedGameData> reservedGames;
    /**
     * One game object rather than a list, unlike the other game fields.
     */
    private TotobolaGameWithOutcomeData super14Game;
    private List<TotobolaGameWithOutcomeData> games;
    private List<TotobolaGameWithOutcomeData> gamesByRaffle;
    private List<String> info;
    /**
     * Boxed Boolean: null means not set and is distinct from false, so unboxing it in a condition
     * throws when unset.
     */
    private Boolean annulled;
    private String annulledInfo;

    public TotobolaExtractionResultData() {

    }

    /**
     * Sets five of the eight fields. info, annulled and annulledInfo stay null until their setters
     * run.
     */
    public TotobolaExtractionResultData(List<LeagueInformationData> leagueInformation, List<TotobolaReservedGameData> reservedGames, TotobolaGameWithOutcomeData super14Game, List<TotobolaGameWithOutcomeData> games, List<TotobolaGameWithOutcomeData> gamesByRaffle) {
        this.leagueInformation = leagueInformation;
        this.reservedGames = reservedGames;
        this.super14Game = super14Game;
        this.games = games;
        this.gamesByRaffle = gamesByRaffle;
    }

    public List<LeagueInformationData> getLeagueInformation() {
        return leagueInformation;
    }

    public void setLeagueInformation(List<LeagueInformationData> leagueInformation) {
        this.leagueInformation = leagueInformation;
    }

    public List<TotobolaReservedGameData> getReservedGames() {
        return reservedGames;
    }

    public void setReservedGames(List<TotobolaReservedGameData> reservedGames) {
        this.reservedGames = reservedGames;
    }

    public TotobolaGameWithOutcomeData getSuper14Game() {
        return super14Game;
    }

    public void setSuper14Game(TotobolaGameWithOutcomeData super14Game) {
        this.super14Game = super14Game;
    }

    public List<TotobolaGameWithOutcomeData> getGames() {
        // Lazily creates an empty list and stores it in the field. A caller can then add games
        // straight to the returned list and they persist, unlike the non-storing empty list
        // returned by the popular lottery prize getter.
        if (games == null) {
            games = new ArrayList<TotobolaGameWithOutcomeData>();
        }

        return games;
    }

    public void setGames(List<TotobolaGameWithOutcomeData> games) {
        this.games = games;
    }

    public List<TotobolaGameWithOutcomeData> getGamesByRaffle() {
        return gamesByRaffle;
    }

    public void setGamesByRaffle(List<TotobolaGameWithOutcomeData> gamesByRaffle) {
        this.gamesByRaffle = gamesByRaffle;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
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
}
