/*
 * Joker prize line that adds a numeric prize order to the shared prize fields, while the other
 * prize types use a text order. It reads as 0 until set.
 */
package pt.inm.jscml.http.entities.response.history;

/**
 * Joker prize history transport object
 * 
 * 
 */
public class JokerHistPrizeData extends HistoryPrizeData
{

    private static final long serialVersionUID = 1L;

    private int prizeOrder;

    public int getPrizeOrder()
    {
        return prizeOrder;
    }

    public void setPrizeOrder(int prizeOrder)
    {
        this.prizeOrder = prizeOrder;
    }

}
