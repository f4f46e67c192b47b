/*
 * Holds additional Totobola contest data: league information, reserved games, one Super 14 game,
 * the regular game list, a gamesByRaffle list and extra info lines. It is a Java-serializable bean
 * filled either through the five-argument constructor or through its setters, each of which only
 * stores the given value.
 */
package pt.inm.jscml.http.entities.response.totobola;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.LeagueInformationData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaReservedGameData;

public class TotobolaAditionalInfoData implements Serializable
{

    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private List<LeagueInformationData> leagueInformation;
    private List<TotobolaReservedGameData> reservedGames;
    /**
     * This is a single game, whereas GetTotobolaCastResponseData keeps super14Game as a list.
     */
    private TotobolaGameData super14Game;
    private List<TotobolaGameData> games;
    private List<TotobolaGameData> gamesByRaffle;
    private List<String> info;

    
    
    public TotobolaAditionalInfoData() 
    {
    	
    }
    
    /**
     * Sets every field except info, which stays null until setInfo is called.
     */
    public TotobolaAditionalInfoData(List<LeagueInformationData> leagueInformation, List<TotobolaReservedGameData> reservedGames, TotobolaGameData super14Game, List<TotobolaGameData> games, List<TotobolaGameData> gamesByRaffle) 
    {
		super();
		
		// The lists are stored by reference, so later changes the caller makes to them show
		// through this object.
		this.leagueInformation = leagueInformation;
		this.reservedGames = reservedGames;
		this.super14Game = super14Game;
		this.games = games;
		this.gamesByRaffle = gamesByRaffle;
	}

	public List<LeagueInformationData> getLeagueInformation()
    {
        return leagueInformation;
    }

    public void setLeagueInformation(List<LeagueInformationData> leagueInformation)
    {
        this.leagueInformation = leagueInformation;
    }

    public List<TotobolaReservedGameData> getReservedGames()
    {
        return reservedGames;
    }

    public void setReservedGames(List<TotobolaReservedGameData> reservedGames)
    {
        this.reservedGames = reservedGames;
    }

    public TotobolaGameData getSuper14Game()
    {
        return super14Game;
    }

    public void setSuper14Game(TotobolaGameData super14Game)
    {
        this.super14Game = super14Game;
    }

    public List<TotobolaGameData> getGames()
    {
        return games;
    }

    public void setGames(List<TotobolaGameData> games)
    {
        this.games = games;
    }
    
    public List<TotobolaGameData> getGamesByRaffle()
    {
        return gamesByRaffle;
    }

    /**
     * The parameter named games sets gamesByRaffle, not the games field.
     */
    public void setGamesByRaffle(List<TotobolaGameData> games)
    {
        this.gamesByRaffle = games;
    }

	public List<String> getInfo() 
	{
		return info;
	}

	public void setInfo(List<String> info) 
	{
		this.info = info;
	}
}
