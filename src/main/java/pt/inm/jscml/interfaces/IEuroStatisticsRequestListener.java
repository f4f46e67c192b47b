/*
 * Receives the euro statistics container after its request succeeds.
 */
package pt.inm.jscml.interfaces;

import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsContainerData;

public interface IEuroStatisticsRequestListener
{
    public void onSucessRequest(GetStatisticsForEuroMillionsContainerData data);
}
