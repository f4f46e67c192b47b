package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.http.entities.common.joker.JokerExtractionResultData;

/**
 * Transport object holding joker history wager information for a given subscription
 *
 *
 */
public class JokerHistoryBetData implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Extraction Date
     */
    private Date extractionDate;

    /**
     * Joker Bet Entries. Subscription of a Joker game
     */
    private JokerHistoryBetEntryData betData;

    /**
     * Extraction result data. Contains the winning booleans of the bet
     */
    private JokerExtractionResultData extractionResult;

    /**
     * Returns the stored Date instance itself, not a copy.
     */
    public Date getExtractionDate()
    {
        return extractionDate;
    }

    public void setExtractionDate(Date extractionDate)
    {
        this.extractionDate = extractionDate;
    }

    /**
     * Null when unset; no empty default is supplied, unlike the extraction result.
     */
    public JokerHistoryBetEntryData getBetData()
    {
        return betData;
    }

    public void setBetData(JokerHistoryBetEntryData betData)
    {
        this.betData = betData;
    }

    public JokerExtractionResultData getExtractionResult()
    {
        // When unset, returns a fresh empty result each call without storing it, so changes to it
        // are lost.
        return extractionResult == null ? new JokerExtractionResultData() : extractionResult;
    }

    public void setExtractionResult(JokerExtractionResultData extractionResult)
    {
        this.extractionResult = extractionResult;
    }

}
