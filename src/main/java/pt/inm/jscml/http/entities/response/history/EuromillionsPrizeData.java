package pt.inm.jscml.http.entities.response.history;

/**
 * Class representing Euromillions Prize(s) received
 *
 *
 */
public class EuromillionsPrizeData extends HistoryPrizeData
{

    private static final long serialVersionUID = 1L;

    /**
     * order of prize
     */
    private String prizeOrder;

    /**
     * Digits must be set, or this throws NullPointerException; only an exact text match returns
     * CM.
     */
    public String getPrizeOrder()
    {
        // this digits combination is always reported with the "CM" order
        if (getDigits().equals("4 L + 5 N"))
        {
            return "CM";
        }
        return prizeOrder;
    }

    public void setPrizeOrder(String prizeOrder)
    {
        this.prizeOrder = prizeOrder;
    }

}
