/*
 * Wraps a single statistics container in a response object that Java serialization can carry. The
 * container is null until setStatistics is called, because no constructor sets it.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;

public class GetStatisticsForAnnuityResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private GetStatisticsForAnnuityContainerData statistics;

    public GetStatisticsForAnnuityContainerData getStatistics() {
        return statistics;
    }

    public void setStatistics(GetStatisticsForAnnuityContainerData statistics) {
        this.statistics = statistics;
    }

}
