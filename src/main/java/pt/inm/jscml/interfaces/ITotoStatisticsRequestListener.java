/*
 * Receives the statistics container after its request succeeds.
 */
package pt.inm.jscml.interfaces;

import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;

public interface ITotoStatisticsRequestListener
{
    public void onSucessRequest(GetStatisticsForTotolotoContainerData data);
}
