/*
 * Annuity history line that adds bet data, an extraction result and a prize list to the
 * Joker-capable fields. The extraction result and prize getters never return null. The bet data
 * getter returns its field as is.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.annuity.AnnuityExtractionResultData;

/**
 * Annuity bet history transport object
 *
 *
 */
public class AnnuityHistoryWagerData extends AbstractHistoryWagerWithJokerData
{

    private static final long serialVersionUID = 1L;

    private AnnuityHistoryBetData betData;

    private AnnuityExtractionResultData extractionResult;

    private List<AnnuityPrizeData> prizes;

    public AnnuityHistoryBetData getBetData()
    {
        return betData;
    }

    public void setBetData(AnnuityHistoryBetData betData)
    {
        this.betData = betData;
    }

    /**
     * While no result is set, each call returns a new empty object that is not stored, so changes
     * made to it are lost; call the setter to keep them.
     */
    public AnnuityExtractionResultData getExtractionResult()
    {
        return extractionResult == null ? new AnnuityExtractionResultData() : extractionResult;
    }

    public void setExtractionResult(AnnuityExtractionResultData extractionResult)
    {
        this.extractionResult = extractionResult;
    }

    /**
     * Creates and stores an empty ArrayList on first read when the field is null, so callers can
     * add prizes straight to the returned list and the additions are kept.
     */
    public List<AnnuityPrizeData> getPrizes()
    {
        if (prizes == null)
        {
            prizes = new ArrayList<AnnuityPrizeData>();
        }
        return prizes;
    }

    public void setPrizes(List<AnnuityPrizeData> prizes)
    {
        this.prizes = prizes;
    }

}
