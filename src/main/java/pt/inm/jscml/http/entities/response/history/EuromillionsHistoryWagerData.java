/*
 * Euromillions history line that adds bet data, an extraction result, a prize list and optional SM
 * data to the Joker-capable fields. Only the extraction result and prize getters provide defaults.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.EuromillionsExtractionResultData;

/**
 * Euromillions bet history transport object
 *
 *
 */
public class EuromillionsHistoryWagerData extends AbstractHistoryWagerWithJokerData
{

    private static final long serialVersionUID = 1L;

    /**
     * Simple and Multiple Bet data
     */
    private EuromillionsHistoryBetData betData;

    /**
     * Extraction data of the bet (numbers, names and winning boolean)
     */
    private EuromillionsExtractionResultData extractionResult;

    /**
     * prize information
     */
    private List<EuromillionsPrizeData> prizes;

    /**
     * SM/SMULT information (if applicable)
     */
    private SomHistoryData somData;

    public EuromillionsHistoryBetData getBetData()
    {
        return betData;
    }

    public void setBetData(EuromillionsHistoryBetData betData)
    {
        this.betData = betData;
    }

    /**
     * While the field is unset, returns a fresh empty result on every call without storing it, so
     * edits to that object do not persist between calls.
     */
    public EuromillionsExtractionResultData getExtractionResult()
    {
        return extractionResult == null ? new EuromillionsExtractionResultData() : extractionResult;
    }

    public void setExtractionResult(EuromillionsExtractionResultData extractionResult)
    {
        this.extractionResult = extractionResult;
    }

    /**
     * Stores an empty ArrayList on first read when the field is null, so the returned list is
     * never null and prizes added to it stay on this object.
     */
    public List<EuromillionsPrizeData> getPrizes()
    {
        if (prizes == null)
        {
            prizes = new ArrayList<EuromillionsPrizeData>();
        }
        return prizes;
    }

    public void setPrizes(List<EuromillionsPrizeData> prizes)
    {
        this.prizes = prizes;
    }

    /**
     * Has no default: it stays null for wagers that carry no SM data, so callers must check it.
     */
    public SomHistoryData getSomData()
    {
        return somData;
    }

    public void setSomData(SomHistoryData somData)
    {
        this.somData = somData;
    }

}
