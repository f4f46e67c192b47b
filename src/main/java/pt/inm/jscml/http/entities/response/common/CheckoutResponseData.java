package pt.inm.jscml.http.entities.response.common;

import java.util.List;

/* Template class for easy check out list management */
public abstract class CheckoutResponseData<T> {

    /**
     * Subclasses return the list of items that a checkout works on, so callers can treat checkout
     * responses alike.
     */
    public abstract List<T> getCheckoutList();

}
