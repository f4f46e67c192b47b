/*
 * Signals that a component's views have finished loading.
 */
package pt.inm.jscml.interfaces;

public interface ViewLoadListener
{
    public void onViewsLoaded();
}
