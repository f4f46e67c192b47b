package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;

/**
 * Base class for all entities representing a line on a bets history
 *
 *
 */
public abstract class AbstractHistoryWagerData implements Serializable
{

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * History Wager Code, used to get details
     */
    private String wagerCode;

    public String getWagerCode()
    {
        return wagerCode;
    }

    public void setWagerCode(String wagerCode)
    {
        this.wagerCode = wagerCode;
    }

}
