/*
 * Notified with the updated balance as a string.
 */
package pt.inm.jscml.interfaces;

public interface IUpdateBalanceListener
{
    public void onBalanceUpdated(String balance);
}
