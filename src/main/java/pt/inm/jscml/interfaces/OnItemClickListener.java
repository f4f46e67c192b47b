/*
 * Callback for a clicked item, passing its text and id.
 */
package pt.inm.jscml.interfaces;

public interface OnItemClickListener
{
    public void onItemClick(String item, int id);
}
