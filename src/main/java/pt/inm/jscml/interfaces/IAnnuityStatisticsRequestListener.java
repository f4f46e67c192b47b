/*
 * Receives the annuity statistics container after its request succeeds.
 */
package pt.inm.jscml.interfaces;

import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityContainerData;

public interface IAnnuityStatisticsRequestListener
{
    public void onSucessRequest(GetStatisticsForAnnuityContainerData data);
}
