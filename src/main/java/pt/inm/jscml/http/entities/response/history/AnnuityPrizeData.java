/*
 * Annuity prize line that adds a textual prize order to the shared prize fields. Unlike the
 * Euromillions prize, this getter returns the order exactly as it was set.
 */
package pt.inm.jscml.http.entities.response.history;

/**
 * Class representing Annuity winning prize
 *
 *
 */
public class AnnuityPrizeData extends HistoryPrizeData
{

    private static final long serialVersionUID = 1L;

    /**
     * order of prize
     */
    private String prizeOrder;

    public String getPrizeOrder()
    {
        return prizeOrder;
    }

    public void setPrizeOrder(String prizeOrder)
    {
        this.prizeOrder = prizeOrder;
    }

}
